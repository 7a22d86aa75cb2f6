package com.tuya.smart.android.ble.connect.request;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the answer to a BLE command. */
public interface XResponse {
    void onCommandSuccess();

    void onError(Exception e);
}
