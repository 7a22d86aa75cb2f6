package com.tuya.activity.playback;

// Runs one of the two handlers of TuyaPlayBackActivity$9, chosen by action.
public final class TuyaPlayBackActivity9Task implements Runnable {
    public final int action;
    public final TuyaPlayBackActivity$9 target;

    public TuyaPlayBackActivity9Task(TuyaPlayBackActivity$9 target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // Here 0 is the failure path; any other value starts the recording UI.
        switch (this.action) {
            case 0:
                TuyaPlayBackActivity$9.showRecordFailureToast(this.target);
                return;
            default:
                TuyaPlayBackActivity$9.startRecordingUi(this.target);
                return;
        }
    }
}
