/*
 * Turns a player reply into a music ID for a callback: the reply is parsed as JSON and its
 * current_musicID is passed on. The ID is an empty string when the key is absent, and parse
 * failures and player errors both go to the callback's failure method.
 */
package com.dormelin.ppsplayer;

import sdk.player.callback.MusicIdListener;

import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;

import org.json.JSONException;

class LastMusicIdReply implements CameraPlayerListener {
    final MusicIdListener musicIdListener;

    LastMusicIdReply(MusicIdListener musicIdListener) {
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
