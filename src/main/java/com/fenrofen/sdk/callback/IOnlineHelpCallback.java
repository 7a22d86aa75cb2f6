package com.fenrofen.sdk.callback;

/**
 * Result of asking for the online help page.
 */
public interface IOnlineHelpCallback {

    void onSuccess(String url, String type);

    void onError(int errorCode, String errorMsg);
}
