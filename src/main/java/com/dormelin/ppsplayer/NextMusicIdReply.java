/*
 * Turns a player reply into a music ID for a callback, handled exactly as in LastMusicIdReply. The
 * reply is parsed as JSON and current_musicID is passed on, or an empty string when it is absent;
 * parse and player errors go to the failure method.
 */
package com.dormelin.ppsplayer;

import sdk.player.callback.MusicIdListener;

import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;

import org.json.JSONException;

class NextMusicIdReply implements CameraPlayerListener {
    final MusicIdListener musicIdListener;

    NextMusicIdReply(MusicIdListener musicIdListener) {
        this.musicIdListener = musicIdListener;
    }

    public void PPSuccessHandler(String str) {
        try {
            this.musicIdListener.PPSuccessHandler(new BaseJSONObject(str).optString("current_musicID", ""));
        } catch (JSONException e) {
            Logger.e("PPSPlayer", e.getMessage());
            this.musicIdListener.PPFailureError(e.getMessage());
        }
    }

    public void PPFailureError(String str) {
        this.musicIdListener.PPFailureError(str);
    }
}
