/*
 * Holds an activity and an action code; when run, action 0 passes the activity to static
 * showOperatorError and any other value passes it to updateMuteState, so one class serves both
 * outcomes.
 */
package com.tuya.activity.playback;

// Runs one of the two handlers of TuyaPlayBackActivity, chosen by action.
public final class TuyaPlayBackActivity7Task implements Runnable {
    public final int action;
    public final TuyaPlayBackActivity target;

    public TuyaPlayBackActivity7Task(TuyaPlayBackActivity target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                TuyaPlayBackActivity.showOperatorError(this.target);
                return;
            default:
                TuyaPlayBackActivity.updateMuteState(this.target);
                return;
        }
    }
}
