package com.landalia.activity.fenrofen;

/**
 * Kind 0 runs the success update; every other kind runs the failure update.
 */
public final class FenrofenAlarmPlaybackTask7 implements Runnable {

    public FenrofenAlarmPlaybackTask7(FenrofenAlarmPlaybackActivity$7 fenrofenAlarmPlaybackActivity$7, int i) {
        this.kind = i;
        this.target = fenrofenAlarmPlaybackActivity$7;
    }

    @Override
    public final void run() {
        FenrofenAlarmPlaybackActivity$7 activity$7 = this.target;
        // Any nonzero kind, including negatives, selects the failure path.
        switch (this.kind) {
            default: {
                FenrofenAlarmPlaybackActivity$7.runFailureUpdate(activity$7);
                break;
            }
            case 0: {
                FenrofenAlarmPlaybackActivity$7.runSuccessUpdate(activity$7);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenAlarmPlaybackActivity$7 target;
}
