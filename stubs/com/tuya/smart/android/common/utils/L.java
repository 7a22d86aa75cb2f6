package com.tuya.smart.android.common.utils;

import android.util.Log;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app and the
 * SDK pieces in the tree call; it writes to Android's log and is always on.
 */
public class L {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static boolean getLogStatus() {
        return true;
    }
}
