/*
 * Wraps another device-parameter callback and forwards its success and failure calls unchanged, so
 * the wrapper adds nothing beyond the indirection.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

class SetParamsResultCallback implements ISetDeviceParamsCallback {
    final ISetDeviceParamsCallback callback;

    SetParamsResultCallback(ISetDeviceParamsCallback callback) {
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
}
