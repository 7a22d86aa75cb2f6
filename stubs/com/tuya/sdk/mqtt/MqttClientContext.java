package com.tuya.sdk.mqtt;

/**
 * The SDK's message context of this package, missing from the tree: written from its caller (MqttSenderBase): what
 * a message to a device carries: the device (gateway) id, the time, the protocol version and number, the payload and
 * the device's key.
 */
public class MqttClientContext {
    public String gwId;
    public long t;
    public String pv;
    public int protocol;
    public Object payload;
    public String key;
}
