package com.tuya.smart.interior.config;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface ICheckDevAcitveStatusByToken {
    void startSearch();

    void stopSearch();

    void onDestroy();
}
