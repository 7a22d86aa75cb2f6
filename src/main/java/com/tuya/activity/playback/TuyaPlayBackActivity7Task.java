package com.tuya.activity.playback;

// Runs one of the two handlers of TuyaPlayBackActivity$7, chosen by action.
public final class TuyaPlayBackActivity7Task implements Runnable {
    public final int action;
    public final TuyaPlayBackActivity$7 target;

    public TuyaPlayBackActivity7Task(TuyaPlayBackActivity$7 target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // 0 reports an operation error; any other value updates the mute state.
        switch (this.action) {
            case 0:
                TuyaPlayBackActivity$7.showOperatorError(this.target);
                return;
            default:
                TuyaPlayBackActivity$7.updateMuteState(this.target);
                return;
        }
    }
}
