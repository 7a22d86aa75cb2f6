/*
 * Player listener that writes both success and failure answers to the Android error log under the
 * tag PPSPlayer.
 */
package com.dormelin.ppsplayer;

import android.util.Log;

class LogPlayerListener implements CameraPlayerListener {
    LogPlayerListener() {
    }
    
    public void PPSuccessHandler(String str) {
        Log.e("PPSPlayer", str);
    }

	@Override
	public void PPFailureError(String str) {
		Log.e("PPSPlayer", str);
	}
}
