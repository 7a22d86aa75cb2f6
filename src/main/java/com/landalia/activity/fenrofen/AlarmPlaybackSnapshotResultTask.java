/*
 * Shows a short toast on the activity's mContext reporting a snapshot outcome: kind 0 shows the
 * text Error, and any other kind shows Success.
 */
package com.landalia.activity.fenrofen;

import com.landalia.utils.T;

public final class AlarmPlaybackSnapshotResultTask implements Runnable {

    public AlarmPlaybackSnapshotResultTask(FenrofenAlarmPlaybackActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void run() {
        FenrofenAlarmPlaybackActivity activity = this.target;
        // Any nonzero kind, negatives included, counts as success here.
        switch (this.kind) {
            default: {
                T.showShort(activity.mContext, "Success");
                break;
            }
            case 0: {
                T.showShort(activity.mContext, "Error");
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenAlarmPlaybackActivity target;
}
