package com.landalia.widget.meariplayback;

/**
 * Runs the primary task of a PlaybackCallback11 for type 0 and its secondary task for any other
 * value.
 */
public final class PlaybackLive11Runnable implements Runnable {

    public final int taskType;

    public final FenrofenPlaybackLiveActivity.PlaybackCallback11 callback;

    public PlaybackLive11Runnable( FenrofenPlaybackLiveActivity.PlaybackCallback11 callback, int taskType) {
        this.taskType = taskType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.taskType){
            case 0:
                FenrofenPlaybackLiveActivity.PlaybackCallback11.runPrimary(this.callback);
                break;
            default:
                FenrofenPlaybackLiveActivity.PlaybackCallback11.runSecondary(this.callback);
                break;
        }

    }
}
