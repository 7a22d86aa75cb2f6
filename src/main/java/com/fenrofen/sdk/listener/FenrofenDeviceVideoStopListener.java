package com.fenrofen.sdk.listener;

/**
 * Told when the video stream of a device closes.
 */
public interface FenrofenDeviceVideoStopListener {

    /**
     * errorCode tells why the stream closed. This interface defines no codes of its own.
     */
    void onVideoClosed(int errorCode);
}
