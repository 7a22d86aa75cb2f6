package com.tuya.sdk.ble.core.analysis;

import com.tuya.smart.android.common.utils.L;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the statistics of a BLE+Wi-Fi pairing, as
 * BleWifiController records them. The statistics service is not rebuilt: each event goes to the log.
 */
public class BleWifiStatHelper {
    public static final BleWifiStatHelper INSTANCE = new BleWifiStatHelper();

    private static final String TAG = "tyble_BleWifiStat";

    public void startBleWifiConfigRecord(String token, boolean noConfig) {
        L.d(TAG, "config record start, token = " + token);
    }

    public void traceBleWifiConfigRecord(String step) {
        L.d(TAG, "config record step " + step);
    }

    public void endBleWifiConfigRecord(boolean success, String errorName) {
        L.d(TAG, "config record end, success = " + success + ", error = " + errorName);
    }

    public void endBleWifiConfigRecord(boolean success, String errorName, String tokenErrorCode) {
        L.d(TAG, "config record end, success = " + success + ", error = " + errorName + ", token error = " + tokenErrorCode);
    }

    public void onConfigStatEventStart(String token, boolean noConfig) {
        L.d(TAG, "config start, token = " + token);
    }

    public void onConfigStatEventSuccess(String token, int seconds, boolean noConfig) {
        L.d(TAG, "config success, token = " + token + ", seconds = " + seconds);
    }

    public void onConfigStatEventFailure(String token, String errorName, boolean noConfig) {
        L.d(TAG, "config failure, token = " + token + ", error = " + errorName);
    }
}
