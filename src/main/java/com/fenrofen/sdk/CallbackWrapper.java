/*
 * Wraps a plain IResultCallback as a ResponseHandler, and the caseIndex set at construction
 * decides which static UserRequestManager method receives the response and result code when
 * callback() runs. Unlike the manager-holding dispatchers, it keeps no manager reference, so every
 * route is a static call.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback.IResultCallback;

public final class CallbackWrapper implements com.fenrofen.sdk.callback2.ResponseHandler {
    public final IResultCallback callback;
    /**
     * Only 2, 4, 7 and 12 select a dedicated handler (relayVoidResult, handleEmptyResult,
     * handleConfirmResult and handleActionResult); every other value ends in handleResult.
     */
    public final int caseIndex;

    /**
     * Both fields are final, so the route for a wrapper cannot change after it is handed to a
     * request.
     */
    public CallbackWrapper(IResultCallback cb, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = cb;
    }

    // Routes the response to the UserRequestManager handler selected by caseIndex.
    @Override
    public void callback(ResponseData responseData, int resultCode) {
        switch (caseIndex) {
            case 0: UserRequestManager.handleResult(callback, responseData, resultCode); break;
            case 1: UserRequestManager.handleResult(callback, responseData, resultCode); break;
            case 2: UserRequestManager.relayVoidResult(callback, responseData, resultCode); break;
            case 3: UserRequestManager.handleResult(callback, responseData, resultCode); break;
            case 4: UserRequestManager.handleEmptyResult(callback, responseData, resultCode); break;
            case 5: UserRequestManager.handleResult(callback, responseData, resultCode); break;
            case 6: UserRequestManager.handleResult(callback, responseData, resultCode); break;
            case 7: UserRequestManager.handleConfirmResult(callback, responseData, resultCode); break;
            case 8: UserRequestManager.handleResult(callback, responseData, resultCode); break;
            case 9: UserRequestManager.handleResult(callback, responseData, resultCode); break;
            case 10: UserRequestManager.handleResult(callback, responseData, resultCode); break;
            case 11: UserRequestManager.handleResult(callback, responseData, resultCode); break;
            case 12: UserRequestManager.handleActionResult(callback, responseData, resultCode); break;
            // Any index other than 0 to 12 lands on handleResult.
            default: UserRequestManager.handleResult(callback, responseData, resultCode); break;
        }
    }
}
