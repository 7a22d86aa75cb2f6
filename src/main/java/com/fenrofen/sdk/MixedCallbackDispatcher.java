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
        UserRequestManager mgr = manager;
        Object a2 = arg2;
        Object a1 = arg1;
        // Argument order differs between cases: in the default case the callback is a1 and the
        // extra value is a2, the reverse of cases 0 and 1.
        switch (caseIndex) {
            case 0: UserRequestManager.handleResult((IResultCallback) a2, responseData, resultCode); break;
            // The raw HashMap is passed through without any checking of its generic type.
            case 1: UserRequestManager.forwardDeviceStatus(mgr, (HashMap) a1, (IDeviceStatusCallback) a2, responseData, resultCode); break;
            default: UserRequestManager.onDeviceListResult(mgr, (IDevListCallback) a1, a2, responseData, resultCode); break;
        }
    }
}
