package com.landalia.widget.meariplayback;

/**
 * Runs the primary task of a PlaybackCallback13 for type 0 and its secondary task for any other
 * value.
 */
public final class PlaybackLive13Runnable implements Runnable {

    public final int taskType;

    public final FenrofenPlaybackLiveActivity.PlaybackCallback13 callback;

    public PlaybackLive13Runnable( FenrofenPlaybackLiveActivity.PlaybackCallback13 callback, int taskType) {
        this.taskType = taskType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.taskType){
            case 0:
                FenrofenPlaybackLiveActivity.PlaybackCallback13.runPrimary(this.callback);
                break;
            default:
                FenrofenPlaybackLiveActivity.PlaybackCallback13.runSecondary(this.callback);
                break;
        }

    }
}
