/*
 * Hands a device-sharing reply to the caller's IShareForDevCallback through one of three static
 * UserRequestManager handlers, chosen by kind.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IShareForDevCallback;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.ResponseHandler;

public final class ShareForDevRouter implements ResponseHandler {
    public final IShareForDevCallback callback;
    public final int kind;

    public ShareForDevRouter(IShareForDevCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void callback(ResponseData responseData, int i) {
        switch (kind) {
            // Kinds 0 and 1 share a handler, and kind 2 uses the NVR variant.
            case 0:
                UserRequestManager.handleShareForDeviceResult(callback, responseData, i);
                return;
            case 1:
                UserRequestManager.handleShareForDeviceResult(callback, responseData, i);
                return;
            case 2:
                UserRequestManager.handleShareForNvrResult(callback, responseData, i);
                return;
            // Negative kinds and kinds above 2 fall through to forwardShareForDev rather than
            // being rejected.
            default:
                UserRequestManager.forwardShareForDev(callback, responseData, i);
                return;
        }
    }
}
