/*
 * Forwards each upgrade percentage and each failure, with its code and message, unchanged to the
 * wrapped callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDeviceUpgradePercentCallback;

class DeviceUpgradePercentResultCallback implements IDeviceUpgradePercentCallback {
    final IDeviceUpgradePercentCallback callback;

    DeviceUpgradePercentResultCallback(IDeviceUpgradePercentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int percent) {
        this.callback.onSuccess(percent);
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        this.callback.onFailed(errorCode, errorMsg);
    }
}
