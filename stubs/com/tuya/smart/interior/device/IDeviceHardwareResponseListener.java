package com.tuya.smart.interior.device;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface IDeviceHardwareResponseListener {
    void onResponse(String devId, int frameType, boolean success, byte[] data);
}
