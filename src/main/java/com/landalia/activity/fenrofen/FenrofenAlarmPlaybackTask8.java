package com.landalia.activity.fenrofen;

/**
 * Kind 0 runs the success update; every other kind runs the failure update.
 */
public final class FenrofenAlarmPlaybackTask8 implements Runnable {

    public FenrofenAlarmPlaybackTask8(FenrofenAlarmPlaybackActivity$8 fenrofenAlarmPlaybackActivity$8, int i) {
        this.kind = i;
        this.target = fenrofenAlarmPlaybackActivity$8;
    }

    @Override
    public final void run() {
        FenrofenAlarmPlaybackActivity$8 activity$8 = this.target;
        // Any nonzero kind, including negatives, selects the failure path.
        switch (this.kind) {
            default: {
                FenrofenAlarmPlaybackActivity$8.runFailureUpdate(activity$8);
                break;
            }
            case 0: {
                FenrofenAlarmPlaybackActivity$8.runSuccessUpdate(activity$8);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenAlarmPlaybackActivity$8 target;
}
