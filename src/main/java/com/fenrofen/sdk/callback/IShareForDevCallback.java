package com.fenrofen.sdk.callback;

/**
 * Result of sharing a device with users (or taking it back).
 */
public interface IShareForDevCallback {

    /**
     * userIDS is one string covering all the users, not a list.
     */
    void onSuccess(String userIDS, String deviceID);

    void onError(int errorCode, String errorMsg);
}
