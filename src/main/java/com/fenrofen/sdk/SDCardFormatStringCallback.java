/*
 * Adapts a string-result callback to an SD card format callback: any successful reply, whatever
 * its content, becomes a plain onSuccess, and errors are forwarded to onFailed unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISDCardFormatCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

class SDCardFormatStringCallback implements IStringResultCallback {
    final ISDCardFormatCallback callback;

    SDCardFormatStringCallback(ISDCardFormatCallback callback) {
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
