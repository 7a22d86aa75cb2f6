package com.landalia.utils;

import android.util.Log;

/**
 * A log line made of the text built so far and a value.
 */
public class LogHelper {

    /**
     * The value stays appended to builder, so reusing it logs earlier values again.
     */
    public static void log(StringBuilder builder, String value, String tag) {
        Log.d(tag, builder.append(value).toString());
    }
}
