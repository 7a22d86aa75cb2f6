package com.dormelin.ppsplayer;

import android.util.Log;

/**
 * Both outcomes are only logged at error level under the PPSPlayer tag.
 */
class CameraPlayer$38 implements CameraPlayerListener {
    CameraPlayer$38() {
    }
    
    public void PPSuccessHandler(String str) {
        Log.e("PPSPlayer", str);
    }

	@Override
	public void PPFailureError(String str) {
		Log.e("PPSPlayer", str);
	}
}
