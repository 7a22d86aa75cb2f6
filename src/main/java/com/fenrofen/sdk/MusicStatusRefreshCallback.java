/*
 * Adapts a string-result callback to a music-status refresh callback; errors go to onFailed with
 * their code and message, and a successful result is not forwarded anywhere.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IRefreshMusicStatusCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

class MusicStatusRefreshCallback implements IStringResultCallback {
    final IRefreshMusicStatusCallback callback;

    MusicStatusRefreshCallback(IRefreshMusicStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.callback.onFailed(errorCode, errorMsg);
    }
}
