package com.fenrofen.sdk.callback;

/**
 * Result of adding a device to the account.
 */
public interface IAddDeviceCallback {

    /**
     * Gives both the serial number and the device id of the added device.
     */
    void onSuccess(int resultCode, String snNum, String deviceID);

    void onError(int errorCode, String errorMsg);
}
