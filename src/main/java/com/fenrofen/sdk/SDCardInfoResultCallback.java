/*
 * Wraps another SD card info callback and hands both the SDCardInfo from a success and the code
 * and message from a failure straight through to it.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.SDCardInfo;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;

class SDCardInfoResultCallback implements ISDCardInfoCallback {
    final ISDCardInfoCallback callback;

    SDCardInfoResultCallback(ISDCardInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(SDCardInfo sdCardInfo) {
        this.callback.onSuccess(sdCardInfo);
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        this.callback.onFailed(errorCode, errorMsg);
    }
}
