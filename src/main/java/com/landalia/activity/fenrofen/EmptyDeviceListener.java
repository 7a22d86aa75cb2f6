/*
 * Device listener whose success and failure callbacks do nothing, used where the result is
 * ignored, as when the activity disconnects.
 */
package com.landalia.activity.fenrofen;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;

class EmptyDeviceListener implements FenrofenDeviceListener {
    @Override
    public void onFailed(String reason) {
    }

    @Override
    public void onSuccess(String result) {
    }
}
