/*
 * Runs on the UI thread after a successful rename. It writes the new name into the matching
 * cameras in the shared ContactFrag.mearDevList, shows a success toast and updates the activity's
 * name label. When the activity's type is 0, it then calls CacheActivity.finishActivity().
 */
package com.landalia.activity.fenrofen;

import com.hikam.R;
import com.landalia.fragment.ContactFrag;
import com.landalia.utils.CacheActivity;
import com.landalia.utils.T;
import com.fenrofen.sdk.bean.CameraInfo;

import java.util.Iterator;

class RenameDeviceSuccess implements Runnable {
   final RenameDeviceCallback owner;

   RenameDeviceSuccess(RenameDeviceCallback owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      Iterator iterator = ContactFrag.mearDevList.iterator();

      while(iterator.hasNext()) {
         CameraInfo c = (CameraInfo)iterator.next();
         // Matching is by serial number and the loop never breaks, so every list entry with the
         // same SN gets the new name.
         if (this.owner.activity.cameraInfo.getSnNum().equals(c.getSnNum())) {
            c.setDeviceName(this.owner.newName);
         }
      }

      T.showShort(owner.activity.mContext, R.string.modify_success);
      this.owner.activity.tvDevName.setText(this.owner.newName);
      if (this.owner.activity.type == 0) {
         CacheActivity.finishActivity();
      }

   }
}
