package com.tuya.smart.android.ble.api;

import com.tuya.smart.sdk.bean.DeviceBean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface OnBleActivatorListener {
    void onConfigSuccess(DeviceBean device);

    void onError(int code, String error, Object handle);
}
