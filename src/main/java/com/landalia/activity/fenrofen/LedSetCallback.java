/*
 * Handles the reply to a write of the camera's LED setting. The requested value is kept from
 * construction so the success path can hand it on. applyLed then stores it in the activity's
 * isLEDEnable and redraws the image_led checkbox, while a failure only passes
 * net_error_operator_fault to T.showShort. Both results are queued with runOnUiThread because they
 * touch views.
 */
package com.landalia.activity.fenrofen;

import android.util.Log;

import com.hikam.R;
import com.landalia.utils.T;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/**
 * LED write callback. It mirrors MirrorSetCallback, using dispatcher index 7 and failure
 * index 17.
 */
class LedSetCallback implements ISetDeviceParamsCallback {
   final VideoControlActivity activity;
   final int value;

   LedSetCallback(VideoControlActivity activity, int value) {
      this.activity = activity;
      this.value = value;
   }

   @Override
   public void onSuccess() {
      this.activity.runOnUiThread(new FenrofenIndexedDispatcher(value, 7, this));
   }

   @Override
   public void onFailed(int i, String s) {
      this.activity.runOnUiThread(new SwitchRunnable(17, this));
      Log.i("tag", "setLedEnable onFailed: " + s);
   }

   private void showFailureToast() {
      T.showShort(activity.mContext, R.string.net_error_operator_fault);
   }

   private void applyLed(int isLEDEnable) {
      this.activity.isLEDEnable = isLEDEnable;
      // The check reads the field just written, so only 1 counts as on. Any other value draws the
      // checkbox off; for example, 2 shows unchecked while isLEDEnable keeps 2.
      if (this.activity.isLEDEnable == 1) {
         this.activity.image_led.setBackgroundResource(R.drawable.ic_checkbox_on);
      } else {
         this.activity.image_led.setBackgroundResource(R.drawable.ic_checkbox_off);
      }

      T.showShort(activity.mContext, R.string.modify_success);
   }

   public static void invokeOnSuccess(LedSetCallback callback, int isLEDEnable) {
      callback.applyLed(isLEDEnable);
   }

   public static void invokeOnFailed(LedSetCallback callback) {
      callback.showFailureToast();
   }
}
