package com.fenrofen.sdk.callback;

/**
 * Music volume of a device.
 */
public interface IGetMusicVolumeCallback {

    void onSuccess(int volume);

    void onFailed(int errorCode, String errorMsg);
}
