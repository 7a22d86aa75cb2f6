package com.fenrofen.sdk.callback;

/**
 * Result of checking the status of NVRs.
 */
public interface INVRStatusCallback {

    void onSuccess(String result);

    void onError(int errorCode, String errorMsg);
}
