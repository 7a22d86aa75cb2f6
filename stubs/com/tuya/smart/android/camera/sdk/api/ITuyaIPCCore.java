package com.tuya.smart.android.camera.sdk.api;

import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;

/** Stand-in for the Tuya IPC SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public interface ITuyaIPCCore {
    ITuyaSmartCameraP2P createCameraP2P(String devId);

    int getP2PType(String devId);

    /** a battery camera that sleeps until it is woken */
    boolean isLowPowerDevice(String devId);
}
