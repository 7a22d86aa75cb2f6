/*
 * Wraps another format-percent callback and passes every call straight through, both success
 * percentages and failure code and message, without changing or filtering them.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISDCardFormatPercentCallback;

class SDCardFormatPercentResultCallback implements ISDCardFormatPercentCallback {
    final ISDCardFormatPercentCallback callback;

    SDCardFormatPercentResultCallback(ISDCardFormatPercentCallback callback) {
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
