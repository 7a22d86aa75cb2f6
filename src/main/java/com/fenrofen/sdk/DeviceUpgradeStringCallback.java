/*
 * Adapts a string-result callback to an upgrade callback. The result text is dropped and only
 * plain onSuccess is called; an error's code and message go to onFailed.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDeviceUpgradeCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

class DeviceUpgradeStringCallback implements IStringResultCallback {
    final IDeviceUpgradeCallback callback;

    DeviceUpgradeStringCallback(IDeviceUpgradeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        this.callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.callback.onFailed(errorCode, errorMsg);
    }
}
