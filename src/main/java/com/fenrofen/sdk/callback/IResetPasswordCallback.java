package com.fenrofen.sdk.callback;

/**
 * Result of resetting a password.
 */
public interface IResetPasswordCallback {

    void onSuccess(String result);

    void onError(int errorCode, String errorMsg);
}
