package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface ITuyaSmartActivatorListener {
    void onError(String errorCode, String errorMsg);

    void onActiveSuccess(DeviceBean device);
}
