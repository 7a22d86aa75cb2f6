package com.tuya.smart.android.ble.connect.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): hears a BLE device's connection status. */
public interface OnBleConnectStatusChangeListener {
    void onStatusChanged(String devId, String state);
}
