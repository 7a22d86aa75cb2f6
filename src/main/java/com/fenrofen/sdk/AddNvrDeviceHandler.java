package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IAddDeviceCallback;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.ResponseHandler;

/**
 * Treats result code 1001 as success and returns the nvrNum field from the JSON body.
 */
class AddNvrDeviceHandler implements ResponseHandler {
    final IAddDeviceCallback val$callback;

    AddNvrDeviceHandler(IAddDeviceCallback iAddDeviceCallback) {
        this.val$callback = iAddDeviceCallback;
    }

    @Override
    public void callback(ResponseData data, int reqId) {
        if (data.getResultCode() == 1001) {
            // optString yields an empty string rather than null when nvrNum is missing, and the
            // third argument is always null.
            this.val$callback.onSuccess(data.getResultCode(), data.getJsonBody().optString("nvrNum"), null);
        } else {
            this.val$callback.onError(data.getResultCode(), data.getMessage());
        }
    }
}
