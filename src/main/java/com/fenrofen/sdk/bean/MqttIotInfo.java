package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Broker of the IoT MQTT channel and the credentials of the app on it.
 */
public class MqttIotInfo implements Serializable, Cloneable {
    private String host;
    /**
     * The port and keep-alive are text. Nothing here checks that they are numbers.
     */
    private String port;
    private String keepalive;
    private String clientId;
    private String iotId;  // user name on the broker
    private String iotToken;  // password on the broker
    private String subTopic;
    /**
     * This is null until set; no empty list is put in its place.
     */
    private List<String> crtUrls;  // CA certificates of the broker

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getKeepalive() {
        return keepalive;
    }

    public void setKeepalive(String keepalive) {
        this.keepalive = keepalive;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getIotToken() {
        return iotToken;
    }

    public void setIotToken(String iotToken) {
        this.iotToken = iotToken;
    }

    public String getSubTopic() {
        return subTopic;
    }

    public void setSubTopic(String subTopic) {
        this.subTopic = subTopic;
    }

    public List<String> getCrtUrls() {
        return crtUrls;
    }

    public void setCrtUrls(List<String> crtUrls) {
        this.crtUrls = crtUrls;
    }

    /**
     * A shallow copy: the session keeps its own object, so later edits by a caller do not reach it.
     */
    @Override
    public MqttIotInfo clone() {
        try {
            // crtUrls is the same List in both objects. Calling setCrtUrls on one leaves the other
            // alone, but changes inside the list reach both.
            return (MqttIotInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here.
            throw new AssertionError(e);
        }
    }
}
