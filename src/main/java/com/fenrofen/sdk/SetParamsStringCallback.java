package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Turns a string result into a parameter-set success. The result text is dropped, and errors keep
 * their code and message.
 */
class SetParamsStringCallback implements IStringResultCallback {
    final ISetDeviceParamsCallback val$callback;

    SetParamsStringCallback(ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.val$callback = iSetDeviceParamsCallback;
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
