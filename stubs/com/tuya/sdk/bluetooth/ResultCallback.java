package com.tuya.sdk.bluetooth;

/**
 * The SDK's result callback of this package, missing from the tree: written from its callers (BleDeviceController and
 * the protocol delegates). P1SecurityDelegate calls onFailure, the other callers onError: one answer.
 */
public interface ResultCallback<T> {
    void onSuccess(T data);

    void onError(int code, String msg);

    default void onFailure(int code, String msg) {
        onError(code, msg);
    }
}
