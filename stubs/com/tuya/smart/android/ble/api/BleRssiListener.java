package com.tuya.smart.android.ble.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the result of an RSSI read. */
public interface BleRssiListener {
    void onResult(boolean success, Integer rssi);
}
