/*
 * Runnable that starts the media SDK through one of three FenrofenSdk methods, picked by kind,
 * using the Context stored at construction.
 */
package com.fenrofen.sdk;

import android.content.Context;

public final class SdkInitTask implements Runnable {
    public final int kind;
    public final Context context;

    public SdkInitTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                FenrofenSdk.startMediaSdk(context);
                return;
            case 1:
                FenrofenSdk.startMediaSdkCompat(context);
                return;
            // Any kind other than 0 or 1 lands here.
            default:
                FenrofenSdk.startMediaSdkDefault(context);
                return;
        }
    }
}
