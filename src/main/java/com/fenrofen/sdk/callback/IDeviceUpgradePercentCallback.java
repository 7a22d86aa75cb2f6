package com.fenrofen.sdk.callback;

/**
 * Upgrade percent of a device.
 */
public interface IDeviceUpgradePercentCallback {

    void onSuccess(int percent);

    void onFailed(int errorCode, String errorMsg);
}
