package com.landalia.activity.fenrofen;

/**
 * Kind 0 runs the success update; every other kind runs the failure update.
 */
public final class FenrofenAlarmPlaybackTask9 implements Runnable {

    public FenrofenAlarmPlaybackTask9(FenrofenAlarmPlaybackActivity$9 fenrofenAlarmPlaybackActivity$9, int i) {
        this.kind = i;
        this.target = fenrofenAlarmPlaybackActivity$9;
    }

    @Override
    public final void run() {
        FenrofenAlarmPlaybackActivity$9 activity$9 = this.target;
        // Any nonzero kind, including negatives, selects the failure path.
        switch (this.kind) {
            default: {
                FenrofenAlarmPlaybackActivity$9.runFailureUpdate(activity$9);
                break;
            }
            case 0: {
                FenrofenAlarmPlaybackActivity$9.runSuccessUpdate(activity$9);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenAlarmPlaybackActivity$9 target;
}
