package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDeviceUpgradeCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Turns a string result into an upgrade success. The result text is dropped, and errors keep their
 * code and message.
 */
class DeviceUpgradeStringCallback implements IStringResultCallback {
    final IDeviceUpgradeCallback val$callback;

    DeviceUpgradeStringCallback(IDeviceUpgradeCallback iDeviceUpgradeCallback) {
        this.val$callback = iDeviceUpgradeCallback;
    }

    @Override
    public void onSuccess(String result) {
        this.val$callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.val$callback.onFailed(errorCode, errorMsg);
    }
}
