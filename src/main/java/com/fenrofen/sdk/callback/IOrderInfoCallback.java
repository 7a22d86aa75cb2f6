package com.fenrofen.sdk.callback;

/**
 * Result of reading an order.
 */
public interface IOrderInfoCallback {

    void onSuccess(String result);

    void onError(int errorCode, String errorMsg);
}
