package com.tuya.smart.android.ble.api;

import java.util.Map;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface OnBleConnectListener {
    void onSuccess(Map<String, Object> result);

    void onFailure(int code, String error, Object handle);
}
