package com.fenrofen.sdk.callback;

/**
 * Result of uploading an audio file.
 */
public interface IUploadAudioCallback {

    void onSuccess(String result);

    void onError(int errorCode, String errorMsg);
}
