/*
 * Static helpers that read JSON with fallbacks, read ULConfig through those same helpers, report
 * screen size and orientation from the activity's resources, and show toasts and alert dialogs.
 * The JSON readers return the caller's default for a missing key or a wrong type instead of
 * throwing, except that getString turns values that are not strings into their JSON text.
 */
package cn.norrovia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.widget.Toast;

import cn.norrovia.base.ULConfig;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * JSON and config reads with defaults, screen facts and the SDK's plain dialogs.
 */
public class CommonUtils {

    public static JsonObject toJsonObject(JsonValue value, JsonObject defaultValue) {
        // Null, or any value that is not an object, such as an array, gives the default.
        return value != null && value.isObject() ? value.asObject() : defaultValue;
    }

    /**
     * A number, or a string that holds a whole number; anything else gives the default.
     */
    public static int optInt(JsonValue value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value.isNumber()) {
            // asInt throws NumberFormatException for a number that is not a whole int, such as 1.5
            // or 3000000000; the catch below covers only strings.
            return value.asInt();
        }
        if (value.isString()) {
            try {
                // Surrounding spaces are trimmed first, so " 42 " gives 42, while "4.2" or ""
                // gives the default.
                return Integer.parseInt(value.asString().trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static String getString(JsonObject object, String key, String defaultValue) {
        // A null object behaves like a missing key.
        JsonValue value = object == null ? null : object.get(key);
        if (value == null || value.isNull()) {
            return defaultValue;
        }
        // Values that are not strings come back as their JSON text: the number 5 gives "5", true
        // gives "true", and an object gives its serialized form.
        return value.isString() ? value.asString() : value.toString();
    }

    public static boolean getBoolean(JsonObject object, String key, boolean defaultValue) {
        JsonValue value = object == null ? null : object.get(key);
        // Only a real JSON boolean counts, so the string "true" or the number 1 gives the default.
        return value != null && value.isBoolean() ? value.asBoolean() : defaultValue;
    }

    public static int getConfigInt(String key, int defaultValue) {
        // The config value goes through optInt, so "10" and 10 both give 10. If ul_config.json
        // cannot be loaded, ULConfig throws before any default applies.
        return optInt(ULConfig.getInstance().get(key), defaultValue);
    }

    public static String getConfigString(String key, String defaultValue) {
        return getString(ULConfig.getInstance(), key, defaultValue);
    }

    public static boolean isNotEmpty(String text) {
        // Whitespace counts as content, so " " is not empty.
        return text != null && !text.isEmpty();
    }

    public static int getScreenWidth(Activity activity) {
        // Pixels from the current display metrics, which swap with the orientation.
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isLandscape(Activity activity) {
        // Anything other than landscape, including an undefined orientation, counts as not
        // landscape.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessageDialog(Activity activity, String title, String message) {
        // The positive button has no listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    public static void showConfirmDialog(Activity activity, String title, String message,
                                         String cancelText, String okText,
                                         DialogInterface.OnClickListener cancelListener,
                                         DialogInterface.OnClickListener okListener) {
        // Either listener may be null. Both buttons dismiss the dialog after calling their
        // listener, and show must run on the activity's UI thread.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, cancelListener)
                .setPositiveButton(okText, okListener)
                .show();
    }
}
