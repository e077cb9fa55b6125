/*
 * Checks the native ads, which hand the game JSON instead of a view. NativeInter sends that JSON
 * as notifyLoadData, and a click comes back as a show request with action click. NativeEmbed in
 * module-check mode sends the JSON through the other callback event instead.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import org.junit.Test;

public class NativeAdvTest extends AdvHostTest {

    @Test
    public void nativeInterJsonReachesTheGameAndItsClickIsReportedOnce() {
        start();

        show("NativeInter", NATIVE_INTER, new JsonObject().set("advId", "n1").set("tag", "shop"));

        JsonObject loadData = last("notifyLoadData");
        assertEquals("inter", loadData.getString("advType", ""));
        JsonObject nativeJson = loadData.get("data").asObject();
        assertEquals(NATIVE_INTER, nativeJson.getString("title", ""));
        assertEquals("哇!这个实在太棒啦!", nativeJson.getString("desc", ""));
        assertEquals("stub://" + NATIVE_INTER + "/640x320", nativeJson.getString("url", ""));
        assertEquals("查看广告", nativeJson.getString("targetTitle", ""));
        // adSource must be present but empty: with a null default, getString would return null if
        // the key were absent.
        assertEquals("", nativeJson.getString("adSource", null));

        JsonObject click = new JsonObject().set("action", "click").set("advId", "n1");
        // Two clicks on n1 yield one reportClick. It carries the native JSON and the params of the
        // original show, tag shop included.
        show("NativeInter", NATIVE_INTER, click);
        show("NativeInter", NATIVE_INTER, new JsonObject().set("action", "click").set("advId", "n1"));

        assertEquals(1, callbacks("reportClick").size());
        JsonObject reported = last("reportClick");
        assertEquals(NATIVE_INTER, reported.get("data").asObject().getString("title", ""));
        assertEquals("shop", reported.get("params").asObject().getString("tag", ""));
    }

    @Test
    public void nativeEmbedModuleCheckGetsTheJsonThroughTheShowCallback() {
        start();

        show("NativeEmbed", NATIVE_EMBED, new JsonObject().set("advId", "e1").set("isModuleCheck", true));

        // Here the other event's payload is the native JSON as a string, parsed back to check its
        // title.
        JsonObject nativeJson = Json.parse((String) moduleCheck.get(0)).asObject();
        assertEquals(NATIVE_EMBED, nativeJson.getString("title", ""));
        assertTrue(callbacks("notifyLoadData").isEmpty());
        assertEquals(1, callbacks("onShowSuccess", NATIVE_EMBED).size());
    }

    @Test
    public void failedNativeLoadIsReported() {
        configureAdvId(NATIVE_EMBED, "");
        start();

        // With the emptied advId, the failure reaches the game as notifyNativeLoadFailed and no
        // load data is sent.
        show("NativeEmbed", "", new JsonObject().set("advId", "e1"));

        assertEquals("errCode=40006;errMsg=code id is empty", last("notifyNativeLoadFailed").getString("msg", ""));
        assertTrue(callbacks("notifyLoadData").isEmpty());
    }
}
