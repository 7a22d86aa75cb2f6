package com.tuya.sdk.bluetooth;

/** The SDK's beacon activation request of this package, missing from the tree: what BeaconConfigController builds and reads. */
public class ActivateRequest {
    private String mac;
    private long timestamp;
    private boolean flag;
    private String productId;
    private String uuid;
    private String devId;
    private String scanRecord;
    private String protocolVersion;

    public String getMac() {
        return mac;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getProductId() {
        return productId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getDevId() {
        return devId;
    }

    public static class ActivateRequestBuilder {
        private final ActivateRequest request = new ActivateRequest();

        public ActivateRequestBuilder setMac(String mac) {
            request.mac = mac;
            return this;
        }

        public ActivateRequestBuilder setTimestamp(long timestamp) {
            request.timestamp = timestamp;
            return this;
        }

        public ActivateRequestBuilder setFlag(boolean flag) {
            request.flag = flag;
            return this;
        }

        public ActivateRequestBuilder setProductId(String productId) {
            request.productId = productId;
            return this;
        }

        public ActivateRequestBuilder setUuid(String uuid) {
            request.uuid = uuid;
            return this;
        }

        public ActivateRequestBuilder setScanRecord(String scanRecord) {
            request.scanRecord = scanRecord;
            return this;
        }

        public ActivateRequestBuilder setProtocolVersion(String protocolVersion) {
            request.protocolVersion = protocolVersion;
            return this;
        }

        public ActivateRequest build() {
            return request;
        }
    }
}
