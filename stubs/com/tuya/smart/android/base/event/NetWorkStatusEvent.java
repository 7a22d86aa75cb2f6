package com.tuya.smart.android.base.event;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a subscriber of NetWorkStatusEventModel on the SDK's event bus. */
public interface NetWorkStatusEvent {
    void onEvent(NetWorkStatusEventModel event);
}
