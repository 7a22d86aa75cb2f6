package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface ITuyaGateway {
    void registerSubDevListener(ISubDevListener listener);

    void onDestroy();
}
