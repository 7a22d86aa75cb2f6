package com.tuya.sdk.hardware;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.interior.device.confusebean.SandO;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * The SDK's sender of gateway commands of this package, missing from the tree: written from its caller
 * (SubDevActivatorImpl). The gateway is reached neither over the cloud's MQTT nor on the local network here: a
 * command reaches no device and its callback, if any, hears that it failed.
 */
public class DeviceCommander {
    public static final String ERROR_NO_DEVICE = "NO_DEVICE";

    /** opens the gateway's pairing window for that many seconds (0 closes it), on the local network */
    public static void enableWifiLocal(String gwId, int time, IResultCallback callback) {
        noDevice(gwId, callback);
    }

    public static void sendEnableWifi(String gwId, String pv, String localKey, JSONObject data, SandO sand, IResultCallback callback) {
        noDevice(gwId, callback);
    }

    public static void sendAddDeviceByMac(String gwId, String pv, String localKey, JSONObject data, SandO sand, IResultCallback callback) {
        noDevice(gwId, callback);
    }

    private static void noDevice(String gwId, IResultCallback callback) {
        if (callback != null) {
            callback.onError(ERROR_NO_DEVICE, "no device reached: " + gwId);
        }
    }
}
