package com.tuya.sdk.mqtt;

/** The SDK's callback of this package, missing from the tree: written from its caller (MqttSignedPublisher): the bytes to publish. */
public interface SendCallback {
    void onSend(byte[] payload);
}
