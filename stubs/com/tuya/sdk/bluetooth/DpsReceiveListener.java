package com.tuya.sdk.bluetooth;

/** The SDK's listener of this package for data points that a BLE device reports, missing from the tree (BleDeviceController implements it). */
public interface DpsReceiveListener {
    void onDpsReceive(DpsBean dps);
}
