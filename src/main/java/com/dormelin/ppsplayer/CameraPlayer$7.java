package com.dormelin.ppsplayer;

/**
 * A listener that ignores both success and failure.
 */
class CameraPlayer$7 implements CameraPlayerListener {
    CameraPlayer$7() {
    }
    
    public void PPSuccessHandler(String str) {
    }

	@Override
	public void PPFailureError(String str) {

	}
}
