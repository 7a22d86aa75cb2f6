package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.ResponseHandler;

/**
 * Routes login responses to the UserRequestManager handler of each login request. Each handler
 * receives the callback and the account string captured when the request was made.
 */
public final class LoginCallbackRouter implements ResponseHandler {
    public final String account;
    public final ILoginCallback callback;
    public final int kind;
    public final UserRequestManager manager;

    /**
     * Both constructors store the same fields and differ only in parameter order, so either can be
     * used to build the same router.
     */
    public LoginCallbackRouter(UserRequestManager manager, ILoginCallback callback, String account, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.callback = callback;
        this.account = account;
    }

    @Override
    public final void callback(ResponseData responseData, int i) {
        // Kinds 0 to 4 are explicit. Every other value goes to forwardLogin, so an invalid kind is
        // never rejected.
        switch (kind) {
            case 0:
                // loginWithUid2 (/vendor/app/login/sdk): the user comes in "result"
                manager.onLoginWithUid2Result(account, callback, responseData, i);
                return;
            case 1:
                // the third-party login: the user comes in "result"
                manager.handleThirdPartyLoginResult(callback, account, responseData, i);
                return;
            case 2:
                // Unlike the other routers, the request id comes first in this call, matching the
                // handler signature.
                UserRequestManager.relayLoginResponse(i, manager, responseData, callback, account);
                return;
            case 3:
                // postLogin (/platform/app/user/login2): the user comes in "result"
                manager.handleLoginResult(callback, account, responseData, i);
                return;
            case 4:
                // login2 (postLogin2): its reply carries the IoT broker ("iot"), which
                // handleLogin2Result keeps beside the user
                manager.handleLogin2Result(callback, account, responseData, i);
                return;
            default:
                UserRequestManager.forwardLogin(i, manager, responseData, callback, account);
                return;
        }
    }

    public LoginCallbackRouter(UserRequestManager manager, String account, ILoginCallback callback, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.account = account;
        this.callback = callback;
    }
}
