/*
 * Turns a response into a plain success-or-error outcome: result code 1001 calls onSuccess with no
 * data, and any other code calls onError with the response's code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.ResponseHandler;

class ResultHandler implements ResponseHandler {
    final IResultCallback callback;

    ResultHandler(IResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void callback(ResponseData data, int reqId) {
        if (data.getResultCode() == 1001) {
            this.callback.onSuccess();
        } else {
            this.callback.onError(data.getResultCode(), data.getMessage());
        }
    }
}
