package com.fenrofen.sdk.callback;

/**
 * Result of a logout.
 */
public interface ILogoutCallback {

    void onSuccess(int resultCode);

    void onError(int errorCode, String errorMsg);
}
