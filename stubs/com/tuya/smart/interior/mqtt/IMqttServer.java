package com.tuya.smart.interior.mqtt;

import com.tuya.smart.sdk.api.IResultCallback;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface IMqttServer {
    void subscribe(String topic, IResultCallback callback);

    void unSubscribe(String topic, IResultCallback callback);

    /** whether the MQTT connection is up */
    boolean isRealConnect();

    void registerMqttCallback(IMqttServerStatusCallback callback);

    void unRegisterMqttCallback(IMqttServerStatusCallback callback);
}
