package com.landalia.widget.meariplayback;

/**
 * Runs the primary task of a SnapshotCallback for type 0 and its secondary task for any other
 * value.
 */
public final class SnapshotResultRunnable implements Runnable {

    public final int taskType;

    public final FenrofenPlaybackLiveActivity.SnapshotCallback callback;

    public SnapshotResultRunnable( FenrofenPlaybackLiveActivity.SnapshotCallback callback, int taskType) {
        this.taskType = taskType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Only 0 selects runPrimary. Any other value, negative ones included, runs runSecondary,
        // so a third kind of task needs its own case here.
        switch (this.taskType){
            case 0:
                FenrofenPlaybackLiveActivity.SnapshotCallback.runPrimary(this.callback);
                break;
            default:
                FenrofenPlaybackLiveActivity.SnapshotCallback.runSecondary(this.callback);
                break;
        }

    }
}
