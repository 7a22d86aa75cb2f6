package com.fenrofen.sdk.callback;

/**
 * Result of reading the devices bound to an NVR.
 */
public interface IGetBindDeviceList {

    void onSuccess(String nvrID, String result);

    void onError(int errorCode, String errorMsg);
}
