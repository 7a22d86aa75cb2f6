/*
 * Reports a device upgrade step on the update activity: kind 0 shows an operator_error toast on
 * its mContext, and any other kind calls showUpgradePercentText to refresh the progress text.
 */
package com.landalia.activity.fenrofen;

import com.hikam.R;
import com.landalia.utils.T;

public final class FenrofenDeviceUpdateTask implements Runnable {

    public FenrofenDeviceUpdateTask(FenrofenDeviceUpdateActivity fenrofenDeviceUpdateActivity, int i) {
        this.kind = i;
        this.target = fenrofenDeviceUpdateActivity;
    }

    @Override
    public final void run() {
        FenrofenDeviceUpdateActivity fenrofenDeviceUpdateActivity = this.target;
        // Every nonzero kind, negatives included, takes the default branch, so success or progress
        // must be signalled with a value other than 0.
        switch (this.kind) {
            default: {
                fenrofenDeviceUpdateActivity.showUpgradePercentText();
                break;
            }
            case 0: {
                T.showShort(fenrofenDeviceUpdateActivity.mContext, R.string.operator_error);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenDeviceUpdateActivity target;
}
