package com.fenrofen.sdk.callback;

/**
 * Light status of a floodlight camera.
 */
public interface IRefreshFlightCallback {

    void onSuccess(int lightStatus);

    void onFailed(int errorCode, String errorMsg);
}
