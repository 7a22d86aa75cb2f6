package com.fenrofen.sdk.callback;

/**
 * Result of asking for a validation code.
 */
public interface IValidateCallback {

    void onSuccess(String result);

    void onError(int errorCode, String errorMsg);
}
