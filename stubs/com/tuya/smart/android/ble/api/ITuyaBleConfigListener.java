package com.tuya.smart.android.ble.api;

import com.tuya.smart.sdk.bean.DeviceBean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the end of a BLE device's configuration. */
public interface ITuyaBleConfigListener {
    void onSuccess(DeviceBean device);

    void onFail(String code, String msg, Object data);
}
