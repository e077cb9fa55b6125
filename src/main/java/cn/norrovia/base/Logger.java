/*
 * Thin static wrappers over android.util.Log, so SDK code logs through one class. log writes at
 * debug level, info and i both write at info, w at warning and error at error.
 */
package cn.norrovia.base;

import android.util.Log;

/**
 * The SDK's log: each level writes to android.util.Log under the caller's tag.
 */
public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
