/*
 * Adapts a string-result callback to an SD card info callback; only errors are passed on, to
 * onFailed, while a successful result string is neither parsed nor forwarded.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISDCardInfoCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

class SDCardInfoPropertyCallback implements IStringResultCallback {
    final ISDCardInfoCallback callback;

    SDCardInfoPropertyCallback(ISDCardInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.callback.onFailed(errorCode, errorMsg);
    }
}
