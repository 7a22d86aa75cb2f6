package com.tuya.sdk.blelib.connect.listener;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): hears a BLE link's state by address. */
public interface BleConnectStatusListener {
    void onConnectStatusChanged(String address, int status);
}
