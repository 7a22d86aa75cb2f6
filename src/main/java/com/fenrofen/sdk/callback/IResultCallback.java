package com.fenrofen.sdk.callback;

/**
 * Result of a request that returns nothing but success or an error.
 */
public interface IResultCallback {

    void onSuccess();

    void onError(int errorCode, String errorMsg);
}
