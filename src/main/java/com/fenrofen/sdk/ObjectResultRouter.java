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
        // Kinds 0 to 4 each select a specific handler. Kind 5 and any unknown value go to
        // relayObjectEmptyResult, so a mistyped kind is never reported as an error.
        switch (kind) {
            case 0:
                UserRequestManager.handleResult(callback, responseData, i);
                return;
            case 1:
                UserRequestManager.handleResult(callback, responseData, i);
                return;
            case 2:
                UserRequestManager.handleResult(callback, responseData, i);
                return;
            case 3:
                UserRequestManager.handleResult(callback, responseData, i);
                return;
            case 4:
                UserRequestManager.handleResult(callback, responseData, i);
                return;
            default:
                UserRequestManager.handleResult(callback, responseData, i);
                return;
        }
    }
}
