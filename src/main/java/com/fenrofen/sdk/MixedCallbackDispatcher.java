package com.fenrofen.sdk;

import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback.IDevListCallback;
import com.fenrofen.sdk.callback.IDeviceStatusCallback;
import com.fenrofen.sdk.callback.IResultCallback;

import java.util.HashMap;

/**
 * Keeps the manager typed, but arg1 and arg2 change meaning depending on the case.
 */
public final class MixedCallbackDispatcher implements com.fenrofen.sdk.callback2.ResponseHandler {
    public final UserRequestManager manager;
    public final Object arg1;
    public final Object arg2;
    public final int caseIndex;

    public MixedCallbackDispatcher(UserRequestManager mgr, Object arg1, Object arg2, int caseIndex) {
        this.caseIndex = caseIndex;
        this.manager = mgr;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    // Routes the response to the UserRequestManager handler selected by caseIndex.
    @Override
    public void callback(ResponseData responseData, int resultCode) {
        // Argument order differs between cases: in the default case the callback is arg1 and the
        // extra value is arg2, the reverse of cases 0 and 1.
        switch (caseIndex) {
            case 0: UserRequestManager.handleResult((IResultCallback) arg2, responseData, resultCode); break;
            // The raw HashMap is passed through without any checking of its generic type.
            case 1: UserRequestManager.forwardDeviceStatus(manager, (HashMap) arg1, (IDeviceStatusCallback) arg2, responseData, resultCode); break;
            default: UserRequestManager.onDeviceListResult(manager, (IDevListCallback) arg1, arg2, responseData, resultCode); break;
        }
    }
}
