package com.landalia.activity.fenrofen;

/**
 * Kind 0 runs the success update; every other kind runs the failure update.
 */
public final class FenrofenAlarmPlaybackTask8 implements Runnable {

    public FenrofenAlarmPlaybackTask8(FenrofenAlarmPlaybackActivity fenrofenAlarmPlaybackActivity$8, int i) {
        this.kind = i;
        this.target = fenrofenAlarmPlaybackActivity$8;
    }

    @Override
    public final void run() {
        FenrofenAlarmPlaybackActivity activity8 = this.target;
        // Any nonzero kind, including negatives, selects the failure path.
        switch (this.kind) {
            default: {
                activity8.nowTime.setText(activity8.convertTime(activity8.tempProgress));
                activity8.seek_bar.setProgress(activity8.progressTime);
                break;
            }
            case 0: {
                activity8.nowTime.setText(activity8.convertTime(activity8.progressTime));
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenAlarmPlaybackActivity target;
}
