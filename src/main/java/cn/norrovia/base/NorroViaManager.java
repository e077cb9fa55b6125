/*
 * Starts the SDK from the host Activity by building ad objects and modules by reflection from
 * ULConfig, and releases the ad objects in onDestroy. init first stores the activity for
 * getActivity. It then creates each "advs" entry with its advId and registers it with
 * ULAdvManager, and finally creates each "modules" entry and calls onInitModule on it. onDestroy
 * walks ULAdvManager.advObjectMap, so only registered objects are released.
 */
package cn.norrovia.base;

import android.app.Activity;

import cn.norrovia.base.adv.ULAdvBase;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.utils.CommonUtils;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The SDK's start. The host calls init from its Activity: the ad objects listed under "advs" are
 * created and registered first, then each module under "modules" is created and initialized, so
 * that a module's init result reaches objects that already exist.
 */
public class NorroViaManager {
    /**
     * Every configured class name, ad or module, is resolved inside this package.
     */
    private static final String MODULE_PACKAGE = "cn.norrovia.module.sdk.";
    private static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    public static void init(Activity hostActivity) {
        // Stored before anything is created, so constructors and onInitModule can already read
        // getActivity.
        activity = hostActivity;
        JsonObject config = ULConfig.getInstance();
        for (JsonValue adv : config.get("advs").asArray()) {
            JsonObject entry = adv.asObject();
            // The ad object is built through a constructor taking one String, the advId. A missing
            // "class" leaves only the package prefix as the name, so create throws
            // IllegalStateException.
            ULAdvObjectBase advObject = (ULAdvObjectBase) create(CommonUtils.getString(entry, "class", ""),
                    CommonUtils.getString(entry, "advId", ""));
            ULAdvManager.registerAdvObject(advObject);
        }
        for (JsonValue module : config.get("modules").asArray()) {
            ((ULAdvBase) create(module.asString())).onInitModule();
        }
    }

    public static void onDestroy() {
        // Objects stay registered after release, because advObjectMap is not cleared here.
        for (ArrayList<ULAdvObjectBase> advObjects : ULAdvManager.advObjectMap.values()) {
            for (ULAdvObjectBase advObject : advObjects) {
                advObject.releaseAdvBase();
            }
        }
    }

    /**
     * Looks up a public constructor with one String parameter per argument, so ad objects need a
     * (String) constructor and modules a no-argument one. Any reflective failure, including a
     * missing class, a missing constructor or an exception thrown inside the constructor, becomes
     * an IllegalStateException naming the class.
     */
    private static Object create(String className, Object... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            return Class.forName(MODULE_PACKAGE + className).getConstructor(types).newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + className, e);
        }
    }
}
