package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IRefreshWifiCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Adapts a string-result callback to the wifi callback; only errors reach the caller, with code
 * and message unchanged.
 */
class WifiRefreshCallback implements IStringResultCallback {
    final IRefreshWifiCallback val$callback;

    WifiRefreshCallback(IRefreshWifiCallback iRefreshWifiCallback) {
        this.val$callback = iRefreshWifiCallback;
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.val$callback.onFailed(errorCode, errorMsg);
    }
}
