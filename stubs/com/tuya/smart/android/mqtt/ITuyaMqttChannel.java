package com.tuya.smart.android.mqtt;

import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Map;

/**
 * Stand-in for the Tuya SDK's MQTT channel to the devices, the type of ITuyaDevicePlugin.getMqttChannelInstance (the
 * SDK is on no registry here; the tree does not name the type, the name is this stand-in's own): the members that
 * the SDK pieces in the tree call.
 */
public interface ITuyaMqttChannel {
    void registerMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener);

    void unRegisterMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener);

    void sendDeviceMqttMessage(String devId, Map<String, Object> data, int protocol, IResultCallback callback);
}
