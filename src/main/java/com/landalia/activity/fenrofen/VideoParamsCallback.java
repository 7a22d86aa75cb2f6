/*
 * Loads the device's current parameters into VideoControlActivity and then updates its screen.
 * onSuccess copies the mirror, LED and day/night values into the activity's fields before it posts
 * SwitchRunnable index 15, so applyParams, reached through invokeOnSuccess, sees the new values
 * when it runs on the UI thread. applyParams swaps the two loading spinners for the checkboxes and
 * finally calls intRb.
 */
package com.landalia.activity.fenrofen;

import android.view.View;

import com.hikam.R;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.landalia.utils.LogUtils;

class VideoParamsCallback implements IGetDeviceParamsCallback {
   final VideoControlActivity activity;

   VideoParamsCallback(VideoControlActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSuccess(DeviceParams deviceParams) {
      int mode = deviceParams.getMirrorEnable();
      this.activity.isMirror = mode;
      this.activity.isLEDEnable = deviceParams.getLedEnable();
      this.activity.dayNightMode = deviceParams.getDayNightMode();
      this.activity.runOnUiThread(new SwitchRunnable(15, this));
   }

   @Override
   public void onFailed(int code, String error) {
      // A failure is only logged; this class leaves the spinners showing and the activity fields
      // unchanged.
      LogUtils.logInfo("getDeviceParams onFailed: ", error, "tag");
   }

   private void applyParams() {
      this.activity.progressBar_image_reverse.setVisibility(View.GONE);
      this.activity.image_reverse_img.setVisibility(View.VISIBLE);
      this.activity.progressBar_led.setVisibility(View.GONE);
      this.activity.image_led.setVisibility(View.VISIBLE);
      // As in MirrorSetCallback, only 1 counts as enabled; every other value draws the checkbox
      // off.
      if (this.activity.isMirror == 1) {
         this.activity.image_reverse_img.setBackgroundResource(R.drawable.ic_checkbox_on);
      } else {
         this.activity.image_reverse_img.setBackgroundResource(R.drawable.ic_checkbox_off);
      }

      if (this.activity.isLEDEnable == 1) {
         this.activity.image_led.setBackgroundResource(R.drawable.ic_checkbox_on);
      } else {
         this.activity.image_led.setBackgroundResource(R.drawable.ic_checkbox_off);
      }

      this.activity.intRb();
   }

   public static void invokeOnSuccess(VideoParamsCallback callback) {
      callback.applyParams();
   }
}
