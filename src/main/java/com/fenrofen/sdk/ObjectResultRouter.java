package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.ResponseHandler;

/**
 * Routes plain result responses with a pass-through Object target to one of six handlers.
 */
public final class ObjectResultRouter implements ResponseHandler {
    public final IResultCallback callback;
    public final int kind;
    public final Object target;

    /**
     * Unlike ObjectStringCallbackRouter, this constructor takes the target first and the kind
     * last.
     */
    public ObjectResultRouter(Object target, IResultCallback callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void callback(ResponseData responseData, int i) {
        // Kinds 0, 1, 4 and 5 select the handler of their request, which logs under the target's
        // class name. Kinds 2, 3 and any unknown value go to handleResult, so a mistyped kind is
        // never reported as an error.
        switch (kind) {
            case 0:
                UserRequestManager.handleDealShareMessageResult(target, callback, responseData, i);
                return;
            case 1:
                UserRequestManager.handleCancelShareResponse(target, callback, responseData, i);
                return;
            case 2:
                UserRequestManager.handleResult(callback, responseData, i);
                return;
            case 3:
                UserRequestManager.handleResult(callback, responseData, i);
                return;
            case 4:
                UserRequestManager.handleDeleteHistoricalContactResult(target, callback, responseData, i);
                return;
            case 5:
                UserRequestManager.handleShareDeviceResult(target, callback, responseData, i);
                return;
            default:
                UserRequestManager.handleResult(callback, responseData, i);
                return;
        }
    }
}
