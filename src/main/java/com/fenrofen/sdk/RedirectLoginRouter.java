/*
 * Holds a pending login-2 or redirect request until its reply arrives, then passes the stored
 * strings, callback and extra object to a static UserRequestManager relay. The constructor used
 * fixes kind, and kind fixes which callback type the shared callback field is cast back to in
 * callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ICallBack;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.IRedirectCallback;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.ResponseHandler;

public final class RedirectLoginRouter implements ResponseHandler {
    public final ICallBack callback;
    public final Object extra;
    public final int kind;
    public final UserRequestManager manager;
    public final String stringArg1;
    public final String stringArg2;
    public final String stringArg3;

    /**
     * Sets kind 0 and takes an ILoginCallback, so the ILoginCallback cast in the kind 0 branch
     * matches what was stored.
     */
    public RedirectLoginRouter(UserRequestManager manager, String stringArg1, String stringArg2, String stringArg3, ILoginCallback callback, Object extra) {
        this.kind = 0;
        this.manager = manager;
        this.stringArg1 = stringArg1;
        this.stringArg2 = stringArg2;
        this.stringArg3 = stringArg3;
        this.callback = callback;
        this.extra = extra;
    }

    /**
     * Sets kind 1 with an IRedirectCallback; here the callback is the third argument, not the
     * fifth as in the other constructor.
     */
    public RedirectLoginRouter(UserRequestManager manager, String stringArg1, IRedirectCallback callback, String stringArg2, String stringArg3, Object extra) {
        this.kind = 1;
        this.manager = manager;
        this.stringArg1 = stringArg1;
        this.callback = callback;
        this.stringArg2 = stringArg2;
        this.stringArg3 = stringArg3;
        this.extra = extra;
    }

    @Override
    public final void callback(ResponseData responseData, int i) {
        switch (kind) {
            case 0:
                UserRequestManager.relayLogin2RedirectResult(this.manager, this.stringArg1, this.stringArg2, this.stringArg3, (ILoginCallback) callback, this.extra, responseData, i);
                return;
            // On this path only stringArg1 and the callback reach relayRedirectResult.
            default:
                UserRequestManager.relayRedirectResult(this.stringArg1, (IRedirectCallback) callback, responseData, i);
                return;
        }
    }
}
