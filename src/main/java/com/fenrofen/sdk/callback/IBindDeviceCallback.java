package com.fenrofen.sdk.callback;

/**
 * Result of binding a device to an NVR.
 */
public interface IBindDeviceCallback {

    void onSuccess(String deviceID);

    void onError(int errorCode, String errorMsg);
}
