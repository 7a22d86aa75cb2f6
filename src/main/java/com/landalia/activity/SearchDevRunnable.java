/*
 * Makes one device-list request each time it runs. SearchDevCallback decides whether to post it
 * again one second later.
 */
package com.landalia.activity;

import com.fenrofen.sdk.FenrofenUser;

class SearchDevRunnable implements Runnable {
    final FenrofenQRcodeLinkActivity activity;
    SearchDevRunnable(FenrofenQRcodeLinkActivity activity) {
        this.activity = activity;
    }

    public void run() {
    	 FenrofenUser.getInstance().getDeviceList(new SearchDevCallback(this));
    }
}
