/*
 * Handles, on the UI thread, the results that WaitForDevOnlinActivity's UDPHelper sends during
 * Wi-Fi setup, using that activity's deviceFound, mHelper and mContext. Messages 2 and 3 mean a
 * device replied. Each one marks the device found, stops listening, broadcasts the success action
 * and refreshes FList. It then opens the next page with a Contact built from the message bundle.
 * Message 2 leads to AddContactNextActivity, and message 3, which also carries contactModel, leads
 * to GuideConnectActivity. Message 1 reports a bind error on the port.
 */
package com.landalia.widget.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hikam.R;
import com.landalia.activity.AddContactNextActivity;
import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.utils.CacheActivity;
import com.landalia.utils.T;

class WifiSetResultHandler extends Handler {

    final com.landalia.widget.guide.WaitForDevOnlinActivity activity ;

    WifiSetResultHandler(WaitForDevOnlinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {//此方法在ui线程运行

        switch (msg.what) {
            case 2:
                // Set first so the pending 60-second timeout in WaitForDevOnlinActivity does
                // nothing when it fires.
                activity.deviceFound = true;
                Log.e("UDPHelper", "HANDLER_MESSAGE_RECEIVE_MSG");
                T.showShort(activity.mContext, R.string.set_wifi_success);
                // Listening stops before the next page opens; onDestroy later calls StopListen
                // again and releases the multicast lock.
                activity.mHelper.StopListen();
                Bundle bundle = msg.getData();
                Intent intent1 = new Intent();
                //发送广播页面跳转
                intent1.setAction("com.hikam.pro.RADAR_SET_WIFI_SUCCESS");
                activity.sendBroadcast(intent1);
                FList.getInstance().updateOnlineState();
                FList.getInstance().searchLocalDevice();
                FList.getInstance().updataCameraCover();
                String contactId = bundle.getString("contactId");
                String frag = bundle.getString("frag");
                String ipFlag = bundle.getString("ipFlag");
                com.landalia.data.Contact contact = new com.landalia.data.Contact();
                contact.contactId = contactId;
                contact.activeUser = NpcCommon.mThreeNum;
                Intent intent = new Intent(activity.mContext, AddContactNextActivity.class);
                intent.putExtra("contact", contact);
                // frag must hold a decimal integer: 0 sets isCreatePassword to true and any other
                // number sets it to false, while a missing or non-numeric frag makes parseInt
                // throw NumberFormatException.
                if (Integer.parseInt(frag) == 0) {
                    intent.putExtra("isCreatePassword", true);
                } else {
                    intent.putExtra("isCreatePassword", false);
                }
                intent.putExtra("isfactory",true);
                intent.putExtra("ipFlag",ipFlag);
                activity.startActivity(intent);
                // Called after startActivity, so the next page is already launched before these
                // calls close anything.
                CacheActivity.finishActivity();
                if (AirLinkGuideActivity.instance != null) {
                    AirLinkGuideActivity.instance.finish();
                }
                break;
            case 3:
                activity.deviceFound = true;
                Log.e("UDPHelper", "HANDLER_MESSAGE_RECEIVE_HIKAM_MSG");
                T.showShort(activity.mContext, R.string.set_wifi_success);
                activity.mHelper.StopListen();
                Bundle b = msg.getData();
                Intent intent11 = new Intent();
                //发送广播页面跳转
                intent11.setAction("com.hikam.pro.RADAR_SET_WIFI_SUCCESS");
                activity.sendBroadcast(intent11);
                FList fList = FList.getInstance();
                fList.updateOnlineState();
                fList.searchLocalDevice();
                fList.updataCameraCover();
                String contactModel = b.getString("contactModel");
                String contactId1 = b.getString("contactId");
                String frag1 = b.getString("frag");
                String ipFlag1 = b.getString("ipFlag");
                com.landalia.data.Contact contact1 = new com.landalia.data.Contact();
                contact1.contactId = contactId1;
                contact1.activeUser = NpcCommon.mThreeNum;
                // Unlike message 2, this path keeps contactModel on the contact for
                // GuideConnectActivity.
                contact1.contactModel = contactModel;
                Intent intent2 = new Intent(activity.mContext, GuideConnectActivity.class);
                intent2.putExtra("contact", contact1);
                if (Integer.parseInt(frag1) == 0) {
                    intent2.putExtra("isCreatePassword", true);
                } else {
                    intent2.putExtra("isCreatePassword", false);
                }
                intent2.putExtra("isfactory", true);
                intent2.putExtra("ipFlag", ipFlag1);
                activity.startActivity(intent2);
                CacheActivity.finishActivity();
                if (AirLinkGuideActivity.instance != null) {
                    AirLinkGuideActivity.instance.finish();
                }
                break;
            // Only a notice: deviceFound stays false, so the 60-second timeout still opens the
            // failure page.
            case 1:
                Log.e("UDPHelper", "HANDLER_MESSAGE_BIND_ERROR");
                T.showShort(activity.mContext, R.string.port_is_occupied);
        }
    }
}
