package com.tuya.utils;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Fresco, which shows the cameras' alarm snapshots, is set up once for the app.
 */
public class FrescoManager {

    public static void initFresco(Context context) {
        // Must run before any Fresco view is inflated.
        Fresco.initialize(context);
    }
}
