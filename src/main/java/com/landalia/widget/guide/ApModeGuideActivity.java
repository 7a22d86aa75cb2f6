/*
 * Waits for the first camera that the local-network search reports, but only after the user
 * presses next, and forwards it with the subType extra to the done screen. The receiver is
 * registered once however often next is pressed, while each press starts a new search. The
 * isRegFilter flag lets unregistering be called both when a camera is found and in onDestroy.
 */
package com.landalia.widget.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.data.Contact;
import com.landalia.entity.LocalDevice;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.utils.CacheActivity;

import java.util.List;

/**
 * Adding a camera through its own access point: the user turns the camera to AP mode and joins
 * its Wi-Fi with the phone; "next" searches that network, and the camera found there goes on to
 * ApModeGuideDoneActivity, which hands it the home Wi-Fi.
 */
public class ApModeGuideActivity extends BaseActivity implements View.OnClickListener {
    private int subType;
    /**
     * Tracks registration because unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    private boolean isRegFilter = false;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries no device itself, so the list that FList keeps is read
            // instead; an empty list waits for the next broadcast.
            List<LocalDevice> devices = FList.getInstance().getLocalDevices();
            if (devices.isEmpty()) {
                return;
            }
            // Only the first device listed is taken, whichever camera that is; its id, model and
            // type become a Contact owned by the current user number.
            LocalDevice device = devices.get(0);
            Contact contact = new Contact();
            contact.contactId = device.contactId;
            contact.contactModel = device.contactModel;
            contact.contactType = device.type;
            contact.activeUser = NpcCommon.mThreeNum;
            Intent done = new Intent(ApModeGuideActivity.this, ApModeGuideDoneActivity.class);
            done.putExtra("contact", contact);
            done.putExtra("subType", subType);
            startActivity(done);
            // Unregistering right after starting the done screen keeps a later broadcast from
            // opening a second one.
            unRegFilter();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_ap_mode);
        CacheActivity.addActivity(this);
        subType = getIntent().getIntExtra("subType", 0);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.bt_next).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheActivity.delActivity(this);
        unRegFilter();
    }

    private void unRegFilter() {
        if (isRegFilter) {
            isRegFilter = false;
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 132;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_next:
                if (!isRegFilter) {
                    registerReceiver(mReceiver, new IntentFilter("com.hikam.pro.LOCAL_DEVICE_FOUND"));
                    isRegFilter = true;
                }
                FList.getInstance().searchLocalDevice();
                break;
        }
    }
}
