package com.tuya.smart.home.sdk.api.config;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface IConfig {
    void start();

    void cancel();

    void onDestroy();
}
