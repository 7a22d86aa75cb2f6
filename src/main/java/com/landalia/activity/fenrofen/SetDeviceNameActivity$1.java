package com.landalia.activity.fenrofen;

import com.hikam.R;
import com.landalia.utils.T;
import com.fenrofen.sdk.callback.IResultCallback;

/**
 * Result callback for renameDevice. Both outcomes are handed to the UI thread before touching
 * views.
 */
class SetDeviceNameActivity$1 implements IResultCallback {
   final SetDeviceNameActivity activity;
   final String newName;

   SetDeviceNameActivity$1(SetDeviceNameActivity activity, String newName) {
      this.activity = activity;
      this.newName = newName;
   }

   @Override
   public void onError(int i, String s) {
      // Index 14 in SwitchRunnable maps to invokeOnError, which shows the failure toast. The SDK's
      // error code and message are discarded.
      this.activity.runOnUiThread(new SwitchRunnable(14, this));
   }

   private void showErrorToast() {
      T.showShort(activity.mContext, R.string.net_error_operator_fault);
   }

   @Override
   public void onSuccess() {
      this.activity.runOnUiThread(new SetDeviceNameActivity$1$1(this));
   }

   /**
    * Static entry point so SwitchRunnable can reach the private toast method.
    */
   public static void invokeOnError(SetDeviceNameActivity$1 callback) {
      callback.showErrorToast();
   }
}
