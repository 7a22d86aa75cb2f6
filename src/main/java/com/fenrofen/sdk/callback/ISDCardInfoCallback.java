package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.SDCardInfo;

/**
 * Result of reading the SD card of a device.
 */
public interface ISDCardInfoCallback {

    void onSuccess(SDCardInfo sdCardInfo);

    void onFailed(int errorCode, String errorMsg);
}
