package com.fenrofen.sdk.qrcode;

import android.content.Context;

/**
 * Start-up of the QR code part of the SDK: it keeps the application context that the SDK was
 * started with.
 */
public class SdkInitHelper {
    private static Context appContext;

    public static void init(Context context) {
        // The application context is kept, so no Activity outlives its screen in this static
        // field. getContext is null until init has run.
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
