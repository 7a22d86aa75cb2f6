package com.dormelin.ppsplayer;

/**
 * Told when the preview or playback stream closes; the reason comes from the camera (10: the
 * stream size changed).
 */
public interface CameraPlayerVideoStopListener {
    /**
     * The controller passes reason on unchanged to onVideoClosed.
     */
    void onCameraPlayerVideoClosed(int reason);
}
