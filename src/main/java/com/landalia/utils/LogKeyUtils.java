package com.landalia.utils;

import android.util.Log;

/**
 * Small helpers: a log line with a number, and the key made of two names.
 */
public class LogKeyUtils {

    public static void logWarning(String text, int value, String tag) {
        Log.w(tag, text + value);
    }

    /**
     * For example, "cam" and "main" give "cam_main".
     */
    public static String joinKey(String first, String second) {
        return first + "_" + second;
    }
}
