package com.tuya.sdk.device;

import com.alibaba.fastjson.JSONObject;

/** The SDK's event of this package, missing from the tree (poster: DeviceEventSender): a JSON message of a device. */
public class DeviceJsonEventModel {
    private final int id;
    private final String devId;
    private final JSONObject json;

    public DeviceJsonEventModel(int id, String devId, JSONObject json) {
        this.id = id;
        this.devId = devId;
        this.json = json;
    }
}
