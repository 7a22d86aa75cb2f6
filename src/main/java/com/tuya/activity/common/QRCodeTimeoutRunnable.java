/*
 * Posted with a delay on the activity's handler; run wraps this object in SwitchActionRunnable
 * with type 2, whose timeout branch calls dispatchTimeout.
 */
package com.tuya.activity.common;

import com.hikam.R;
import com.landalia.utils.T;

    class QRCodeTimeoutRunnable implements Runnable {
        
        final TuyaQRcodeLinkActivity activity;

        QRCodeTimeoutRunnable(TuyaQRcodeLinkActivity tuyaQrcodeLinkActivity) {
            this.activity = tuyaQrcodeLinkActivity;
        }

        @Override
        public void run() {
           this.activity.runOnUiThread( new SwitchActionRunnable(2, this));
        }
        
        
        /**
         * Dismisses the wait dialog if it is showing, then shows the time-out toast.
         */
        void dispatchTimeout() {
            if (this.activity.waitDialog != null && this.activity.waitDialog.isShowing()) {
                this.activity.waitDialog.dismiss();
            }
            T.showShort(this.activity.mContext, R.string.wifi_time_out);
        }
    }
