package com.landalia.widget.meariplayback;

/**
 * Runs the primary task of a RecordStopCallback for type 0 and its secondary task for any other
 * value.
 */
public final class RecordStopResultRunnable implements Runnable {

    public final int taskType;

    public final FenrofenPlaybackLiveActivity.RecordStopCallback callback;

    public RecordStopResultRunnable( FenrofenPlaybackLiveActivity.RecordStopCallback callback, int taskType) {
        this.taskType = taskType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Only 0 selects runPrimary. Any other value, negative ones included, runs runSecondary,
        // so a third kind of task needs its own case here.
        switch (this.taskType){
            case 0:
                FenrofenPlaybackLiveActivity.RecordStopCallback.runPrimary(this.callback);
                break;
            default:
                FenrofenPlaybackLiveActivity.RecordStopCallback.runSecondary(this.callback);
                break;
        }

    }
}
