/*
 * Adapts an IRegisterCallback to ResponseHandler, with caseIndex choosing between two static
 * UserRequestManager routes that both receive the manager and the callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback.IRegisterCallback;

public final class RegisterDispatcher implements com.fenrofen.sdk.callback2.ResponseHandler {
    public final UserRequestManager manager;
    public final IRegisterCallback callback;
    /**
     * Set at construction and read only in callback().
     */
    public final int caseIndex;

    public RegisterDispatcher(UserRequestManager mgr, IRegisterCallback cb, int caseIndex) {
        this.caseIndex = caseIndex;
        this.manager = mgr;
        this.callback = cb;
    }

    // Routes the response to the UserRequestManager handler selected by caseIndex.
    @Override
    public void callback(ResponseData responseData, int resultCode) {
        // Index 0 goes to forwardRegister; 1 and every other value go to relayRegisterResult.
        switch (caseIndex) {
            case 0: UserRequestManager.forwardRegister(manager, callback, responseData, resultCode); break;
            case 1: UserRequestManager.relayRegisterResult(manager, callback, responseData, resultCode); break;
            default: UserRequestManager.relayRegisterResult(manager, callback, responseData, resultCode); break;
        }
    }
}
