/*
 * Builds an unencrypted local request. The payload is wrapped together with the protocol and
 * timestamp, serialized to JSON with null map values kept, and framed behind the header, four zero
 * bytes, seqNo and ackNo before the callback receives it.
 */
package com.tuya.sdk.hardware;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.sdk.hardwareprotocol.bean.HRequest;
import com.tuya.smart.android.common.utils.ByteUtils;

public class PlainLocalRequest extends BaseLocalRequest {

    public PlainLocalRequest(RequestConfig config) {
        super(config);
    }


    @Override
    public void send(ResultCallback<HRequest> callback) {
        HRequest request = newRequest(devId, type);
        String dataJson = JSON.toJSONString(buildPayload(payload, protocol, timestamp), SerializerFeature.WriteMapNullValue);
        // The JSON is set first so that the framing step below can read it back through getData
        // and append it last.
        request.setData(dataJson.getBytes());
        byte[] zeroPadding = newZeroPadding();
        // header + 4 zero bytes + seqNo + ackNo + json data
        request.setData(
                ByteUtils.contact(
                        header.getBytes(),
                        zeroPadding,
                        ByteUtils.intToBytes2(seqNo),
                        ByteUtils.intToBytes2(ackNo),
                        request.getData()
                )
        );
        if (callback != null) {
            callback.onSuccess(request);
        }

    }

    public static HRequest newRequest(String devId, int type) {
        HRequest request = new HRequest();
        request.setDevId(devId);
        request.setType(type);
        return request;
    }

    public static byte[] newZeroPadding() {
        byte[] zeroPadding = new byte[4];
        return zeroPadding;
    }

    /**
     * 转换格式
     */
    private Object buildPayload(Object data, int protocol, long timestamp) {
        // For protocol 3, timestamp 1000 and payload {"1":true}, this yields an object with
        // protocol 3, data {"1":true} and t 1000.
        JSONObject localJson = new JSONObject();
        localJson.put("protocol", protocol);
        localJson.put("data", data);
        localJson.put("t", timestamp);
        return localJson;
    }

}
