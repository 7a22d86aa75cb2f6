package com.fenrofen.sdk.callback;

/**
 * Result of reading the system messages.
 */
public interface ISystemMessageCallback {

    void onSuccess(String result);

    void onError(int errorCode, String errorMsg);
}
