package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface IMultiModeActivatorListener {
    void onSuccess(DeviceBean device);

    void onFailure(int code, String error, Object handle);
}
