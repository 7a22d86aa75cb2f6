package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.UserInfo;
/**
 * Result of resetting a password.
 */
public interface IResetPasswordCallback {

    void onSuccess(UserInfo userInfo);

    void onError(int errorCode, String errorMsg);
}
