package com.tuya.smart.android.ble.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): hears the data a BLE device passes through. */
public interface OnBleDataTransferListener {
    void onReceive(byte[] data);
}
