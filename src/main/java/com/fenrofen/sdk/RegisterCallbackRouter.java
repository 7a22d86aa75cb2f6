/*
 * Holds every registration field of one pending register request until the server's redirect reply
 * arrives, then passes them with that reply and its request id to one of two UserRequestManager
 * methods. The fields are final and set once, so the same values reach whichever method kind
 * selects.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IRegisterCallback;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.ResponseHandler;

public final class RegisterCallbackRouter implements ResponseHandler {
    public final IRegisterCallback callback;
    public final Object extra;
    public final int kind;
    public final UserRequestManager manager;
    public final String account;
    public final String countryCode;
    public final String phoneCode;
    public final String password;
    public final String nickName;
    public final String verificationCode;

    /**
     * Nothing is checked or copied here, so a null password or callback is stored as it is and
     * first surfaces when callback runs.
     */
    public RegisterCallbackRouter(UserRequestManager manager, String account, String countryCode, String phoneCode, String password, String nickName, String verificationCode, IRegisterCallback callback, Object extra, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.account = account;
        this.countryCode = countryCode;
        this.phoneCode = phoneCode;
        this.password = password;
        this.nickName = nickName;
        this.verificationCode = verificationCode;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public final void callback(ResponseData responseData, int i) {
        // Kind 0 is the older redirect (registerAccountOld), any other kind the register2
        // redirect (registerAccount); each then sends the registration.
        switch (this.kind) {
            case 0:
                // This is a static call, so the manager is passed in explicitly; the default
                // branch calls an instance method on it instead.
                UserRequestManager.forwardRegisterAccount(this.manager, this.account, this.countryCode, this.phoneCode, this.password, this.nickName, this.verificationCode, this.callback, this.extra, responseData, i);
                return;
            default:
                this.manager.onRegister2Redirect(this.account, this.countryCode, this.phoneCode, this.password, this.nickName, this.verificationCode, this.callback, this.extra, responseData, i);
                return;
        }
    }
}
