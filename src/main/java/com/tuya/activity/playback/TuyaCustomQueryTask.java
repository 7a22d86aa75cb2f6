package com.tuya.activity.playback;

// Runs one of the two handlers of the month's recording days query of TuyaCustomQueryFragment, chosen by action.
public final class TuyaCustomQueryTask implements Runnable {
    public final int action;
    public final TuyaCustomQueryFragment target;

    public TuyaCustomQueryTask(TuyaCustomQueryFragment target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // 0 means success; any other value runs the failure path.
        switch (this.action) {
            case 0:
                this.target.updateCalendarAfterSuccess();
                return;
            default:
                this.target.dismissLoading();
                return;
        }
    }
}
