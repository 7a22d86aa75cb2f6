package com.fenrofen.sdk.callback;

/**
 * Result of reading all device shares of the user.
 */
public interface IShareDeviceListCallback {

    void onSuccess(String result);

    void onError(int errorCode, String errorMsg);
}
