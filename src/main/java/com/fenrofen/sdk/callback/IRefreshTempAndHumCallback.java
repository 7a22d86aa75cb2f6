package com.fenrofen.sdk.callback;

/**
 * Temperature and humidity reported by a device.
 */
public interface IRefreshTempAndHumCallback {

    void onSuccess(int temperature, int humidity);

    void onFailed(int errorCode, String errorMsg);
}
