package com.tuya.smart.android.ble.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface OnBleRevChannelListener {
    void onSuccess(Object data);

    void onFailure(int code, String error);
}
