/*
 * Handles the device list fetched after the 40-second wait. A jump of more than one device
 * replaces the shared cache and closes the screen. Otherwise the first position where the server
 * and cache serials differ, or any position past the cache's end, is taken as the new camera. That
 * camera's name is stored, it is appended to the cache and SetDeviceNameActivity opens for it.
 */
package com.landalia.activity;

import com.landalia.activity.fenrofen.SetDeviceNameActivity;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.fragment.ContactFrag;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.guide.AirLinkGuideActivity;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.IDevListCallback;

/**
 * Final device check after the timeout. The failure dialog is shown only when no camera was
 * found.
 */
class ScanDevCallback implements IDevListCallback {
    final TimeoutRunnable timeoutRunnable;
    ScanDevCallback(TimeoutRunnable timeout) {
        this.timeoutRunnable = timeout;
    }


    /**
     * Runs only from the 40-second timeout, which the hear button posts after it creates the
     * dialog, so dialog is set here.
     */
    private void showFailOnError() {
    	timeoutRunnable.activity.dialog.dismiss();
    	new NormalDialog(timeoutRunnable.activity.mContext).showSmartscanFail();
    }

    private void showFailOnSuccess() {
    	timeoutRunnable.activity.dialog.dismiss();
        new NormalDialog( timeoutRunnable.activity.mContext).showSmartscanFail();
    }

	
	public void onSuccess(final com.fenrofen.sdk.bean.FenrofenDevice fenrofenDevice) {
		boolean found = false;
		if (fenrofenDevice.getAllList().size() > 0) {
			if (fenrofenDevice.getAllList().size() - ContactFrag.mearDevList.size() > 1) {

				ContactFrag.mearDevList.clear();
				ContactFrag.mearDevList.addAll(fenrofenDevice.getAllList());
				ContactFrag.isFistUpdatePir = true;
				timeoutRunnable.activity.finish();
				found = true;

			} else {
				// Finds the new camera as the first position whose serial differs from the cached
				// one. The loop runs over the server list, so a device appended at the end is
				// also reached.
				for (int i = 0; i < fenrofenDevice.getAllList().size(); i++) {
					if (i >= ContactFrag.mearDevList.size() || !ContactFrag.mearDevList.get(i).getSnNum()
							.equals(fenrofenDevice.getAllList().get(i).getSnNum())) {
						SharedPreferencesManager
								.getInstance()
								.setDevSnNum(
										timeoutRunnable.activity.mContext,
										fenrofenDevice.getAllList().get(i)
												.getDeviceUUID(),
										fenrofenDevice.getAllList().get(i)
												.getDeviceName());
						FenrofenUser.getInstance().setCameraInfo(
								fenrofenDevice.getAllList().get(i));
						ContactFrag.isFistUpdatePir = true;
						ContactFrag.mearDevList.add(fenrofenDevice.getAllList()
								.get(i));
						SetDeviceNameActivity.start(
								timeoutRunnable.activity.mContext, 0,
								fenrofenDevice.getAllList().get(i));
						if (AirLinkGuideActivity.instance != null) {
							AirLinkGuideActivity.instance.finish();
						}
						found = true;
						break;
					}
				}
			}

			// This runs for any non-empty list, even when no camera was found. It drops any other
			// pending post of the timeout, for example one from a second tap on hear.
			timeoutRunnable.activity.myhandler
					.removeCallbacks(timeoutRunnable.activity.mrunnable);

		}
		if (!found) this.timeoutRunnable.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showFailOnSuccess();
			}
		});
	}

	/**
	 * An error counts as a failed scan. The dialogs are shown through runOnUiThread because the
	 * SDK callback thread is not assumed to be the UI thread.
	 */
	public void onError(int code, String message) {
		this.timeoutRunnable.activity.
		runOnUiThread(new Runnable() {
			public void run() {
				showFailOnError();
			}
		});
	}
}
