/*
 * Reports the result of saving alarm times with a short toast on the timing activity's mContext:
 * kind 0 shows net_error_operator_fault, and any other kind shows modify_success.
 */
package com.landalia.activity.fenrofen;

import com.hikam.R;
import com.landalia.utils.T;

public final class AlarmTimesSetResultTask implements Runnable {

    public AlarmTimesSetResultTask(FenrofenAlarmTimingActivity fenrofenAlarmTimingActivity, int kind) {
        this.kind = kind;
        this.target = fenrofenAlarmTimingActivity;
    }

    @Override
    public final void run() {
        FenrofenAlarmTimingActivity activity = this.target;
        // Zero means failure here, so callers must pass a nonzero kind to report success.
        switch (this.kind) {
            default: {
                T.showShort(activity.mContext, R.string.modify_success);
                break;
            }
            case 0: {
                T.showShort(activity.mContext, R.string.net_error_operator_fault);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenAlarmTimingActivity target;
}
