package com.fenrofen.sdk.listener;

/**
 * Volume of the voice sent to a device while talking.
 */
public interface FenrofenDeviceTalkVolumeListener {

    void onTalkVolume(int volume);

    /**
     * Unlike onTalkVolume's int, the failure code arrives as a String.
     */
    void onFailed(String errorCode);
}
