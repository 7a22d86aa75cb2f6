/*
 * Forwards success, failure with its code and message, and each progress value unchanged to the
 * wrapped upgrade callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDeviceUpgradeCallback;

class DeviceUpgradeResultCallback implements IDeviceUpgradeCallback {
    final IDeviceUpgradeCallback callback;

    DeviceUpgradeResultCallback(IDeviceUpgradeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        this.callback.onSuccess();
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        this.callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onProgress(int progress) {
        this.callback.onProgress(progress);
    }
}
