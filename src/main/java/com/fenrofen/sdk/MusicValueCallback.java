/*
 * Adapts a string-result callback to a music-control callback that reports a value fixed at
 * construction: on success the reply string is ignored and the stored value is passed on instead.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

class MusicValueCallback implements IStringResultCallback {
    final IControlMusicCallback callback;
    final String value;

    MusicValueCallback(IControlMusicCallback callback, String value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void onSuccess(String result) {
        this.callback.onSuccess(this.value);
    }

    /**
     * Errors bypass the stored value and reach onFailed with the original code and message.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        this.callback.onFailed(errorCode, errorMsg);
    }
}
