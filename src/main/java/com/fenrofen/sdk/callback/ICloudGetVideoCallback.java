package com.fenrofen.sdk.callback;

/**
 * Result of asking for a cloud video.
 */
public interface ICloudGetVideoCallback {

    void onSuccess(String videoInfo, String startTime, String endTime);

    void onError(int errorCode, String errorMsg);
}
