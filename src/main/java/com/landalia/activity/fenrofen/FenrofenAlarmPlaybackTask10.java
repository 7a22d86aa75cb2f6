package com.landalia.activity.fenrofen;

/**
 * Kind 0 runs the success update; every other kind runs the failure update.
 */
public final class FenrofenAlarmPlaybackTask10 implements Runnable {

    public FenrofenAlarmPlaybackTask10(FenrofenAlarmPlaybackActivity$10 fenrofenAlarmPlaybackActivity10, int i) {
        this.kind = i;
        this.target = fenrofenAlarmPlaybackActivity10;
    }

    @Override
    public final void run() {
        FenrofenAlarmPlaybackActivity$10 playback10 = this.target;
        // No guard on kind: any nonzero value, not just 1, selects the failure path.
        switch (this.kind) {
            default: {
                FenrofenAlarmPlaybackActivity$10.runFailureUpdate(playback10);
                break;
            }
            case 0: {
                FenrofenAlarmPlaybackActivity$10.runSuccessUpdate(playback10);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenAlarmPlaybackActivity$10 target;
}
