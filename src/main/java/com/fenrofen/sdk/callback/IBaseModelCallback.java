package com.fenrofen.sdk.callback;

/**
 * Result of a request whose reply is parsed into a model of type T.
 */
public interface IBaseModelCallback<T> {

    void onSuccess(T model);

    /**
     * Failures use onFailed here, not onError as most callbacks name it.
     */
    void onFailed(int errorCode, String errorMsg);
}
