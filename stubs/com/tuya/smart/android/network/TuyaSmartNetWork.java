package com.tuya.smart.android.network;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public class TuyaSmartNetWork {
    public static Context getAppContext() {
        return TuyaSmartSdk.getApplication();
    }
}
