/*
 * When run, action 0 passes the stored activity to static showRecordFailureToast and any other
 * action value passes it to startRecordingUi; both fields are final and set once in the
 * constructor.
 */
package com.tuya.activity.playback;

// Runs one of the two handlers of TuyaPlayBackActivity, chosen by action.
public final class TuyaPlayBackActivity9Task implements Runnable {
    public final int action;
    public final TuyaPlayBackActivity target;

    public TuyaPlayBackActivity9Task(TuyaPlayBackActivity target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                TuyaPlayBackActivity.showRecordFailureToast(this.target);
                return;
            default:
                TuyaPlayBackActivity.startRecordingUi(this.target);
                return;
        }
    }
}
