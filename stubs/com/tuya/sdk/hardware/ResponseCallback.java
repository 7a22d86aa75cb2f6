package com.tuya.sdk.hardware;

import com.alibaba.fastjson.JSONObject;

/**
 * The SDK's listener of a device's answers on the local network, of this package, missing from the tree: written
 * from its caller (Protocol34ResponseHandler).
 */
public interface ResponseCallback {
    void onResponse(String devId, Integer protocol, JSONObject data);
}
