package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDeviceUpgradePercentCallback;

/**
 * Relays upgrade progress and failures to the wrapped callback. The percent is forwarded as
 * received, with no range check.
 */
class DeviceUpgradePercentResultCallback implements IDeviceUpgradePercentCallback {
    final IDeviceUpgradePercentCallback val$callback;

    DeviceUpgradePercentResultCallback(IDeviceUpgradePercentCallback iDeviceUpgradePercentCallback) {
        this.val$callback = iDeviceUpgradePercentCallback;
    }

    @Override
    public void onSuccess(int percent) {
        this.val$callback.onSuccess(percent);
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        this.val$callback.onFailed(errorCode, errorMsg);
    }
}
