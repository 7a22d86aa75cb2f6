package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.ble.api.BleLogCallback;

/**
 * The SDK's holder of this package (under its obfuscated name) of the callback that hears the BLE stack's business
 * log, missing from the tree (TuyaBleManagerImpl registers it). The BLE stack is not rebuilt: nothing is logged to it.
 */
public class OooO0o0 {
    public static final OooO0o0 OooO0Oo = new OooO0o0();

    private BleLogCallback callback;

    public void OooO00o(BleLogCallback callback) {
        this.callback = callback;
    }
}
