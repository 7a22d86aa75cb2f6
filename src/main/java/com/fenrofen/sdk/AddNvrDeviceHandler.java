/*
 * Handles the reply to adding an NVR device.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IAddDeviceCallback;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.ResponseHandler;

class AddNvrDeviceHandler implements ResponseHandler {
    final IAddDeviceCallback callback;

    AddNvrDeviceHandler(IAddDeviceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void callback(ResponseData data, int reqId) {
        // Only result code 1001 counts as success; it passes the code, the nvrNum from the JSON
        // body and null. Any other code goes to onError with the reply's message.
        if (data.getResultCode() == 1001) {
            this.callback.onSuccess(data.getResultCode(), data.getJsonBody().optString("nvrNum"), null);
        } else {
            this.callback.onError(data.getResultCode(), data.getMessage());
        }
    }
}
