/*
 * Player listener that drops both success and failure answers without acting.
 */
package com.dormelin.ppsplayer;

class IgnorePlayerListener implements CameraPlayerListener {
    IgnorePlayerListener() {
    }
    
    public void PPSuccessHandler(String str) {
    }

	@Override
	public void PPFailureError(String str) {

	}
}
