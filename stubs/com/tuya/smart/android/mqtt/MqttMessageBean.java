package com.tuya.smart.android.mqtt;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device's MQTT message: its protocol number, the device and the data. */
public class MqttMessageBean {
    private int protocol;
    private String dataId;
    private JSONObject data;

    public int getProtocol() {
        return protocol;
    }

    public String getDataId() {
        return dataId;
    }

    public JSONObject getData() {
        return data;
    }
}
