package com.tuya.sdk.mqttprotocol.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): an MQTT message of protocol 2.0, as JSON. */
public class PublishBean {
    private String pv;
    private long t;
    private String gwId;
    private int protocol;
    private String data;
    private String sign;

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
