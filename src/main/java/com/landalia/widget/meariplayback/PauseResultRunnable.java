package com.landalia.widget.meariplayback;

/**
 * Runs the primary task of a PauseCallback for type 0 and its secondary task for any other
 * value.
 */
public final class PauseResultRunnable implements Runnable {
    public final int taskType;

    public final FenrofenPlaybackLiveActivity.PauseCallback callback;

    public PauseResultRunnable( FenrofenPlaybackLiveActivity.PauseCallback callback, int taskType) {
        this.taskType = taskType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Only 0 selects runPrimary. Every other value, negative ones included, runs runSecondary,
        // so a third kind of task needs its own case.
        switch (this.taskType){
            case 0:
                FenrofenPlaybackLiveActivity.PauseCallback.runPrimary(this.callback);
                break;
            default:
                FenrofenPlaybackLiveActivity.PauseCallback.runSecondary(this.callback);
                break;
        }

    }
}
