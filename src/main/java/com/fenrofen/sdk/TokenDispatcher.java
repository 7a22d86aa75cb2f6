/*
 * Adapts an IGetTokenCallback to ResponseHandler. The caseIndex given at construction picks
 * forwardGetToken (0) or relayGetTokenResult (any other value) when the response arrives; both are
 * static UserRequestManager methods that receive the manager and the callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback.IGetTokenCallback;

public final class TokenDispatcher implements com.fenrofen.sdk.callback2.ResponseHandler {
    public final UserRequestManager manager;
    public final IGetTokenCallback callback;
    /**
     * Read only in callback(); because the default case calls the same method as case 1, every
     * index value reaches a handler.
     */
    public final int caseIndex;

    public TokenDispatcher(UserRequestManager mgr, IGetTokenCallback cb, int caseIndex) {
        this.caseIndex = caseIndex;
        this.manager = mgr;
        this.callback = cb;
    }

    // Routes the response to the UserRequestManager handler selected by caseIndex.
    @Override
    public void callback(ResponseData responseData, int resultCode) {
        switch (caseIndex) {
            case 0: UserRequestManager.forwardGetToken(manager, callback, responseData, resultCode); break;
            case 1: UserRequestManager.relayGetTokenResult(manager, callback, responseData, resultCode); break;
            // Every index other than 0 and 1 is handled as case 1 (handleTokenResponse).
            default: UserRequestManager.relayGetTokenResult(manager, callback, responseData, resultCode); break;
        }
    }
}
