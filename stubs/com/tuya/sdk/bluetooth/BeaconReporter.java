package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.common.utils.L;

/**
 * The SDK's statistics of this package on beacon activation, missing from the tree (BeaconConfigController calls it).
 * The statistics service is not rebuilt: each event goes to the log.
 */
public class BeaconReporter {
    private static final String TAG = "tyble_BeaconReporter";
    private static final BeaconReporter INSTANCE = new BeaconReporter();

    public static BeaconReporter getInstance() {
        return INSTANCE;
    }

    public void reportStart(String mac) {
        L.d(TAG, "activation start, mac = " + mac);
    }

    public void reportSuccess(String mac, String productId) {
        L.d(TAG, "activation success, mac = " + mac + ", productId = " + productId);
    }

    public void reportFailure(String mac, String productId, int code) {
        L.d(TAG, "activation failure, mac = " + mac + ", productId = " + productId + ", code = " + code);
    }
}
