/*
 * Receives the QR bitmap from the SDK and hands it to the activity's image view through
 * runOnUiThread, so the view is touched only on the UI thread, whatever thread the SDK calls back
 * on.
 */
package com.landalia.activity;

import android.graphics.Bitmap;

import com.fenrofen.sdk.callback.ICreateQRCodeCallback;

class QrCodeCallback implements ICreateQRCodeCallback {
    final FenrofenQRcodeLinkActivity activity;
    QrCodeCallback(FenrofenQRcodeLinkActivity activity) {
        this.activity = activity;
    }

    private void showBitmap(Bitmap bitmap) {
    	activity.qrCodeImage.setImageBitmap(bitmap);
    }

    public void onSuccess(final Bitmap bitmap) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showBitmap(bitmap);
			}
		});
	}
}
