package com.fenrofen.sdk.callback;

/**
 * Result of reading the devices shared with a friend.
 */
public interface IQueryDeviceListForFriendCallback {

    void onSuccess(String result);

    void onError(int errorCode, String errorMsg);
}
