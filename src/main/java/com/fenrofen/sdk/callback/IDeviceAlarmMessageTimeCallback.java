package com.fenrofen.sdk.callback;

/**
 * Result of reading the alarm times of a device on one day.
 */
public interface IDeviceAlarmMessageTimeCallback {

    void onSuccess(String result);

    void onError(int errorCode, String errorMsg);
}
