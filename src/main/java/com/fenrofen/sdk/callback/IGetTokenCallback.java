package com.fenrofen.sdk.callback;

/**
 * Result of a token request.
 */
public interface IGetTokenCallback {

    void onSuccess(String token, String userID, String expireTime);

    void onError(int errorCode, String errorMsg);
}
