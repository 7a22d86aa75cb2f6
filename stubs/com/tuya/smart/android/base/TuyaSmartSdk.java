package com.tuya.smart.android.base;

import android.app.Application;

import com.tuya.smart.sdk.TuyaBaseSdk;

import de.greenrobot.event.EventBus;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the application that TuyaHomeSdk.init was given. */
public class TuyaSmartSdk {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /** The stand-in has no debug build. */
    public static boolean isDebug() {
        return false;
    }

    public static EventBus getEventBus() {
        return TuyaBaseSdk.getEventBus();
    }
}
