/*
 * Adapts a string-result callback to a device-parameter callback: the content of a successful
 * reply is ignored and becomes onSuccess, while errors reach onFailed with the same code and
 * message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

class SetParamsStringCallback implements IStringResultCallback {
    final ISetDeviceParamsCallback callback;

    SetParamsStringCallback(ISetDeviceParamsCallback callback) {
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
