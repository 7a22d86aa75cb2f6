package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IRegisterCallback;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.ResponseHandler;

/**
 * Carries six request strings plus an extra object into the registration handler, so the handler
 * can use the original request values without having to rebuild them.
 */
public final class RegisterCallbackRouter implements ResponseHandler {
    public final IRegisterCallback callback;
    public final Object extra;
    public final int kind;
    public final UserRequestManager manager;
    public final String stringArg1;
    public final String stringArg2;
    public final String stringArg3;
    public final String stringArg4;
    public final String stringArg5;
    public final String stringArg6;

    /**
     * The string arguments are stored and passed on in exactly the given order. Swapping any of
     * them at the call site changes which value the handler receives.
     */
    public RegisterCallbackRouter(UserRequestManager userRequestManager, String str, String str2, String str3, String str4, String str5, String str6, IRegisterCallback iRegisterCallback, Object obj, int i) {
        this.kind = i;
        this.manager = userRequestManager;
        this.stringArg1 = str;
        this.stringArg2 = str2;
        this.stringArg3 = str3;
        this.stringArg4 = str4;
        this.stringArg5 = str5;
        this.stringArg6 = str6;
        this.callback = iRegisterCallback;
        this.extra = obj;
    }

    @Override
    public final void callback(ResponseData responseData, int i) {
        // Kind 0 is the older redirect (registerAccountOld), any other kind the register2
        // redirect (registerAccount); each then sends the registration.
        switch (this.kind) {
            case 0:
                UserRequestManager.forwardRegisterAccount(this.manager, this.stringArg1, this.stringArg2, this.stringArg3, this.stringArg4, this.stringArg5, this.stringArg6, this.callback, this.extra, responseData, i);
                return;
            default:
                this.manager.onRegister2Redirect(this.stringArg1, this.stringArg2, this.stringArg3, this.stringArg4, this.stringArg5, this.stringArg6, this.callback, this.extra, responseData, i);
                return;
        }
    }
}
