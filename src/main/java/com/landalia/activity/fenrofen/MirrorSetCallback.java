/*
 * Handles the reply to a write of the camera's mirror setting. The requested value is kept from
 * construction and, on success, reaches applyMirror, which stores it in isMirror and redraws
 * image_reverse_img. A failure is queued as SwitchRunnable index 16 and logged. It writes the same
 * activity fields that VideoParamsCallback fills when it reads the device.
 */
package com.landalia.activity.fenrofen;

import android.util.Log;

import com.hikam.R;
import com.landalia.utils.T;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

class MirrorSetCallback implements ISetDeviceParamsCallback {
   final VideoControlActivity activity;
   final int value;

   MirrorSetCallback(VideoControlActivity activity, int value) {
      this.activity = activity;
      this.value = value;
   }

   @Override
   public void onSuccess() {
      // FenrofenIndexedDispatcher index 6 applies the requested mirror value on the UI thread.
      this.activity.runOnUiThread(new FenrofenIndexedDispatcher(value, 6, this));
   }

   @Override
   public void onFailed(int code, String error) {
      this.activity.runOnUiThread(new SwitchRunnable(16, this));
      Log.i("tag", "setMirror onFailed: " + error);
   }

   private void showFailureToast() {
      T.showShort(activity.mContext, R.string.net_error_operator_fault);
   }

   private void applyMirror(int mirror) {
      this.activity.isMirror = mirror;
      // Only 1 shows the on checkbox; 0 or any other value shows it off.
      if (activity.isMirror == 1) {
         this.activity.image_reverse_img.setBackgroundResource(R.drawable.ic_checkbox_on);
      } else {
         this.activity.image_reverse_img.setBackgroundResource(R.drawable.ic_checkbox_off);
      }

      T.showShort(activity.mContext, R.string.modify_success);
   }

   public static void invokeOnSuccess(MirrorSetCallback callback, int mirror) {
      callback.applyMirror(mirror);
   }

   public static void invokeOnFailed(MirrorSetCallback callback) {
      callback.showFailureToast();
   }
}
