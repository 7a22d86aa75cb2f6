package com.fenrofen.sdk.callback;

import java.util.ArrayList;

/**
 * Days of a month that hold SD card recordings.
 */
public interface IPlaybackDaysCallback {

    void onSuccess(ArrayList<Integer> days);

    /**
     * A failure carries only a message and no error code, unlike most callbacks here.
     */
    void onFailed(String error);
}
