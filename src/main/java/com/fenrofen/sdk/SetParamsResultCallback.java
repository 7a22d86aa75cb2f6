package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/**
 * Relays parameter-set success and failure one to one to the wrapped callback, with the error code
 * and message unchanged.
 */
class SetParamsResultCallback implements ISetDeviceParamsCallback {
    final ISetDeviceParamsCallback val$callback;

    SetParamsResultCallback(ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.val$callback = iSetDeviceParamsCallback;
    }

    @Override
    public void onSuccess() {
        this.val$callback.onSuccess();
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        this.val$callback.onFailed(errorCode, errorMsg);
    }
}
