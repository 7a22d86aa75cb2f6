/*
 * Serializable holder of a device's music state (play mode, current track id, whether it is
 * playing and the track list) with plain getters and setters that check nothing.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Music list of a device with its play mode and the current track.
 */
public class SongBean implements Serializable {
    private String curMode;
    private String curMusicId;
    private boolean playStatus;
    /**
     * Has no initial value, so getList returns null until setList is called.
     */
    private List<FenrofenMusic> list;

    public String getCurMode() {
        return curMode;
    }

    public void setCurMode(String curMode) {
        this.curMode = curMode;
    }

    public String getCurMusicId() {
        return curMusicId;
    }

    public void setCurMusicId(String curMusicId) {
        this.curMusicId = curMusicId;
    }

    public boolean getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(boolean playStatus) {
        this.playStatus = playStatus;
    }

    public List<FenrofenMusic> getList() {
        return list;
    }

    public void setList(List<FenrofenMusic> list) {
        this.list = list;
    }
}
