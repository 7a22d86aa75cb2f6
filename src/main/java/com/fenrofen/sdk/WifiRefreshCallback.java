/*
 * Adapts a string-result callback to a Wi-Fi refresh callback. Each error reaches onFailed with
 * its code and message unchanged; a success result is dropped.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IRefreshWifiCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

class WifiRefreshCallback implements IStringResultCallback {
    final IRefreshWifiCallback callback;

    WifiRefreshCallback(IRefreshWifiCallback callback) {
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
