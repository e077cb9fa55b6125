/*
 * Base for the Robolectric ad tests. Before each test it clears the statics the SDK keeps, builds
 * a fresh Activity, and records every payload of the two callback events into lists the subclasses
 * query. Tests then drive the SDK through start(), show() and the looper helpers. They check
 * results by filtering the recorded callbacks by cmd and by the advId at the end of advKey.
 */
package cn.norrovia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.adv.ULAdvManager;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import foundation.events.core.EventCenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A host activity as the game's app has it, with what reaches the game recorded. The SDK keeps
 * its state in statics, which outlive a test in Robolectric's sandbox, so each test starts them
 * anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdvHostTest {
    /**
     * advIds of the shipped config's five ad entries, one per ad type; StartTest shows them as the
     * part of advKey after "_".
     */
    protected static final String BANNER = "945000001";
    protected static final String INTER = "945000002";
    protected static final String INTER_VIDEO = "945000003";
    protected static final String NATIVE_INTER = "945000004";
    protected static final String NATIVE_EMBED = "945000005";

    protected Activity activity;
    protected final List<JsonObject> callbacks = new ArrayList<>();
    protected final List<Object> moduleCheck = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        // Nulling EventCenter's lazy instance makes the next getInstance build an empty center, so
        // listeners from an earlier test are gone. ULConfig's config and the ad manager's maps are
        // cleared alongside.
        setStatic(EventCenter.class, "instance", null);
        setStatic(ULConfig.class, "config", null);
        ((Map<?, ?>) getStatic(ULAdvManager.class, "instancesByKey")).clear();
        ULAdvManager.advObjectMap.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventCenter.getInstance().addListener("eventAdvCallBack", 0, e -> callbacks.add((JsonObject) e.data));
        EventCenter.getInstance().addListener("eventShowToutiaoAdvCallBack", 0, e -> moduleCheck.add(e.data));
    }

    /**
     * The shipped config's entry for advId gets another advId, e.g. "" for a placement the ad SDK
     * refuses.
     */
    protected void configureAdvId(String advId, String newAdvId) {
        // Edits the loaded config in place; tests call it before start() so the SDK sees the
        // changed entry. An entry without advId compares as "".
        for (JsonValue adv : ULConfig.getInstance().get("advs").asArray()) {
            if (adv.asObject().getString("advId", "").equals(advId)) {
                adv.asObject().set("advId", newAdvId);
            }
        }
    }

    protected void start() {
        NorroViaManager.init(activity);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper's tasks one at a time until the condition holds, so that what they post
     * has not run yet.
     */
    protected static void runUntil(BooleanSupplier condition) {
        // Capped at 20 tasks, so a condition that never holds ends the loop quietly instead of
        // hanging, and the caller's asserts then fail.
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    protected void show(String type, String param, JsonObject request) {
        // The ad type goes between the fixed prefix and "Adv" to form the event name. The advId is
        // set as param on the request object itself, which set() changes in place.
        EventCenter.getInstance().dispatch("eventShowXToutiao" + type + "Adv", request.set("param", param));
        idle();
    }

    protected void show(String type, String param) {
        show(type, param, new JsonObject());
    }

    protected List<JsonObject> callbacks(String cmd) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject callback : callbacks) {
            if (cmd.equals(callback.getString("cmd", ""))) {
                found.add(callback);
            }
        }
        return found;
    }

    protected List<JsonObject> callbacks(String cmd, String advId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject callback : callbacks(cmd)) {
            // Matching on "_" plus advId means an advId of "" matches any key ending in "_", which
            // is how loads with an emptied advId are counted.
            if (callback.getString("advKey", "").endsWith("_" + advId)) {
                found.add(callback);
            }
        }
        return found;
    }

    protected JsonObject last(String cmd) {
        List<JsonObject> found = callbacks(cmd);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
