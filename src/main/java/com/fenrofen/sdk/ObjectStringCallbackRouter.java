/*
 * Passes a reply for an IStringResultCallback to a static UserRequestManager method. Whatever the
 * kind, the callback, the reply and the request id go to UserRequestManager.deliverStringResult,
 * so kind labels the request but does not change where the reply goes.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.ResponseHandler;

public final class ObjectStringCallbackRouter implements ResponseHandler {
    public final IStringResultCallback callback;
    public final int kind;
    public final Object target;

    /**
     * The parameter order is kind, callback, target, the reverse of ObjectResultRouter's target,
     * callback, kind, so check the order when moving a call site between the two.
     */
    public ObjectStringCallbackRouter(int kind, IStringResultCallback callback, Object target) {
        this.kind = kind;
        this.target = target;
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
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 3:
                UserRequestManager.deliverStringResult(callback, responseData, i);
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
            // With the default branch, negative and unlisted kinds get the same handling as the
            // listed ones.
            default:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
        }
    }
}
