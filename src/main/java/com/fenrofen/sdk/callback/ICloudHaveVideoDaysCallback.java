package com.fenrofen.sdk.callback;

/**
 * Result of reading the days of a month that hold cloud video.
 */
public interface ICloudHaveVideoDaysCallback {

    void onSuccess(int month, String days);

    void onError(int errorCode, String errorMsg);
}
