package com.tuya.sdk.blescan;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a BLE scan to run and who hears it. */
public class ScanRequest {
    private FilterTypeEnum type;
    private long duration;
    private String tag;
    private LeScanResponse response;

    public static class Builder {
        private final ScanRequest request = new ScanRequest();

        public Builder setType(FilterTypeEnum type) {
            request.type = type;
            return this;
        }

        public Builder setDuration(long durationMillis) {
            request.duration = durationMillis;
            return this;
        }

        public Builder setTag(String tag) {
            request.tag = tag;
            return this;
        }

        public Builder setResponse(LeScanResponse response) {
            request.response = response;
            return this;
        }

        public ScanRequest build() {
            return request;
        }
    }
}
