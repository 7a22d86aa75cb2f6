/*
 * Adapts a string-result callback to a flight-refresh callback: errors pass to onFailed with the
 * same code and message, while a successful result is not forwarded anywhere.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IRefreshFlightCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

class FlightRefreshCallback implements IStringResultCallback {
    final IRefreshFlightCallback callback;

    FlightRefreshCallback(IRefreshFlightCallback callback) {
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
