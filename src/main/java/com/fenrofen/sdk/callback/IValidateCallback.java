package com.fenrofen.sdk.callback;

/**
 * Result of asking for a validation code.
 */
public interface IValidateCallback extends ICallBack {

    /**
     * IValidateCallback extends ICallBack, so the login flow can pass it on like the other login
     * callbacks.
     */
    void onSuccess(int timeLeft);

    void onError(int errorCode, String errorMsg);
}
