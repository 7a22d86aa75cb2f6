/*
 * Runs a posted task for FenrofenPlaybackLiveActivity, choosing the handler by a type code and
 * holding the target untyped.
 */
package com.landalia.widget.meariplayback;

public final class PlaybackLiveStaticRunnable implements Runnable {

    /**
     * 0 selects the PlaybackStartCallback handler; any other value selects the activity handler.
     */
    public final int taskType;

    public final Object target;

    public PlaybackLiveStaticRunnable(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        // Type 0 expects a PlaybackStartCallback; any other value expects the activity itself, or the
        // cast fails.
        switch (this.taskType){
            case 0:
                FenrofenPlaybackLiveActivity.PlaybackStartCallback.runPrimary((FenrofenPlaybackLiveActivity.PlaybackStartCallback) this.target);
                break;
            default:
                FenrofenPlaybackLiveActivity.runPostedTask((FenrofenPlaybackLiveActivity) this.target);
                break;
        }

    }
}
