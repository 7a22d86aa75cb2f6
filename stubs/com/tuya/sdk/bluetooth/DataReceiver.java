package com.tuya.sdk.bluetooth;

/** The SDK's receiver of this package for the frames that BLEJniLib hands back, missing from the tree (V1PlusDataReceiver implements it). */
public interface DataReceiver {
    byte[] getSessionKey();

    byte[] onDataReceived(byte[] data);
}
