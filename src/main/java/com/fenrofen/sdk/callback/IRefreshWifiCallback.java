package com.fenrofen.sdk.callback;

/**
 * Wi-Fi strength reported by a device.
 */
public interface IRefreshWifiCallback {

    void onSuccess(int wifiStrength);

    void onFailed(int errorCode, String errorMsg);
}
