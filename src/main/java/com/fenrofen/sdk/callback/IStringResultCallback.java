package com.fenrofen.sdk.callback;

/**
 * Result of a request whose reply is handed on as its raw JSON text.
 */
public interface IStringResultCallback {

    void onSuccess(String result);

    void onError(int errorCode, String errorMsg);
}
