/*
 * Receives the result of a day/night mode write and hands it to the UI thread as a
 * DayNightSetResultTask, kind 0 for success and 1 for failure. The public static invoke methods
 * let other classes reach the private handlers, which pass modify_success or
 * net_error_operator_fault with the activity's mContext to T.showShort.
 */
package com.landalia.activity.fenrofen;

import android.util.Log;

import com.hikam.R;
import com.landalia.utils.T;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

class DayNightSetCallback implements ISetDeviceParamsCallback {
   final VideoControlActivity activity;

   DayNightSetCallback(VideoControlActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSuccess() {
      this.activity.runOnUiThread(new DayNightSetResultTask(this,0));
   }

   @Override
   public void onFailed(int i, String s) {
      // The failure is queued before it is logged, and only the message s goes to the log, not the
      // code i.
      activity.runOnUiThread(new DayNightSetResultTask(this, 1));
      Log.i("tag", "setDayNightMode onFailed: " + s);
   }

   private void showFailureToast() {
      T.showShort(activity.mContext, R.string.net_error_operator_fault);
   }

   private void showSuccessToast() {
      T.showShort(activity.mContext, R.string.modify_success);
   }

   public static void invokeOnFailed(DayNightSetCallback callback) {
      callback.showFailureToast();
   }

   public static void invokeOnSuccess(DayNightSetCallback callback) {
      callback.showSuccessToast();
   }
}
