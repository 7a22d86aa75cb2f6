package com.tuya.smart.interior.event;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a subscriber of ZigbeeSubDevDpUpdateEventModel on the SDK's event bus. */
public interface ZigbeeSubDevDpUpdateEvent {
    void onEventMainThread(ZigbeeSubDevDpUpdateEventModel event);
}
