package com.fenrofen.sdk.callback;

/**
 * Result of reading the friends a device is shared with.
 */
public interface IQueryFriendListForDeviceCallback {

    void onSuccess(String result);

    void onError(int errorCode, String errorMsg);
}
