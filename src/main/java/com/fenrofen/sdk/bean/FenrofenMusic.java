/*
 * Holds one track's id, name, playing flag and download percent as plain fields.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * One music track of a device and its play state.
 */
public class FenrofenMusic implements Serializable {
    private String musicID;
    private String musicName;
    private boolean playing;
    /**
     * A new object holds Java's default of 0 here, because nothing in this class sets -1. The
     * setter stores any int without a range check.
     */
    private int downloadPercent;  // -1 when none was reported

    public String getMusicID() {
        return musicID;
    }

    public void setMusicID(String musicID) {
        this.musicID = musicID;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * A plain flag: setting it changes only this object, not any playback.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }
}
