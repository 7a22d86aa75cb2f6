package com.fenrofen.sdk.listener;

/**
 * Told when a seek in an SD card playback is done.
 */
public interface FenrofenDeviceVideoSeekListener {

    /**
     * It carries no position, so the caller keeps the time it sought to.
     */
    void onVideoSeek();
}
