package com.fenrofen.sdk.listener;

/**
 * Result of a device command (connect, preview, playback, record, talk ...).
 */
public interface FenrofenDeviceListener {

    /**
     * The two methods are the two outcomes of one command.
     */
    void onSuccess(String successMsg);

    void onFailed(String failedMsg);
}
