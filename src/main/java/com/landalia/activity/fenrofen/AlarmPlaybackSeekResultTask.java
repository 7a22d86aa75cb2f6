/*
 * Refreshes the playback screen's time label from the activity's fields when run: kind 0 shows
 * progressTime, and any other kind shows tempProgress and moves seek_bar to progressTime. The
 * values are read when run() executes, not when the task is built.
 */
package com.landalia.activity.fenrofen;

public final class AlarmPlaybackSeekResultTask implements Runnable {

    public AlarmPlaybackSeekResultTask(FenrofenAlarmPlaybackActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void run() {
        FenrofenAlarmPlaybackActivity activity = this.target;
        switch (this.kind) {
            default: {
                activity.nowTime.setText(activity.convertTime(activity.tempProgress));
                activity.seek_bar.setProgress(activity.progressTime);
                break;
            }
            case 0: {
                activity.nowTime.setText(activity.convertTime(activity.progressTime));
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenAlarmPlaybackActivity target;
}
