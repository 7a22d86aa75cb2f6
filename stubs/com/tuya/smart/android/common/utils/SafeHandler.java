package com.tuya.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a plain Handler; destroy drops what is queued. */
public class SafeHandler extends Handler {
    public SafeHandler(Looper looper) {
        super(looper);
    }

    public SafeHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    public void destroy() {
        removeCallbacksAndMessages(null);
    }
}
