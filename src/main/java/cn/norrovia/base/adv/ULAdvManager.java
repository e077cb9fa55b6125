/*
 * Static registry and callback hub for ad objects. registerAdvObject indexes each object twice: by
 * advKey for findAdvInstance, and by ad class name for modules. Ad objects mark loads and show
 * requests through the package-private hooks. Each report and notify method builds one JSON
 * callback with callback() and dispatches it through EventCenter. All state lives in static maps
 * and fields, with no locking.
 */
package cn.norrovia.base.adv;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import foundation.events.core.EventCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the registered ad objects and tells the game what happens to them: each callback method
 * dispatches "eventAdvCallBack" with {"cmd": the method's name, "advKey", "msg", and where the
 * method has them "code", "data", "params"}.
 */
public class ULAdvManager {
    private static final String EVENT_ADV_CALLBACK = "eventAdvCallBack";

    public enum typeExp {banner, inter, interVideo, embed}

    public enum oldTypeExp {interstitial, fullscreen, embedded}

    /**
     * Ad objects by their getAdClassName(), so a module reaches all of its own.
     */
    public static final HashMap<String, ArrayList<ULAdvObjectBase>> advObjectMap = new HashMap<>();

    /**
     * Maps advKey to its object. Registering a second object with the same advKey replaces the
     * first here, but both stay in advObjectMap.
     */
    private static final HashMap<String, AdvInstance> instancesByKey = new HashMap<>();
    /**
     * Keys whose load has begun and has not yet been reported. Because this is a set, a repeated
     * start stores the key only once.
     */
    private static final Set<String> loadingKeys = new HashSet<>();
    /**
     * Set together with playingKey on every show request. resetShowState clears only this field,
     * and resetAdPlaying clears only playingKey.
     */
    private static String pendingShowKey;
    private static String playingKey;

    public static void registerAdvObject(ULAdvObjectBase advObject) {
        instancesByKey.put(advObject.getAdvKey(), advObject);
        // One list per class name, created for the first object of that name; nothing here ever
        // removes an object from it.
        advObjectMap.computeIfAbsent(advObject.getAdClassName(), name -> new ArrayList<>()).add(advObject);
    }

    public static AdvInstance findAdvInstance(String tag) {
        return instancesByKey.get(tag);
    }

    /**
     * Package-private and called from ULAdvObjectBase.requestLoad; reportLoadSuccess and
     * reportLoadFailed remove the key again.
     */
    static void onLoadStarted(String advKey) {
        loadingKeys.add(advKey);
    }

    static void onShowRequested(String advKey) {
        pendingShowKey = advKey;
        playingKey = advKey;
    }

    public static void clearLoading(String advKey) {
        loadingKeys.remove(advKey);
    }

    public static void resetShowState() {
        pendingShowKey = null;
    }

    public static void resetAdPlaying() {
        playingKey = null;
    }

    public static void reportLoadSuccess(String advKey) {
        // Clearing before the dispatch means a listener that starts a new load inside the callback
        // is not undone by this removal.
        clearLoading(advKey);
        send(callback("reportLoadSuccess", advKey, ""));
    }

    public static void reportLoadFailed(String advKey, String msg) {
        clearLoading(advKey);
        send(callback("reportLoadFailed", advKey, msg));
    }

    public static void reportShowRequest(String advKey) {
        send(callback("reportShowRequest", advKey, ""));
    }

    public static void onShowSuccess(String advKey, String msg, JsonObject params) {
        // Missing params are sent as JSON null, so the game always finds the key.
        send(callback("onShowSuccess", advKey, msg).add("params", orNull(params)));
    }

    public static void reportShow(String advKey, String msg, JsonObject data, JsonObject params) {
        // data and params are added after msg, in that order; either may be null and is then sent
        // as JSON null.
        send(callback("reportShow", advKey, msg).add("data", orNull(data)).add("params", orNull(params)));
    }

    public static void onShowFailed(String advKey, String msg, JsonObject params) {
        send(callback("onShowFailed", advKey, msg).add("params", orNull(params)));
    }

    public static void reportClick(String advKey, String msg, JsonObject data, JsonObject params) {
        send(callback("reportClick", advKey, msg).add("data", orNull(data)).add("params", orNull(params)));
    }

    public static void onAdvClose(String advKey, JsonObject params) {
        send(callback("onAdvClose", advKey, "").add("params", orNull(params)));
    }

    public static void onAdvError(String advKey) {
        send(callback("onAdvError", advKey, ""));
    }

    public static void sendCloseResult(JsonValue params, int code, String msg) {
        // callback leaves out the advKey entirely here instead of sending null, and code is added
        // as a number.
        send(callback("sendCloseResult", null, msg).add("code", code).add("params", orNull(params)));
    }

    public static void notifyNativeClose(String advKey, JsonObject data, JsonObject params) {
        send(callback("notifyNativeClose", advKey, "").add("data", orNull(data)).add("params", orNull(params)));
    }

    public static void notifyNativeLoadFailed(String advKey, String msg, JsonObject params) {
        send(callback("notifyNativeLoadFailed", advKey, msg).add("params", orNull(params)));
    }

    public static void notifyLoadData(JsonObject params, String advType, int code, String msg, JsonObject data) {
        // advType and code sit between msg and data in the dispatched object, and no advKey is
        // sent.
        send(callback("notifyLoadData", null, msg).add("advType", advType).add("code", code)
                .add("data", orNull(data)).add("params", orNull(params)));
    }

    /**
     * Builds the common head in a fixed order: cmd, then advKey when given, then msg. For example,
     * reportLoadFailed("k", "timeout") dispatches
     * {"cmd":"reportLoadFailed","advKey":"k","msg":"timeout"}.
     */
    private static JsonObject callback(String cmd, String advKey, String msg) {
        JsonObject result = new JsonObject().add("cmd", cmd);
        if (advKey != null) {
            result.add("advKey", advKey);
        }
        return result.add("msg", msg);
    }

    /**
     * Turns a Java null into JSON null, because minimal-json's add rejects a null JsonValue.
     */
    private static JsonValue orNull(JsonValue value) {
        return value == null ? Json.NULL : value;
    }

    private static void send(JsonObject result) {
        // Dispatched as the JsonObject itself, not as a string; the example host prints it through
        // its listener on this event.
        EventCenter.getInstance().dispatch(EVENT_ADV_CALLBACK, result);
    }
}
