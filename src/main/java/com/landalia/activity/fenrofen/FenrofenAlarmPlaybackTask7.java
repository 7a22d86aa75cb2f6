package com.landalia.activity.fenrofen;

import com.hikam.R;

/**
 * Kind 0 runs the success update; every other kind runs the failure update.
 */
public final class FenrofenAlarmPlaybackTask7 implements Runnable {

    public FenrofenAlarmPlaybackTask7(FenrofenAlarmPlaybackActivity fenrofenAlarmPlaybackActivity$7, int i) {
        this.kind = i;
        this.target = fenrofenAlarmPlaybackActivity$7;
    }

    @Override
    public final void run() {
        FenrofenAlarmPlaybackActivity activity7 = this.target;
        // Any nonzero kind, including negatives, selects the failure path.
        switch (this.kind) {
            default: {
                activity7.pause.setImageResource(R.drawable.playing_start);
                break;
            }
            case 0: {
                activity7.pause.setImageResource(R.drawable.playing_pause);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenAlarmPlaybackActivity target;
}
