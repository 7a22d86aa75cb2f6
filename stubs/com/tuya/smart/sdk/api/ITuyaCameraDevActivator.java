package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public interface ITuyaCameraDevActivator {
    /** makes the pairing code that the camera reads; the listener's onQRCodeSuccess gets it */
    void createQRCode();

    /** waits for the camera to join the account, until the builder's time-out */
    void start();

    void onDestroy();
}
