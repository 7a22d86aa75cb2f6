/*
 * When run, action 0 passes the stored activity to static showCaptureFailure and any other action
 * value passes it to showCaptureSuccess; here the failure handler, not the success one, sits on 0.
 */
package com.tuya.activity.playback;

// Runs one of the two handlers of TuyaPlayBackActivity, chosen by action.
public final class TuyaPlayBackActivity8Task implements Runnable {
    public final int action;
    public final TuyaPlayBackActivity target;

    public TuyaPlayBackActivity8Task(TuyaPlayBackActivity target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                TuyaPlayBackActivity.showCaptureFailure(this.target);
                return;
            default:
                TuyaPlayBackActivity.showCaptureSuccess(this.target);
                return;
        }
    }
}
