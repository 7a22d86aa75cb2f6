package com.tuya.sdk.hardware;

import com.tuya.sdk.hardwareprotocol.bean.HDpResponse;
import com.tuya.smart.android.common.utils.L;

/**
 * The SDK's base of the handlers of a device's frames on the local network, of this package, missing from the tree:
 * written from its subclasses (DpResponseHandler, Protocol34ResponseHandler). The frame is read from DeviceContext;
 * the SDK's delivery of a device's data points is not rebuilt: dispatch logs them.
 */
public abstract class LocalResponseBase {
    public static final String TAG = "LocalResponse";

    public LocalResponseBase(ResponseConfig config) {
    }

    public void handleResponse(ResponseCallback callback) {
    }

    public void dispatch(HDpResponse response) {
        L.d(TAG, "dps of " + DeviceContext.getDevId() + ": " + response);
    }
}
