/*
 * Carries the state of a validate or login request until its response arrives, then forwards it to
 * the matching UserRequestManager handler. The constructor that was used sets caseIndex, and that
 * index decides both the handler and how the stored ICallBack is cast back.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback.ICallBack;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.IValidateCallback;

public final class LoginValidateDispatcher implements com.fenrofen.sdk.callback2.ResponseHandler {
    public final UserRequestManager manager;
    public final Object extra;
    public final String account;
    public final String password;
    /**
     * Stored as the common ICallBack type; the cast in callback() matches only because each
     * constructor pairs its callback type with its own caseIndex.
     */
    public final ICallBack callback;
    public final int caseIndex;

    public LoginValidateDispatcher(UserRequestManager mgr, Object extra, String account, String password, IValidateCallback cb) {
        caseIndex = 0;
        this.manager = mgr;
        this.extra = extra;
        this.account = account;
        this.password = password;
        this.callback = cb;
    }

    /**
     * The parameter order differs from the validate constructor, with extra last; the compiler
     * tells the two apart by the callback type, not by position.
     */
    public LoginValidateDispatcher(UserRequestManager mgr, String account, String password, ILoginCallback cb, Object extra) {
        caseIndex = 1;
        this.manager = mgr;
        this.account = account;
        this.password = password;
        this.callback = cb;
        this.extra = extra;
    }

    // caseIndex 0 handles a validation response, any other value a login response.
    @Override
    public void callback(ResponseData responseData, int resultCode) {
        switch (caseIndex) {
            case 0: manager.handleValidateCodeResult((IValidateCallback) callback, responseData, resultCode); break;
            default: manager.handleLoginRedirectResponse(account, password, (ILoginCallback) callback, extra, responseData, resultCode); break;
        }
    }
}
