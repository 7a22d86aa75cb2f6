package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * On success this reports the value captured at construction, not the result text, so the caller
 * gets back what it sent.
 */
class MusicValueCallback implements IStringResultCallback {
    final IControlMusicCallback val$callback;
    final String val$value;

    MusicValueCallback(IControlMusicCallback iControlMusicCallback, String str) {
        this.val$callback = iControlMusicCallback;
        this.val$value = str;
    }

    @Override
    public void onSuccess(String result) {
        this.val$callback.onSuccess(this.val$value);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.val$callback.onFailed(errorCode, errorMsg);
    }
}
