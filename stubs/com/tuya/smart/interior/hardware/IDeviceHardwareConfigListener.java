package com.tuya.smart.interior.hardware;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface IDeviceHardwareConfigListener {
    void onDevConfigResult(String devId);

    void onDevConfigResult(int version, String result);
}
