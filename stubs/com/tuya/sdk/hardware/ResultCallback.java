package com.tuya.sdk.hardware;

/**
 * The SDK's callback of a built request of this package, missing from the tree: written from its callers
 * (BaseLocalRequest and its subclasses).
 */
public interface ResultCallback<T> {
    void onSuccess(T result);
}
