package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IRefreshTempAndHumCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Adapts a string-result callback to the temperature and humidity callback; only errors are passed
 * on, with code and message unchanged.
 */
class TempHumRefreshCallback implements IStringResultCallback {
    final IRefreshTempAndHumCallback val$callback;

    TempHumRefreshCallback(IRefreshTempAndHumCallback iRefreshTempAndHumCallback) {
        this.val$callback = iRefreshTempAndHumCallback;
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.val$callback.onFailed(errorCode, errorMsg);
    }
}
