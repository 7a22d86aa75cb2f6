package com.landalia.activity.fenrofen;

/**
 * Kind 0 shows the failure toast; every other kind shows the upgrade percent.
 */
public final class FenrofenDeviceUpdateTask implements Runnable {

    public FenrofenDeviceUpdateTask(FenrofenDeviceUpdateActivity fenrofenDeviceUpdateActivity, int i) {
        this.kind = i;
        this.target = fenrofenDeviceUpdateActivity;
    }

    @Override
    public final void run() {
        FenrofenDeviceUpdateActivity fenrofenDeviceUpdateActivity = this.target;
        // Any nonzero kind selects the percent display, not only a designated value.
        switch (this.kind) {
            default: {
                FenrofenDeviceUpdateActivity.invokeShowUpgradePercent(fenrofenDeviceUpdateActivity);
                break;
            }
            case 0: {
                FenrofenDeviceUpdateActivity.invokeToastFailed(fenrofenDeviceUpdateActivity);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenDeviceUpdateActivity target;
}
