/*
 * Sets the activity's pause button image after a resume attempt: kind 0 shows playing_pause, and
 * any other kind, including negatives, shows playing_start, the image AlarmPlaybackPauseResultTask
 * shows for its kind 0.
 */
package com.landalia.activity.fenrofen;

import com.hikam.R;

public final class AlarmPlaybackResumeResultTask implements Runnable {

    public AlarmPlaybackResumeResultTask(FenrofenAlarmPlaybackActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void run() {
        FenrofenAlarmPlaybackActivity activity = this.target;
        switch (this.kind) {
            default: {
                activity.pause.setImageResource(R.drawable.playing_start);
                break;
            }
            case 0: {
                activity.pause.setImageResource(R.drawable.playing_pause);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenAlarmPlaybackActivity target;
}
