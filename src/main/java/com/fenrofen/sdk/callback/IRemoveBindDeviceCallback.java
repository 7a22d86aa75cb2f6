package com.fenrofen.sdk.callback;

/**
 * Result of unbinding devices from an NVR.
 */
public interface IRemoveBindDeviceCallback {

    /**
     * The removed ids come back as an array, one entry per device.
     */
    void onSuccess(String[] deviceIds);

    void onError(int errorCode, String errorMsg);
}
