package com.fenrofen.sdk.callback;

/**
 * Result of checking whether a device is online.
 */
public interface ICheckDeviceOnlineCallback {

    /**
     * The answer names its device, so it can be matched to its request.
     */
    void onSuccess(String deviceUUID, boolean isOnline);

    void onError(int errorCode, String errorMsg);
}
