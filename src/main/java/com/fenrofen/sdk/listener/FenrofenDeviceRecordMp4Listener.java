package com.fenrofen.sdk.listener;

/**
 * Told when a running MP4 recording of the video stops by itself.
 */
public interface FenrofenDeviceRecordMp4Listener {

    /**
     * The name starts with a capital letter, and implementations must use it as it stands.
     */
    void RecordMp4Interrupt(int errorCode);
}
