package com.fenrofen.sdk.callback;

/**
 * Result of a payment request: the raw reply (order or sign).
 */
public interface IPayCallback {

    void onSuccess(String result);

    void onError(int errorCode, String errorMsg);
}
