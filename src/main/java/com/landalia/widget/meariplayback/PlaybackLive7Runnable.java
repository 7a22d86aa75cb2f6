package com.landalia.widget.meariplayback;

/**
 * Runs the primary task of a PlaybackCallback7 for type 0 and its secondary task for any other
 * value.
 */
public final class PlaybackLive7Runnable implements Runnable {

    public final int taskType;

    public final FenrofenPlaybackLiveActivity.PlaybackCallback7 callback;

    public PlaybackLive7Runnable( FenrofenPlaybackLiveActivity.PlaybackCallback7 callback, int taskType) {
        this.taskType = taskType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.taskType){
            case 0:
                FenrofenPlaybackLiveActivity.PlaybackCallback7.runPrimary(this.callback);
                break;
            default:
                FenrofenPlaybackLiveActivity.PlaybackCallback7.runSecondary(this.callback);
                break;
        }

    }
}
