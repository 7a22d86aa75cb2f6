package com.landalia.activity.fenrofen;

/**
 * Mapping is reversed from the sibling playback tasks: kind 0 runs the failure update and every
 * other kind runs success.
 */
public final class FenrofenAlarmPlaybackTask5 implements Runnable {

    public FenrofenAlarmPlaybackTask5(FenrofenAlarmPlaybackActivity$5 fenrofenAlarmPlaybackActivity$5, int i) {
        this.kind = i;
        this.target = fenrofenAlarmPlaybackActivity$5;
    }

    @Override
    public final void run() {
        FenrofenAlarmPlaybackActivity$5 activity$5 = this.target;
        // Any nonzero kind selects success here, so copying a kind from another playback task
        // flips the outcome.
        switch (this.kind) {
            default: {
                FenrofenAlarmPlaybackActivity$5.runSuccessUpdate(activity$5);
                break;
            }
            case 0: {
                FenrofenAlarmPlaybackActivity$5.runFailureUpdate(activity$5);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenAlarmPlaybackActivity$5 target;
}
