package com.landalia.widget.meariplayback;

/**
 * Runs the primary task of a RecordStartCallback for type 0 and its secondary task for any other
 * value.
 */
public final class RecordStartResultRunnable implements Runnable {

    public final int taskType;

    public final FenrofenPlaybackLiveActivity.RecordStartCallback callback;

    public RecordStartResultRunnable( FenrofenPlaybackLiveActivity.RecordStartCallback callback, int taskType) {
        this.taskType = taskType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Only 0 selects runPrimary. Any other value, negative ones included, runs runSecondary,
        // so a third kind of task needs its own case here.
        switch (this.taskType){
            case 0:
                FenrofenPlaybackLiveActivity.RecordStartCallback.runPrimary(this.callback);
                break;
            default:
                FenrofenPlaybackLiveActivity.RecordStartCallback.runSecondary(this.callback);
                break;
        }

    }
}
