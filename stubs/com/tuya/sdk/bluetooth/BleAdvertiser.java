package com.tuya.sdk.bluetooth;

import android.os.ParcelUuid;

/**
 * The SDK's BLE advertiser of this package for beacon commands, missing from the tree (BleAdvertiseHandler calls it).
 * The BLE stack is not rebuilt and no Bluetooth device is there: nothing is advertised.
 */
public class BleAdvertiser {
    public void advertise(ParcelUuid uuid, String data) {
    }

    public void stop() {
    }
}
