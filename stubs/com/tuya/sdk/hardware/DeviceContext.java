package com.tuya.sdk.hardware;

/**
 * The SDK's context of a frame from a device on the local network, of this package, missing from the tree: written
 * from its callers (DpResponseHandler, Protocol34ResponseHandler). No device is reached on the local network here,
 * so no frame comes: there is no device, no data and no key cache.
 */
public class DeviceContext {
    public static String getDevId() {
        return null;
    }

    public static byte[] getRawData() {
        return null;
    }

    public static DeviceKeyCache getKeyCache() {
        return null;
    }
}
