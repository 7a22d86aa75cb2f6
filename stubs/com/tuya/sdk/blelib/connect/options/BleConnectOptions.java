package com.tuya.sdk.blelib.connect.options;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): how often and how long to try a connect and the service discovery. */
public class BleConnectOptions {
    private int connectRetry;
    private int connectTimeout;
    private int serviceDiscoverRetry;
    private int serviceDiscoverTimeout;

    public static class Builder {
        private final BleConnectOptions options = new BleConnectOptions();

        public Builder setConnectRetry(int retry) {
            options.connectRetry = retry;
            return this;
        }

        public Builder setConnectTimeout(int timeoutMillis) {
            options.connectTimeout = timeoutMillis;
            return this;
        }

        public Builder setServiceDiscoverRetry(int retry) {
            options.serviceDiscoverRetry = retry;
            return this;
        }

        public Builder setServiceDiscoverTimeout(int timeoutMillis) {
            options.serviceDiscoverTimeout = timeoutMillis;
            return this;
        }

        public BleConnectOptions build() {
            return options;
        }
    }
}
