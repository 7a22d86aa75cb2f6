package com.fenrofen.sdk.utils;

/**
 * Logs a failure of the HTTP and MQTT layer with its stack trace.
 */
public class OkLogger {

    public static void e(Throwable t) {
        // The whole stack trace goes into one log entry under the tag OkLogger.
        Logger.e("OkLogger", android.util.Log.getStackTraceString(t));
    }
}
