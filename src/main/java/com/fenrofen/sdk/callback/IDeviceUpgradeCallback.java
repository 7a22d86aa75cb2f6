package com.fenrofen.sdk.callback;

/**
 * Progress and result of a firmware upgrade.
 */
public interface IDeviceUpgradeCallback {

    void onSuccess();

    void onProgress(int progress);

    void onFailed(int errorCode, String errorMsg);
}
