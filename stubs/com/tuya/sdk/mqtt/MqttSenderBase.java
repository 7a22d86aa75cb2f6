package com.tuya.sdk.mqtt;

/**
 * The SDK's base of this package's message senders, missing from the tree: written from its caller
 * (MqttSignedPublisher): it takes the message's parts from the context, and a sender builds the bytes to publish.
 */
public abstract class MqttSenderBase {
    public String gwId;
    public long t;
    public String pv;
    public int protocol;
    public Object payload;
    public String key;

    public MqttSenderBase(MqttClientContext context) {
        gwId = context.gwId;
        t = context.t;
        pv = context.pv;
        protocol = context.protocol;
        payload = context.payload;
        key = context.key;
    }

    public abstract void send(SendCallback callback);
}
