package com.landalia.activity.fenrofen;

import android.view.View;

import com.hikam.R;

/**
 * Kind 0 runs the success update; every other kind runs the failure update.
 */
public final class FenrofenAlarmPlaybackTask10 implements Runnable {

    public FenrofenAlarmPlaybackTask10(FenrofenAlarmPlaybackActivity fenrofenAlarmPlaybackActivity10, int i) {
        this.kind = i;
        this.target = fenrofenAlarmPlaybackActivity10;
    }

    @Override
    public final void run() {
        FenrofenAlarmPlaybackActivity playback10 = this.target;
        // No guard on kind: any nonzero value, not just 1, selects the failure path.
        switch (this.kind) {
            default: {
                playback10.video_record.setImageResource(R.drawable.record_off);
                break;
            }
            case 0: {
                playback10.view_rec.setVisibility(View.VISIBLE);
                playback10.video_record.setImageResource(R.drawable.record_on);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenAlarmPlaybackActivity target;
}
