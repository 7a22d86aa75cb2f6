package com.dormelin.ppsplayer;

/**
 * Volume of the microphone while talking to the camera.
 */
public interface CameraPlayerRecordVolumeListener {
    /**
     * The controller relays this unchanged as the talk volume.
     */
    void onCameraPlayerRecordvolume(int volume);
}
