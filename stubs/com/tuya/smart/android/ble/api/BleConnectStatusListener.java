package com.tuya.smart.android.ble.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): hears a BLE device's connection status. */
public interface BleConnectStatusListener {
    void onConnectStatusChanged(String uuid, String status);
}
