package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

/**
 * Receives the QR code image made for a device.
 */
public interface ICreateQRCodeCallback {

    /**
     * This is the only method, so a lambda can implement it; no failure is reported through this
     * interface.
     */
    void onSuccess(Bitmap bitmap);
}
