package com.fenrofen.sdk.callback;

/**
 * Result of the server redirect that sets the api, log and audio servers.
 */
public interface IRedirectCallback extends ICallBack {

    /**
     * IRedirectCallback extends ICallBack, so the login flow can hand it on together with the
     * other login callbacks.
     */
    void onSuccess();

    void onError(int errorCode, String errorMsg);
}
