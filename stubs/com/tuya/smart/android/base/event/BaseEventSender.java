package com.tuya.smart.android.base.event;

import com.tuya.smart.sdk.TuyaBaseSdk;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): posts an event on the SDK's event bus. */
public class BaseEventSender {
    public static void onEvent(Object event) {
        TuyaBaseSdk.getEventBus().post(event);
    }
}
