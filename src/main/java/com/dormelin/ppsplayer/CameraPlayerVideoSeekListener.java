package com.dormelin.ppsplayer;

/**
 * Told when a seek in an SD card playback has reached its place.
 */
public interface CameraPlayerVideoSeekListener {
    /**
     * Takes no arguments: it does not say which seek finished.
     */
    void onCameraPlayerVideoSeek();
}
