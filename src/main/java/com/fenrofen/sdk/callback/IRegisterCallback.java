package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.UserInfo;

/**
 * Result of registering an account: the new user.
 */
public interface IRegisterCallback {

    void onSuccess(UserInfo userInfo);

    void onError(int errorCode, String errorMsg);
}
