/*
 * Turns a player reply into the camera's music state for a callback. The reply is parsed as a JSON
 * object, and its play list, current track, playing flag and mode are gathered into a SongBean.
 * Parse failures are logged and sent to the failure method.
 */
package com.dormelin.ppsplayer;

import sdk.player.callback.SongListListener;

import com.fenrofen.sdk.bean.SongBean;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;

import org.json.JSONException;

class SongListReply implements CameraPlayerListener {
    final SongListListener songListListener;

    SongListReply(SongListListener songListListener) {
        this.songListListener = songListListener;
    }

    public void PPSuccessHandler(String str) {
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(str);
            BaseJSONArray playList = baseJSONObject.optBaseJSONArray("play_list");
            // Defaults when keys are missing: current_musicID "", is_playing false and mode "".
            // For example, {"current_musicID":"3","is_playing":true} gives track "3", playing
            // true, mode "" and no list.
            String currentMusicId = baseJSONObject.optString("current_musicID", "");
            boolean isPlaying = baseJSONObject.optBoolean("is_playing", false);
            String mode = baseJSONObject.optString("mode", "");
            SongBean songBean = new SongBean();
            songBean.setCurMode(mode);
            songBean.setCurMusicId(currentMusicId);
            songBean.setPlayStatus(isPlaying);
            // Without a play_list key the bean gets a null list rather than an empty one.
            songBean.setList(playList != null ? JsonUtil.getSongList(playList) : null);
            this.songListListener.onSongList(songBean);
        } catch (JSONException e) {
            Logger.e("PPSPlayer", e.getMessage());
            this.songListListener.PPFailureError(e.getMessage());
        }
    }

    public void PPFailureError(String str) {
        this.songListListener.PPFailureError(str);
    }
}
