package com.fenrofen.sdk.callback;

/**
 * Result of uploading a voice mail.
 */
public interface IUploadVoiceMailCallback {

    void onSuccess(String result);

    void onError(int errorCode, String errorMsg);
}
