package com.tuya.smart.android.ble.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): hears the BLE stack's business log; no member is called in the tree. */
public interface BleLogCallback {
}
