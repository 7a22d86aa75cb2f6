package com.tuya.sdk.bluetooth;

import android.content.Context;

import java.util.UUID;

/**
 * The SDK's BLE mesh scanner of this package, missing from the tree (BlueMeshSearch calls it). The BLE stack is not
 * rebuilt and no Bluetooth device is there: a scan finds nothing, so its callback hears of no device.
 */
public class BlueScanner {
    public BlueScanner(Context context) {
    }

    public void startScan(String meshName, UUID[] serviceUuids, int timeoutMillis, SearchCallback callback) {
    }

    public void stopScan() {
    }
}
