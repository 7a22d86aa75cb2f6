package com.syteno.camera.devicecontrol;

/**
 * Entry point of the camera control layer: one controller per call, over the device's data points.
 */
public class TuyaCameraDeviceControlSDK {

    public static ITuyaCameraDevice getCameraDeviceInstance(String devId) {
        // Returns a new controller on every call, so callers should keep the one they register
        // callbacks on.
        return new CameraDeviceCotroller(devId);
    }
}
