/*
 * Checks init with the shipped config. The init-finished event fires once, the banner and then the
 * video load, and a show of each of the five types then succeeds. An empty app id still fires the
 * event but leaves every show refused.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norrovia.base.ULConfig;

import foundation.events.core.EventCenter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StartTest extends AdvHostTest {

    @Test
    public void shippedConfigMakesEveryAdReady() {
        List<Object> initDone = new ArrayList<>();
        // Added before start() so the init event is caught.
        EventCenter.getInstance().addListener("eventULAdvXToutiaoInitiated", 0, e -> initDone.add("done"));

        start();

        assertEquals(1, initDone.size());
        // Banner and full-screen video load at init; the others are ready to load on a show.
        assertEquals("ULAdvXToutiaoBanner_" + BANNER, callbacks("reportLoadSuccess").get(0).getString("advKey", ""));
        assertEquals("ULAdvXToutiaoInterVideo_" + INTER_VIDEO, callbacks("reportLoadSuccess").get(1).getString("advKey", ""));
        for (String[] adv : new String[][]{{"Banner", BANNER}, {"InterVideo", INTER_VIDEO}, {"Inter", INTER},
                {"NativeInter", NATIVE_INTER}, {"NativeEmbed", NATIVE_EMBED}}) {
            show(adv[0], adv[1]);
        }
        assertTrue(callbacks("onShowFailed").isEmpty());
        // One success per show; the three types not loaded at init load on their own show.
        assertEquals(5, callbacks("onShowSuccess").size());
    }

    @Test
    public void emptyAppIdFailsInitAndShowsAreRefused() {
        // Changed before start(), so init reads the empty app id.
        ULConfig.getInstance().set("s_sdk_adv_toutiao_appid", "");
        List<Object> initDone = new ArrayList<>();
        EventCenter.getInstance().addListener("eventULAdvXToutiaoInitiated", 0, e -> initDone.add("done"));

        start();
        show("Banner", BANNER);

        assertEquals(1, initDone.size());
        assertTrue(callbacks("reportLoadSuccess").isEmpty());
        assertEquals("广告对象还未创建，初始化还未完成,无法展示广告", last("onShowFailed").getString("msg", ""));
        assertEquals("广告对象还未创建，初始化还未完成,无法展示广告", moduleCheck.get(0));
    }
}
