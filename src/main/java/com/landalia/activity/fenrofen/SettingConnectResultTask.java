/*
 * Closes the setting activity's loading dialog once a connection attempt finishes; kind 0 only
 * dismisses it, and any other kind also shows a net_error_operator_fault toast.
 */
package com.landalia.activity.fenrofen;

import com.hikam.R;
import com.landalia.utils.T;

public final class SettingConnectResultTask implements Runnable {

    public SettingConnectResultTask(FenrofenSettingActivity fenrofenSettingActivity, int kind) {
        this.kind = kind;
        this.target = fenrofenSettingActivity;
    }

    @Override
    public final void run() {
        FenrofenSettingActivity activity = this.target;
        // Both branches dismiss the dialog, so the loading state ends whatever kind is passed.
        switch (this.kind) {
            default: {
                activity.dismissLoadingDialog();
                T.showShort(activity.mContext, R.string.net_error_operator_fault);
                break;
            }
            case 0: {
                activity.dismissLoadingDialog();
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenSettingActivity target;
}
