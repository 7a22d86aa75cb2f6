/*
 * Adapts a string-result callback to a temperature and humidity refresh callback. Errors pass on
 * with their code and message; a success result is dropped and nothing is called.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IRefreshTempAndHumCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

class TempHumRefreshCallback implements IStringResultCallback {
    final IRefreshTempAndHumCallback callback;

    TempHumRefreshCallback(IRefreshTempAndHumCallback callback) {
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
