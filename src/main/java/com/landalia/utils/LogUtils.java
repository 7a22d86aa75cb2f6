package com.landalia.utils;

import android.util.Log;

/**
 * A log line of two parts.
 */
public class LogUtils {

    /**
     * Logs at info level, with text and value joined with nothing between.
     */
    public static void logInfo(String text, String value, String tag) {
        Log.i(tag, text + value);
    }
}
