package com.tuya.smart.interior.mqtt;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): hears the MQTT link's state. */
public interface IMqttServerStatusCallback {
    void onConnectSuccess();

    void onConnectError(String code, String msg);
}
