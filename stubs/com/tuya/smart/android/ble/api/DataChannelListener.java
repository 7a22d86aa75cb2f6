package com.tuya.smart.android.ble.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the end of a BLE data channel transfer. */
public interface DataChannelListener {
    void onSuccess(String result);

    void onFail(int code, String msg);
}
