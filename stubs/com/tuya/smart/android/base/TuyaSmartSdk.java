package com.tuya.smart.android.base;

import android.app.Application;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the application that TuyaHomeSdk.init was given. */
public class TuyaSmartSdk {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
