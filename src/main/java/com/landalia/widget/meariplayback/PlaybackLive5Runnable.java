package com.landalia.widget.meariplayback;

/**
 * Runs the primary task of a PlaybackCallback5 for type 0 and its secondary task for any other
 * value.
 */
public final class PlaybackLive5Runnable implements Runnable {
    public final int taskType;

    public final FenrofenPlaybackLiveActivity.PlaybackCallback5 callback;

    public PlaybackLive5Runnable( FenrofenPlaybackLiveActivity.PlaybackCallback5 callback, int taskType) {
        this.taskType = taskType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.taskType){
            case 0:
                FenrofenPlaybackLiveActivity.PlaybackCallback5.runPrimary(this.callback);
                break;
            default:
                FenrofenPlaybackLiveActivity.PlaybackCallback5.runSecondary(this.callback);
                break;
        }

    }
}
