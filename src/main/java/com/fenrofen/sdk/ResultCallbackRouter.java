/*
 * Forwards a reply and its request id, with the stored IResultCallback, to the static
 * UserRequestManager.handleResult.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.ResponseHandler;

public final class ResultCallbackRouter implements ResponseHandler {
    public final IResultCallback callback;
    public final int kind;
    public final UserRequestManager manager;

    public ResultCallbackRouter(UserRequestManager manager, IResultCallback callback, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void callback(ResponseData responseData, int i) {
        // Both branches make the same static call, so every kind value, unlisted ones included, is
        // handled the same way.
        switch (kind) {
            case 0:
                UserRequestManager.handleResult(callback, responseData, i);
                return;
            default:
                UserRequestManager.handleResult(callback, responseData, i);
                return;
        }
    }
}
