package com.fenrofen.sdk.callback;

/**
 * Result of reading the cloud alarm times of a day.
 */
public interface ICloudAlarmMessageTimeCallback {

    void onSuccess(String result);

    void onError(int errorCode, String errorMsg);
}
