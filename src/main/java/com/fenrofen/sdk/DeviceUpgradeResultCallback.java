package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDeviceUpgradeCallback;

/**
 * Relays upgrade success and failure one to one to the wrapped callback, with the error code and
 * message unchanged.
 */
class DeviceUpgradeResultCallback implements IDeviceUpgradeCallback {
    final IDeviceUpgradeCallback val$callback;

    DeviceUpgradeResultCallback(IDeviceUpgradeCallback iDeviceUpgradeCallback) {
        this.val$callback = iDeviceUpgradeCallback;
    }

    @Override
    public void onSuccess() {
        this.val$callback.onSuccess();
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        this.val$callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onProgress(int progress) {
        this.val$callback.onProgress(progress);
    }
}
