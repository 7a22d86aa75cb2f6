package com.tuya.sdk.mqttprotocol.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): an MQTT message of protocol 2.1, as JSON. */
public class PublishBean2_1 {
    private Object data;
    private int protocol;
    private long t;
    private int s;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }
}
