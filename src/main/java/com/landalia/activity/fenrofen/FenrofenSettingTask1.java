package com.landalia.activity.fenrofen;

/**
 * Kind 0 shows success on the UI; every other kind shows failure.
 */
public final class FenrofenSettingTask1 implements Runnable {

    public FenrofenSettingTask1(FenrofenSettingActivity$1 fenrofenSettingActivity$1, int i) {
        this.kind = i;
        this.target = fenrofenSettingActivity$1;
    }

    @Override
    public final void run() {
        FenrofenSettingActivity$1 activity$1 = this.target;
        // Any nonzero kind, including negatives, selects the failure display.
        switch (this.kind) {
            default: {
                FenrofenSettingActivity$1.showFailedOnUi(activity$1);
                break;
            }
            case 0: {
                FenrofenSettingActivity$1.showSuccessOnUi(activity$1);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenSettingActivity$1 target;
}
