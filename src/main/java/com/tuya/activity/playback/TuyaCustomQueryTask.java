package com.tuya.activity.playback;

// Runs one of the two handlers of TuyaCustomQueryFragment$3, chosen by action.
public final class TuyaCustomQueryTask implements Runnable {
    public final int action;
    public final TuyaCustomQueryFragment$3 target;

    public TuyaCustomQueryTask(TuyaCustomQueryFragment$3 target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // 0 means success; any other value runs the failure path.
        switch (this.action) {
            case 0:
                TuyaCustomQueryFragment$3.updateCalendarAfterSuccess(this.target);
                return;
            default:
                TuyaCustomQueryFragment$3.dismissLoadingAfterFailure(this.target);
                return;
        }
    }
}
