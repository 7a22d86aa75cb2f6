package com.landalia.activity.fenrofen;

/**
 * Kind 0 shows the failure toast; every other kind shows the success toast.
 */
public final class FenrofenAlarmTimingTask3 implements Runnable {

    public FenrofenAlarmTimingTask3(FenrofenAlarmTimingActivity$3 fenrofenAlarmTimingActivity$3, int i) {
        this.kind = i;
        this.target = fenrofenAlarmTimingActivity$3;
    }

    @Override
    public final void run() {
        FenrofenAlarmTimingActivity$3 activity$3 = this.target;
        // Any nonzero kind selects success, so a bad kind reports success instead of failure.
        switch (this.kind) {
            default: {
                FenrofenAlarmTimingActivity$3.showSuccessToast(activity$3);
                break;
            }
            case 0: {
                FenrofenAlarmTimingActivity$3.showFailedToast(activity$3);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenAlarmTimingActivity$3 target;
}
