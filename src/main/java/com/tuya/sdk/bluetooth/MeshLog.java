/*
 * Wraps the shared L logger so that every message goes out under the one tag held in tagPrefix,
 * with the caller's tag prepended to the text. Calls with a null tag are dropped.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.common.utils.L;

public class MeshLog {

    public static String tagPrefix = "tymesh_";

    /**
     * Has no effect.
     */
    public static void setDebugEnabled(boolean logEnabled) {
    }

    /**
     * The parameter shadows the field, so the field is reached through the class name to get the
     * shared tag.
     */
    public static void error(String tagPrefix, String log) {
        if (tagPrefix != null && log != null){
            L.e(MeshLog.tagPrefix, tagPrefix + " " + log);
        }
    }

    public static void info(String tag, String log) {
        if (tag != null && log != null){
            L.i(MeshLog.tagPrefix, tag + " " + log);
        }
    }

    public static void verbose(String tag, String log) {
        if (tag != null && log != null){
            L.v(MeshLog.tagPrefix, tag + " " + log);
        }
    }

    public static void warn(String tag, String log) {
        if (tag != null && log != null){
            L.w(MeshLog.tagPrefix, tag + " " + log);
        }
    }

    /**
     * Unlike the other levels, a null log is not dropped and prints as "null".
     */
    public static void debug(String tag, String log) {
        if (tag != null) {
            L.d(MeshLog.tagPrefix, tag + " " + log);
        }
    }
}
