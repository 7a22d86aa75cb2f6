package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.UserInfo;

/**
 * Result of a login: the signed-in user.
 */
public interface ILoginCallback extends ICallBack {

    /**
     * ILoginCallback extends ICallBack, so the login flow can hand it around with the redirect and
     * validate callbacks.
     */
    void onSuccess(UserInfo userInfo);

    void onError(int errorCode, String errorMsg);
}
