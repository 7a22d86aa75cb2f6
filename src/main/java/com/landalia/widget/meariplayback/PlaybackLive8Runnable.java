package com.landalia.widget.meariplayback;

/**
 * Runs the primary task of a PlaybackCallback8 for type 0 and its secondary task for any other
 * value.
 */
public final class PlaybackLive8Runnable implements Runnable {

    public final int taskType;

    public final FenrofenPlaybackLiveActivity.PlaybackCallback8 callback;

    public PlaybackLive8Runnable( FenrofenPlaybackLiveActivity.PlaybackCallback8 callback, int taskType) {
        this.taskType = taskType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.taskType){
            case 0:
                FenrofenPlaybackLiveActivity.PlaybackCallback8.runPrimary(this.callback);
                break;
            default:
                FenrofenPlaybackLiveActivity.PlaybackCallback8.runSecondary(this.callback);
                break;
        }

    }
}
