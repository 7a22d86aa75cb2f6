package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.FenrofenDevice;

/**
 * Result of reading the device list of the user.
 */
public interface IDevListCallback {

    void onSuccess(FenrofenDevice fenrofenDevice);

    void onError(int errorCode, String errorMsg);
}
