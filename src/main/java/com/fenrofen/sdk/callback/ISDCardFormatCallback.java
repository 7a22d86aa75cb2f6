package com.fenrofen.sdk.callback;

/**
 * Result of formatting the SD card of a device.
 */
public interface ISDCardFormatCallback {

    void onSuccess();

    void onFailed(int errorCode, String errorMsg);
}
