package com.tuya.sdk.blescan;

import android.content.Context;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the BLE scanner that runs the scan requests. The
 * BLE stack is not rebuilt and no Bluetooth device is there: a scan finds nothing, so a request hears of no device.
 */
public class TuyaBleScanner {
    private static final TuyaBleScanner INSTANCE = new TuyaBleScanner();

    public static TuyaBleScanner newInstance(Context context) {
        return INSTANCE;
    }

    public void addScanRequest(ScanRequest request) {
    }

    public void removeScanRequest(ScanRequest request) {
    }
}
