package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.common.utils.L;

/**
 * The SDK's statistics of this package on BLE data points, connections and unbinds, missing from the tree: written
 * from its callers. The SDK's statistics service is not rebuilt: each event goes to the log.
 */
public class DpUploadTracker {
    private static final String TAG = "tyble_DpUploadTracker";

    public static void recordUpload(String devId, String dps, boolean publish) {
        L.d(TAG, "dps " + (publish ? "published" : "reported") + ", devId = " + devId + ", dps = " + dps);
    }

    public static void track(String devId, boolean connected) {
        L.d(TAG, "connection, devId = " + devId + ", connected = " + connected);
    }

    public static void trackUnbind(String devId, boolean success, String result) {
        L.d(TAG, "unbind, devId = " + devId + ", success = " + success + ", result = " + result);
    }
}
