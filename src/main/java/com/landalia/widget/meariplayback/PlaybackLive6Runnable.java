package com.landalia.widget.meariplayback;

/**
 * Runs the primary task of a PlaybackCallback6 for type 0 and its secondary task for any other
 * value.
 */
public final class PlaybackLive6Runnable implements Runnable {

    public final int taskType;

    public final FenrofenPlaybackLiveActivity.PlaybackCallback6 callback;

    public PlaybackLive6Runnable( FenrofenPlaybackLiveActivity.PlaybackCallback6 callback, int taskType) {
        this.taskType = taskType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.taskType){
            case 0:
                FenrofenPlaybackLiveActivity.PlaybackCallback6.runPrimary(this.callback);
                break;
            default:
                FenrofenPlaybackLiveActivity.PlaybackCallback6.runSecondary(this.callback);
                break;
        }

    }
}
