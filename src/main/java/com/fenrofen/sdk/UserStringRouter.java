/*
 * Routes an IStringResultCallback reply by kind to a static UserRequestManager method. Kinds 2 and
 * 3 and the default branch each have their own handler, and the other listed kinds share
 * deliverStringResult.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.ResponseHandler;

public final class UserStringRouter implements ResponseHandler {
    public final IStringResultCallback callback;
    public final int kind;

    public UserStringRouter(int kind, IStringResultCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void callback(ResponseData responseData, int i) {
        switch (kind) {
            case 0:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 1:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 2:
                // This is the same handler as StringCallbackRouter's kind 19.
                UserRequestManager.onRefreshPropertyResult(callback, responseData, i);
                return;
            case 3:
                // handleUpgradeDeviceIot gets the same callback, reply and request id as every
                // other branch.
                UserRequestManager.handleUpgradeDeviceIot(callback, responseData, i);
                return;
            case 4:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 5:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 6:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 7:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 8:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            // Unlike the other string routers, the fallback here is handleSetCloudUploadEnable,
            // not deliverStringResult, so any kind above 8 or below 0 is handled as that request;
            // a new kind needs its own case to avoid this.
            default:
                UserRequestManager.handleSetCloudUploadEnable(callback, responseData, i);
                return;
        }
    }
}
