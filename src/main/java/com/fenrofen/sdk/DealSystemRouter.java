/*
 * Relays a deal-system reply to one of two static UserRequestManager handlers, chosen by the kind
 * fixed at construction, and passes on the caller's callback, the reply and the request id
 * unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDealSystemCallback;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.ResponseHandler;

public final class DealSystemRouter implements ResponseHandler {
    public final IDealSystemCallback callback;
    public final int kind;

    public DealSystemRouter(IDealSystemCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void callback(ResponseData responseData, int i) {
        switch (kind) {
            case 0:
                UserRequestManager.handleDealSystemResult(callback, responseData, i);
                return;
            // Any kind other than 0, negative values included, takes this branch.
            default:
                UserRequestManager.forwardDealSystem(callback, responseData, i);
                return;
        }
    }
}
