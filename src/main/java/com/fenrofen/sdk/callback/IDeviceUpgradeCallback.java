package com.fenrofen.sdk.callback;

/**
 * Progress and result of a firmware upgrade.
 */
public interface IDeviceUpgradeCallback {

    void onSuccess();

    /** A screen that asks for the progress itself (getDeviceUpgradePercent) need not hear it here. */
    default void onProgress(int progress) {
    }

    /**
     * onProgress has a default body, so only onSuccess and onFailed must be written.
     */
    void onFailed(int errorCode, String errorMsg);
}
