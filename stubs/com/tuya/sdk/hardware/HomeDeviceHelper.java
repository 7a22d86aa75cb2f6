package com.tuya.sdk.hardware;

import com.tuya.smart.android.common.utils.L;

/**
 * The SDK's helper that puts a new device into a home, of this package, missing from the tree: written from its
 * caller (MultiModeActivatorService). The Tuya cloud that keeps the homes is not rebuilt: the request is only logged.
 */
public class HomeDeviceHelper {
    public static final String TAG = "HomeDeviceHelper";

    public static void addDeviceToHome(long homeId, String devId) {
        L.d(TAG, "no Tuya cloud to add " + devId + " to home " + homeId);
    }
}
