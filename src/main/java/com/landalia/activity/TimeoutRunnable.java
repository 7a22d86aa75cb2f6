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
        // Checks only while the add-device receiver is not registered. Since onCreate always
        // registers it, the query runs only after it has been unregistered.
        if(!activity.isRegFilter ) {
           FenrofenUser.getInstance().getDeviceList(new ScanDevCallback(this));
        }
    }
}
