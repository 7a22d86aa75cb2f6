package com.tuya.smart.interior.event;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a subscriber of DeviceUpdateEventModel on the SDK's event bus. */
public interface DeviceUpdateEvent {
    void onEventMainThread(DeviceUpdateEventModel event);
}
