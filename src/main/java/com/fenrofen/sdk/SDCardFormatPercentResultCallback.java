package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISDCardFormatPercentCallback;

/**
 * Relays format progress and failures to the wrapped callback. The percent is passed on as
 * received, with no range check.
 */
class SDCardFormatPercentResultCallback implements ISDCardFormatPercentCallback {
    final ISDCardFormatPercentCallback val$callback;

    SDCardFormatPercentResultCallback(ISDCardFormatPercentCallback iSDCardFormatPercentCallback) {
        this.val$callback = iSDCardFormatPercentCallback;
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
