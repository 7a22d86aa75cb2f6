package com.dormelin.ppsplayer;

/**
 * Result of a player call: the text the player or the camera answered (often a CameraMsg), or
 * the error.
 */
public interface CameraPlayerListener {
    void PPSuccessHandler(String successMsg);

    /**
     * The error text is often a CameraMsg, whose code FenrofenDeviceController reads.
     */
    void PPFailureError(String errorMsg);
}
