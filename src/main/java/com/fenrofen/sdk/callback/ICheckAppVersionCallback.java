package com.fenrofen.sdk.callback;

/**
 * Result of the app version check.
 */
public interface ICheckAppVersionCallback {

    /**
     * The reply is handed on as text; the caller parses it.
     */
    void onSuccess(String result);

    void onError(int errorCode, String errorMsg);
}
