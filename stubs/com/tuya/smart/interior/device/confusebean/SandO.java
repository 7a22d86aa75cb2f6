package com.tuya.smart.interior.device.confusebean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device's frame sequence number, counted up before each frame. */
public class SandO {
    private int s;

    public void SAdd() {
        s++;
    }
}
