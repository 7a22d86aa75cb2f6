package com.fenrofen.sdk.callback;

/**
 * Result of uploading an avatar: its url.
 */
public interface IAvatarCallback {

    /**
     * The url of the uploaded image, as the reply gave it.
     */
    void onSuccess(String url);

    void onError(int errorCode, String errorMsg);
}
