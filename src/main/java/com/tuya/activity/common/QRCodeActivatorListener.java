/*
 * Turns the camera activator callbacks for TuyaQRcodeLinkActivity into screen updates. QR code and
 * error callbacks are wrapped in QRCodeCallbackRunnable and run on the UI thread, which calls back
 * into dispatchQRCodeSuccess or dispatchError here. Activation success is handled directly in its
 * callback. Every value read or written belongs to the activity: its image view, wait dialog,
 * context, handler and timeout runnable.
 */
package com.tuya.activity.common;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.hikam.R;
import com.landalia.utils.T;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.guide.AirLinkGuideActivity;
import com.tuya.activity.settings.TuyaSetDeviceNameActivity;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.utils.TuyaBitmapUtils;
import com.tuya.utils.TuyaUtils;

    class QRCodeActivatorListener implements ITuyaSmartCameraActivatorListener {
        
        final TuyaQRcodeLinkActivity activity;

        QRCodeActivatorListener(TuyaQRcodeLinkActivity tuyaQrcodeLinkActivity) {
            this.activity = tuyaQrcodeLinkActivity;
        }

        @Override
        public void onQRCodeSuccess(String qrcodeUrl) {
             // Type 1 selects the success branch, though QRCodeCallbackRunnable treats any nonzero
             // type the same way.
             this.activity.runOnUiThread(new QRCodeCallbackRunnable(this, qrcodeUrl, 1));
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
             this.activity.runOnUiThread(new QRCodeCallbackRunnable(this, errorCode, 0));
        }

        @Override
        public void onActiveSuccess(DeviceBean devResp) {
            // Opens the naming screen with the new device's id and name, closes the guide screen
            // if its static instance is set, then refreshes the device list.
            TuyaSetDeviceNameActivity.start(this.activity.mContext, 0, devResp.getDevId(), devResp.getName());
            if (AirLinkGuideActivity.instance != null) {
                AirLinkGuideActivity.instance.finish();
            }
            TuyaUtils.getDeviceLIst(this.activity.mContext);
            // Cancels the pending timeout so its message cannot appear after activation has
            // succeeded.
            this.activity.myhandler.removeCallbacks(this.activity.mrunnable);

        }
        
        
        void dispatchQRCodeSuccess(String qrcodeUrl) {

             try {
                 // Render the QR code locally; fall back to loading it with Glide
                 Bitmap bitmap = TuyaBitmapUtils.createQRCode(qrcodeUrl, 200);
                 this.activity.qrcodeImage.setImageBitmap(bitmap);
             } catch (WriterException e) {
                 Glide.with(this.activity.mContext)
                         .load(qrcodeUrl).into(this.activity.qrcodeImage);
             }
         }

         void dispatchError(String errorCode) {
             // The wait dialog is only assigned when the hear button is pressed, hence the null
             // check before dismissing it.
             if (this.activity.waitDialog != null && this.activity.waitDialog.isShowing()) {
                 this.activity.waitDialog.dismiss();
             }
             // Code "1007" gets a tip dialog with the this_dev_has_been_bind text; every other
             // code falls through to the short time-out toast.
             if (errorCode.equals("1007")) {
                 new NormalDialog(this.activity.mContext).showTipDialog(this.activity.getString(R.string.this_dev_has_been_bind));
                 return;
             }
             T.showShort(this.activity.mContext, R.string.wifi_time_out);
         }
    }
