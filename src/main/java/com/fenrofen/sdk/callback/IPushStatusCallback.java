package com.fenrofen.sdk.callback;

/**
 * Result of switching the alarm push of a device: the push state now set.
 */
public interface IPushStatusCallback {

    void onSuccess(int closePush);

    void onError(int errorCode, String errorMsg);
}
