package com.fenrofen.sdk.callback;

/**
 * Result of a music command (play, pause, next ...): the music id it acts on.
 */
public interface IControlMusicCallback {

    /**
     * Both overloads are abstract, so an implementation must write both, and a lambda cannot
     * serve.
     */
    void onSuccess();

    void onSuccess(String musicID);

    void onFailed(int errorCode, String errorMsg);
}
