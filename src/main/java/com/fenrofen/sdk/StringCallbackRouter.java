/*
 * Routes a reply for an IStringResultCallback by kind. Most kinds go to
 * UserRequestManager.deliverStringResult, and eight kinds (0, 3, 5, 9, 14, 19, 21, 26) reach a
 * handler of their own. The router keeps no manager; the two branches that need one get it from
 * UserRequestManager.getInstance() when the reply arrives.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.ResponseHandler;

public final class StringCallbackRouter implements ResponseHandler {
    public final int kind;
    public final IStringResultCallback callback;

    /**
     * The parameter order is kind then callback, the opposite of routers such as DealSystemRouter
     * that take the callback first.
     */
    public StringCallbackRouter(int kind, IStringResultCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void callback(ResponseData responseData, int i) {
        switch (kind) {
            case 0:
                // Kind 0 goes to relayIntercomOssTokenResult rather than the shared
                // deliverStringResult.
                UserRequestManager.relayIntercomOssTokenResult(callback, responseData, i);
                return;
            case 1:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 2:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 3:
                UserRequestManager.onStopPtzResult(callback, responseData, i);
                return;
            case 4:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 5:
                // This is the only instance-method call in the switch; the singleton is looked up
                // on each reply instead of being captured at construction, so it is whatever
                // getInstance returns at that moment.
                UserRequestManager.getInstance().onSetFlightLightStatusResult(callback, responseData, i);
                return;
            case 6:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 7:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 8:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 9:
                UserRequestManager.relayAccessTokenResult(callback, responseData, i);
                return;
            case 10:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 11:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 12:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 13:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 14:
                // relayRecordStringResult is static but takes the manager as its first argument,
                // again fetched from getInstance().
                UserRequestManager.relayRecordStringResult(UserRequestManager.getInstance(), callback, responseData, i);
                return;
            case 15:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 16:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 17:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 18:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 19:
                // onRefreshPropertyResult is also what UserStringRouter's kind 2 reaches, so one
                // handler serves both routers.
                UserRequestManager.onRefreshPropertyResult(callback, responseData, i);
                return;
            case 20:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 21:
                // Kind 21 calls relayStringResult, a different method from deliverStringResult
                // despite the similar name.
                UserRequestManager.relayStringResult(callback, responseData, i);
                return;
            case 22:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 23:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 24:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 25:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 26:
                // Like the other dedicated cases, handleSetSleepTimeListResult receives the same
                // three arguments as deliverStringResult, so moving a kind to another handler
                // needs no new fields.
                UserRequestManager.handleSetSleepTimeListResult(callback, responseData, i);
                return;
            case 27:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            case 28:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
            // Values below 0 or above 28 land here and get the plain deliverStringResult handling,
            // so a new dedicated kind needs its own case above this branch.
            default:
                UserRequestManager.deliverStringResult(callback, responseData, i);
                return;
        }
    }
}
