/*
 * Reports a device share result on FenrofenDeviceShareActivity: any nonzero kind shows a short
 * share_success toast, while kind 0 opens a NormalDialog prompt with the title Info and the
 * share_failed text.
 */
package com.landalia.activity.fenrofen;

import com.hikam.R;
import com.landalia.utils.T;
import com.landalia.widget.NormalDialog;

public final class ShareDeviceResultTask implements Runnable {

    public ShareDeviceResultTask(FenrofenDeviceShareActivity fenrofenDeviceShareActivity, int kind) {
        this.kind = kind;
        this.target = fenrofenDeviceShareActivity;
    }

    @Override
    public final void run() {
        FenrofenDeviceShareActivity activity = this.target;
        switch (this.kind) {
            default: {
                T.showShort(activity.mContext, R.string.share_success);
                break;
            }
            case 0: {
                // The failure text is resolved to a String with the activity's getString before
                // being passed to NormalDialog.
                String s = activity.getString(R.string.share_failed);
                NormalDialog normalDialog = new NormalDialog(activity.mContext, "Info", s, "", "");
                normalDialog.showPromptDialog();
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenDeviceShareActivity target;
}
