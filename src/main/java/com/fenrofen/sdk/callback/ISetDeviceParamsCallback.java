package com.fenrofen.sdk.callback;

/**
 * Result of writing one device setting.
 */
public interface ISetDeviceParamsCallback {

    void onSuccess();

    void onFailed(int errorCode, String errorMsg);
}
