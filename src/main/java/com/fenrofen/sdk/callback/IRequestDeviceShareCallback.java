package com.fenrofen.sdk.callback;

/**
 * Result of asking the owner to share a device.
 */
public interface IRequestDeviceShareCallback {

    void onSuccess(String snNum);

    void onError(int errorCode, String errorMsg);
}
