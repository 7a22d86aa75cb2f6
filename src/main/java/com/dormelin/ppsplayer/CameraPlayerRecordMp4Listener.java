package com.dormelin.ppsplayer;

/**
 * Told when an MP4 recording of the stream stops by itself.
 */
public interface CameraPlayerRecordMp4Listener {
    /**
     * The controller passes type on unchanged to FenrofenDeviceRecordMp4Listener.
     */
    void RecordMp4Interrupt(int type);
}
