/*
 * Adapts a string-result callback to a music-control callback: on success the reply is discarded
 * and an empty string is passed on, while errors are forwarded unchanged to onFailed.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

class MusicEmptyValueCallback implements IStringResultCallback {
    final IControlMusicCallback callback;

    MusicEmptyValueCallback(IControlMusicCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        this.callback.onSuccess("");
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.callback.onFailed(errorCode, errorMsg);
    }
}
