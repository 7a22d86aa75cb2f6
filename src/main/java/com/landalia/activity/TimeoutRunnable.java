package com.landalia.activity;

import com.fenrofen.sdk.FenrofenUser;

/**
 * The 40-second fallback. It stops the broadcast polling, then checks the device list itself.
 */
class TimeoutRunnable implements Runnable {
    final FenrofenQRcodeLinkActivity activity;
    TimeoutRunnable(FenrofenQRcodeLinkActivity activity) {
        this.activity = activity;
    }

    public void run() {
    	activity.isBreak = true;
        // Checks only while the add-device receiver is registered, that is while the screen is up.
        if(activity.isRegFilter ) {
           FenrofenUser.getInstance().getDeviceList(new ScanDevCallback(this));
        }
    }
}
