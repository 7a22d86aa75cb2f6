package com.fenrofen.sdk.callback;

/**
 * Result of a token request.
 */
public interface IGetTokenCallback {

    void onSuccess(String token, int timeExpire, int smartSwitch);

    void onError(int errorCode, String errorMsg);
}
