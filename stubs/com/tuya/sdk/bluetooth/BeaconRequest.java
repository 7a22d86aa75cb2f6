package com.tuya.sdk.bluetooth;

/**
 * The SDK's beacon command of this package, missing from the tree: written from its callers (BeaconConnector,
 * BeaconConfigController, TuyaBeaconHub). The retry count set on the builder is what getRetriesLeft counts down, its
 * timeout the delay of each retry.
 */
public class BeaconRequest {
    private byte type;
    private byte subType;
    private String devId;
    private String mac;
    private String uuid;
    private String localKey;
    private String beaconKey;
    private byte[] data;
    private int version;
    private long sn;
    private int retries;
    private int retriesLeft;
    private long delay;
    private BeaconConnector.BeaconCallback callback;

    public byte getType() {
        return type;
    }

    public String getDevId() {
        return devId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getLocalKey() {
        return localKey;
    }

    public int getVersion() {
        return version;
    }

    public long getSn() {
        return sn;
    }

    public void setSn(long sn) {
        this.sn = sn;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public int getRetriesLeft() {
        return retriesLeft;
    }

    public void setRetriesLeft(int retriesLeft) {
        this.retriesLeft = retriesLeft;
    }

    public long getDelay() {
        return delay;
    }

    public BeaconConnector.BeaconCallback getCallback() {
        return callback;
    }

    public static class BeaconRequestBuilder {
        private final BeaconRequest request = new BeaconRequest();

        public BeaconRequestBuilder setType(byte type) {
            request.type = type;
            return this;
        }

        public BeaconRequestBuilder setSubType(byte subType) {
            request.subType = subType;
            return this;
        }

        public BeaconRequestBuilder setDevId(String devId) {
            request.devId = devId;
            return this;
        }

        public BeaconRequestBuilder setMac(String mac) {
            request.mac = mac;
            return this;
        }

        public BeaconRequestBuilder setLocalKey(String localKey) {
            request.localKey = localKey;
            return this;
        }

        public BeaconRequestBuilder setBeaconKey(String beaconKey) {
            request.beaconKey = beaconKey;
            return this;
        }

        public BeaconRequestBuilder setData(byte[] data) {
            request.data = data;
            return this;
        }

        public BeaconRequestBuilder setRetries(int retries) {
            request.retries = retries;
            return this;
        }

        public BeaconRequestBuilder setRetryCount(int retryCount) {
            request.retriesLeft = retryCount;
            return this;
        }

        public BeaconRequestBuilder setTimeout(long timeoutMillis) {
            request.delay = timeoutMillis;
            return this;
        }

        public BeaconRequestBuilder setCallback(BeaconConnector.BeaconCallback callback) {
            request.callback = callback;
            return this;
        }

        public BeaconRequest build() {
            return request;
        }
    }
}
