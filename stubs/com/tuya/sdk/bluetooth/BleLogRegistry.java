package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.ble.api.BleLogCallback;

/**
 * The SDK's holder of this package of the callback that hears the BLE stack's business
 * log, missing from the tree (TuyaBleManagerImpl registers it). The BLE stack is not rebuilt: nothing is logged to it.
 */
public class BleLogRegistry {
    public static final BleLogRegistry INSTANCE = new BleLogRegistry();

    private BleLogCallback callback;

    public void setCallback(BleLogCallback callback) {
        this.callback = callback;
    }
}
