package com.tuya.sdk.hardware;

import com.tuya.smart.sdk.api.IResultCallback;

/**
 * The SDK's sender of AP-mode pairing commands of this package, missing from the tree: written from its caller
 * (ApConfigManager). The gateway's own access point is not reached here: a command reaches no device and its
 * callback hears that it failed.
 */
public class ApCommandSender {
    /** nothing to open: no device is reached */
    public static void initialize() {
    }

    /** the gateway's Wi-Fi (ssid and password) or its cloud addresses */
    public static void sendCommand(String gwId, String first, String second, IResultCallback callback) {
        callback.onError(DeviceCommander.ERROR_NO_DEVICE, "no device reached: " + gwId);
    }

    public static void completeActivation(String gwId) {
    }
}
