package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISDCardFormatCallback;

/**
 * Relays format success and failure one to one to the wrapped callback, passing the error code and
 * message unchanged.
 */
class SDCardFormatResultCallback implements ISDCardFormatCallback {
    final ISDCardFormatCallback val$callback;

    SDCardFormatResultCallback(ISDCardFormatCallback iSDCardFormatCallback) {
        this.val$callback = iSDCardFormatCallback;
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
