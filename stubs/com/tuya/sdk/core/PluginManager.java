package com.tuya.sdk.core;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the SDK's registry of plugins
 * (user, device, BLE, MQTT, log). None of those plugins is rebuilt, so none is registered: every lookup finds none,
 * which the SDK pieces in the tree handle.
 */
public class PluginManager {
    public static <T> T service(Class<T> type) {
        return null;
    }
}
