package com.tuya.smart.android.common.utils;

import android.util.Log;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public class L {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
