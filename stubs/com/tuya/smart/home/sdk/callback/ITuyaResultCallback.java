package com.tuya.smart.home.sdk.callback;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public interface ITuyaResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
