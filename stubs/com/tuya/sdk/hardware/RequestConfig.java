package com.tuya.sdk.hardware;

/**
 * The SDK's description of a frame to a device on the local network, of this package, missing from the tree:
 * written from its caller (BaseLocalRequest): what the frame carries.
 */
public class RequestConfig {
    private int type;
    private String devId;
    private Object payload;
    private String key;
    private String header;
    private int seqNo;
    private int ackNo;
    private long timestamp;
    private int protocol;

    public int getType() {
        return type;
    }

    public String getDevId() {
        return devId;
    }

    public Object getPayload() {
        return payload;
    }

    public String getKey() {
        return key;
    }

    public String getHeader() {
        return header;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public int getAckNo() {
        return ackNo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getProtocol() {
        return protocol;
    }
}
