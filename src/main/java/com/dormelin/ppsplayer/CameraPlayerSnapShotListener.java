package com.dormelin.ppsplayer;

import android.graphics.Bitmap;

/**
 * Gets the frame that snapShot asked the camera for.
 */
public interface CameraPlayerSnapShotListener {
    void onCameraPlayerSnapShotSuccessed(Bitmap bitmap);

    /**
     * The default does nothing, so implementers need only handle success.
     */
    default void onCameraPlayerSnapShotFailed(int errorcode) {
    }
}
