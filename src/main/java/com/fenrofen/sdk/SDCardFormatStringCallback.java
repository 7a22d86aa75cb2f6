package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISDCardFormatCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Turns a string result into a format success. The result text is ignored, and errors keep their
 * code and message.
 */
class SDCardFormatStringCallback implements IStringResultCallback {
    final ISDCardFormatCallback val$callback;

    SDCardFormatStringCallback(ISDCardFormatCallback iSDCardFormatCallback) {
        this.val$callback = iSDCardFormatCallback;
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
