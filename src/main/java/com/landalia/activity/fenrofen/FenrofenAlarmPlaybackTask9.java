package com.landalia.activity.fenrofen;

import android.view.View;

import com.hikam.R;

/**
 * Kind 0 runs the success update; every other kind runs the failure update.
 */
public final class FenrofenAlarmPlaybackTask9 implements Runnable {

    public FenrofenAlarmPlaybackTask9(FenrofenAlarmPlaybackActivity fenrofenAlarmPlaybackActivity$9, int i) {
        this.kind = i;
        this.target = fenrofenAlarmPlaybackActivity$9;
    }

    @Override
    public final void run() {
        FenrofenAlarmPlaybackActivity activity9 = this.target;
        // Any nonzero kind, including negatives, selects the failure path.
        switch (this.kind) {
            default: {
                activity9.video_record.setImageResource(R.drawable.record_off);
                break;
            }
            case 0: {
                activity9.view_rec.setVisibility(View.GONE);
                activity9.video_record.setImageResource(R.drawable.record_off);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenAlarmPlaybackActivity target;
}
