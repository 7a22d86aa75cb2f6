/*
 * Carries one local control request. The constructor copies every field from a RequestConfig once,
 * and subclasses turn those fields into a framed HRequest in send. buildRequest gives an unframed
 * form that holds the device id, the type and the payload as JSON bytes.
 */
package com.tuya.sdk.hardware;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.sdk.hardwareprotocol.bean.HRequest;

public abstract class BaseLocalRequest {
    public static final String CONTROL_NAME = "LocalControl";
    public int type;
    public String devId;
    public final Object payload;
    public final String key;
    public final String header;
    public int seqNo;
    public int ackNo;
    public long timestamp;
    public int protocol;
    /**
     * 创建control请求
     */
    public BaseLocalRequest(RequestConfig config) {
        this.type = config.getType();
        this.devId = config.getDevId();
        this.payload = config.getPayload();
        this.key = config.getKey();
        this.header = config.getHeader();
        this.seqNo = config.getSeqNo();
        this.ackNo = config.getAckNo();
        this.timestamp = config.getTimestamp();
        this.protocol = config.getProtocol();
    }

    public abstract void send(ResultCallback<HRequest> callback);

    public HRequest buildRequest(){
        HRequest request = new HRequest();
        request.setDevId(devId);
        request.setType(type);
        // WriteMapNullValue keeps map entries whose value is null in the JSON instead of dropping
        // them.
        request.setData(JSON.toJSONString(payload, SerializerFeature.WriteMapNullValue).getBytes());
        return request;
    }
}
