package com.landalia.activity.fenrofen;

/**
 * Kind 0 runs the success update; every other kind runs the failure update.
 */
public final class FenrofenAlarmPlaybackTask3 implements Runnable {

    public FenrofenAlarmPlaybackTask3(FenrofenAlarmPlaybackActivity$3 fenrofenAlarmPlaybackActivity$3, int i) {
        this.kind = i;
        this.target = fenrofenAlarmPlaybackActivity$3;
    }

    @Override
    public final void run() {
        FenrofenAlarmPlaybackActivity$3 activity$3 = this.target;
        // Any nonzero kind, including negatives, selects the failure path.
        switch (this.kind) {
            default: {
                FenrofenAlarmPlaybackActivity$3.runFailureUpdate(activity$3);
                break;
            }
            case 0: {
                FenrofenAlarmPlaybackActivity$3.runSuccessUpdate(activity$3);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenAlarmPlaybackActivity$3 target;
}
