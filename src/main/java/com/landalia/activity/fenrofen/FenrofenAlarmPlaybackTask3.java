package com.landalia.activity.fenrofen;

import com.hikam.R;

/**
 * Kind 0 runs the success update; every other kind runs the failure update.
 */
public final class FenrofenAlarmPlaybackTask3 implements Runnable {

    public FenrofenAlarmPlaybackTask3(FenrofenAlarmPlaybackActivity fenrofenAlarmPlaybackActivity$3, int i) {
        this.kind = i;
        this.target = fenrofenAlarmPlaybackActivity$3;
    }

    @Override
    public final void run() {
        FenrofenAlarmPlaybackActivity activity3 = this.target;
        // Any nonzero kind, including negatives, selects the failure path.
        switch (this.kind) {
            default: {
                activity3.pause.setImageResource(R.drawable.playing_pause);
                break;
            }
            case 0: {
                activity3.pause.setImageResource(R.drawable.playing_start);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenAlarmPlaybackActivity target;
}
