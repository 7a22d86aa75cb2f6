/*
 * Reports the result of setting the record type with a short toast on RecordSetActivity's
 * mContext: kind 0 shows net_error_operator_fault and any other kind shows modify_success, the
 * same pair AlarmTimesSetResultTask uses.
 */
package com.landalia.activity.fenrofen;

import com.hikam.R;
import com.landalia.utils.T;

public final class RecordTypeSetResultTask implements Runnable {

    public RecordTypeSetResultTask(RecordSetActivity recordSetActivity, int kind) {
        this.kind = kind;
        this.target = recordSetActivity;
    }

    @Override
    public final void run() {
        RecordSetActivity activity = this.target;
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
    public final RecordSetActivity target;
}
