package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Music list of a device with its play mode and the current track.
 */
public class SongBean implements Serializable {
    private int curMode;
    private String curMusicId;
    private int playStatus;
    private List<FenrofenMusic> list;

    public int getCurMode() {
        return curMode;
    }

    public void setCurMode(int curMode) {
        this.curMode = curMode;
    }

    public String getCurMusicId() {
        return curMusicId;
    }

    public void setCurMusicId(String curMusicId) {
        this.curMusicId = curMusicId;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public List<FenrofenMusic> getList() {
        return list;
    }

    public void setList(List<FenrofenMusic> list) {
        this.list = list;
    }
}
