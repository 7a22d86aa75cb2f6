/*
 * Wraps another SD card format callback and forwards both success and failure calls to it
 * unchanged, adding no logic of its own.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISDCardFormatCallback;

class SDCardFormatResultCallback implements ISDCardFormatCallback {
    final ISDCardFormatCallback callback;

    SDCardFormatResultCallback(ISDCardFormatCallback callback) {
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
