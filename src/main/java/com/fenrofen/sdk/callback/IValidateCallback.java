package com.fenrofen.sdk.callback;

/**
 * Result of asking for a validation code.
 */
public interface IValidateCallback {

    void onSuccess(int timeLeft);

    void onError(int errorCode, String errorMsg);
}
