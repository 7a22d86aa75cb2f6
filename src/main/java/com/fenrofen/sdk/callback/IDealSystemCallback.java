package com.fenrofen.sdk.callback;

/**
 * Result of answering a friend or share request: the id of the message dealt with.
 */
public interface IDealSystemCallback {

    /**
     * msgID is a long, unlike the String ids most callbacks here use.
     */
    void onSuccess(long msgID);

    void onError(int errorCode, String errorMsg);
}
