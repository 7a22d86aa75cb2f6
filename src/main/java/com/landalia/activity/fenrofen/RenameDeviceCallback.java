package com.landalia.activity.fenrofen;

import com.hikam.R;
import com.landalia.utils.T;
import com.fenrofen.sdk.callback.IResultCallback;

/**
 * Result callback for renameDevice. Both outcomes are handed to the UI thread before touching
 * views.
 */
class RenameDeviceCallback implements IResultCallback {
   final SetDeviceNameActivity activity;
   final String newName;

   RenameDeviceCallback(SetDeviceNameActivity activity, String newName) {
      this.activity = activity;
      this.newName = newName;
   }

   @Override
   public void onError(int i, String s) {
      // Index 14 in SwitchRunnable maps to invokeOnError, which shows the failure toast; called
      // here directly while SwitchRunnable waits for issue 8's screens. The SDK's error code and
      // message are discarded.
      this.activity.runOnUiThread(() -> invokeOnError(this));
   }

   private void showErrorToast() {
      T.showShort(activity.mContext, R.string.net_error_operator_fault);
   }

   @Override
   public void onSuccess() {
      this.activity.runOnUiThread(new RenameDeviceSuccess(this));
   }

   /**
    * Static entry point so SwitchRunnable can reach the private toast method.
    */
   public static void invokeOnError(RenameDeviceCallback callback) {
      callback.showErrorToast();
   }
}
