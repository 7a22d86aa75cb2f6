package com.tuya.smart.android.network;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in
 * the tree call. The Tuya cloud is not rebuilt: it has no region and no address to hand a device.
 */
public class TuyaSmartNetWork {
    public static Context getAppContext() {
        return TuyaSmartSdk.getApplication();
    }

    public static String getRegion() {
        return "";
    }

    public static String getGwApiUrl() {
        return null;
    }

    public static String getGwMqttUrl() {
        return null;
    }
}
