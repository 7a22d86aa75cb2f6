/*
 * Updates the alarm playback activity's recording indicator from an outcome code: kind 0 shows
 * view_rec and the record_on image, and any other kind only sets record_off, leaving view_rec as
 * it was.
 */
package com.landalia.activity.fenrofen;

import android.view.View;

import com.hikam.R;

public final class AlarmPlaybackRecordStartResultTask implements Runnable {

    public AlarmPlaybackRecordStartResultTask(FenrofenAlarmPlaybackActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void run() {
        FenrofenAlarmPlaybackActivity activity = this.target;
        // Only kind 0 touches view_rec; every nonzero kind, negatives included, falls to the
        // default branch.
        switch (this.kind) {
            default: {
                activity.video_record.setImageResource(R.drawable.record_off);
                break;
            }
            case 0: {
                activity.view_rec.setVisibility(View.VISIBLE);
                activity.video_record.setImageResource(R.drawable.record_on);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenAlarmPlaybackActivity target;
}
