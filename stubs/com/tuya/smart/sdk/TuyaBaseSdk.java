package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.android.base.TuyaSmartSdk;

import de.greenrobot.event.EventBus;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in
 * the tree call. Their events go through one EventBus (EventBus 2: subscribers' onEvent and onEventMainThread).
 */
public class TuyaBaseSdk {
    private static final EventBus EVENT_BUS = new EventBus();

    public static Application getApplication() {
        return TuyaSmartSdk.getApplication();
    }

    public static EventBus getEventBus() {
        return EVENT_BUS;
    }

    /** the phone's location that the app gives the SDK; the app gives none */
    public static String getLatitude() {
        return null;
    }

    public static String getLongitude() {
        return null;
    }
}
