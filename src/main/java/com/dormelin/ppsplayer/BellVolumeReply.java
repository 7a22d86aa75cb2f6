/*
 * Turns a player reply into the bell volume for a callback: the reply text is parsed as JSON and
 * the volume inside its bell object is passed on. Parse failures are logged and, like player
 * errors, reach the callback's failure method.
 */
package com.dormelin.ppsplayer;

import sdk.player.callback.BellVolumeListener;

import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;

import org.json.JSONException;

class BellVolumeReply implements CameraPlayerListener {
    final BellVolumeListener volumeListener;

    BellVolumeReply(BellVolumeListener bellVolumeListener) {
        this.volumeListener = bellVolumeListener;
    }

    public void PPSuccessHandler(String str) {
        try {
            // The volume defaults to 50 when the bell object has no volume key.
            this.volumeListener.onBellVolume(new BaseJSONObject(str).optBaseJSONObject("bell").optInt("volume", 50));
        } catch (JSONException e) {
            Logger.e("PPSPlayer", e.getMessage());
            this.volumeListener.PPFailureError(e.getMessage());
        }
    }

    public void PPFailureError(String str) {
        this.volumeListener.PPFailureError(str);
    }
}
