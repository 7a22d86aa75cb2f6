/*
 * Dispatches a recording result to TuyaPlayBackActivity: action 0 passes the stored activity to
 * static showRecordSuccess, and any other action value passes it to showRecordFailure, so both
 * outcomes share one Runnable type.
 */
package com.tuya.activity.playback;

// Runs one of the two handlers of TuyaPlayBackActivity, chosen by action.
public final class TuyaPlayBackActivity10Task implements Runnable {
    public final int action;
    public final TuyaPlayBackActivity target;

    public TuyaPlayBackActivity10Task(TuyaPlayBackActivity target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                TuyaPlayBackActivity.showRecordSuccess(this.target);
                return;
            default:
                TuyaPlayBackActivity.showRecordFailure(this.target);
                return;
        }
    }
}
