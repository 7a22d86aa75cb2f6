package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * Broker of the legacy MQTT channel: product key, device name and secret sign the login.
 */
public class MqttInfo implements Serializable, Cloneable {
    private String hostname;
    /**
     * The port and keep-alive are text. Nothing here checks that they are numbers.
     */
    private String tlsport;
    private String keepalive;
    private String productKey;
    private String deviceName;
    /**
     * This field is not transient, so the secret is written out with the object on serialization.
     */
    private String iotSecret;

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getTlsport() {
        return tlsport;
    }

    public void setTlsport(String tlsport) {
        this.tlsport = tlsport;
    }

    public String getKeepalive() {
        return keepalive;
    }

    public void setKeepalive(String keepalive) {
        this.keepalive = keepalive;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIotSecret() {
        return iotSecret;
    }

    public void setIotSecret(String iotSecret) {
        this.iotSecret = iotSecret;
    }

    /**
     * A shallow copy: the session keeps its own object, so later edits by a caller do not reach it.
     */
    @Override
    public MqttInfo clone() {
        try {
            // All fields are immutable Strings, so the shallow copy shares nothing that a setter
            // on either side can change.
            return (MqttInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here.
            throw new AssertionError(e);
        }
    }
}
