package com.fenrofen.sdk.callback;

/**
 * Result of reading an IoT property of a device.
 */
public interface IPropertyCallback {

    void onSuccess(String result);

    void onError(int errorCode, String errorMsg);
}
