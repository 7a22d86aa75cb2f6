package com.landalia.activity.fenrofen;

import com.landalia.utils.T;

/**
 * Mapping is reversed from the sibling playback tasks: kind 0 runs the failure update and every
 * other kind runs success.
 */
public final class FenrofenAlarmPlaybackTask5 implements Runnable {

    public FenrofenAlarmPlaybackTask5(FenrofenAlarmPlaybackActivity fenrofenAlarmPlaybackActivity$5, int i) {
        this.kind = i;
        this.target = fenrofenAlarmPlaybackActivity$5;
    }

    @Override
    public final void run() {
        FenrofenAlarmPlaybackActivity activity5 = this.target;
        // Any nonzero kind selects success here, so copying a kind from another playback task
        // flips the outcome.
        switch (this.kind) {
            default: {
                T.showShort(activity5.mContext, "Success");
                break;
            }
            case 0: {
                T.showShort(activity5.mContext, "Error");
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenAlarmPlaybackActivity target;
}
