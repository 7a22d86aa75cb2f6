package com.landalia.widget.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.adapter.LocalDeviceListAdapter;
import com.landalia.global.FList;
import com.landalia.utils.CacheActivity;
import com.landalia.widget.NormalDialog;

/**
 * First screen of the add-device guide: the cameras that a search of the local network finds
 * (a tap adds one), and the two ways of bringing a new camera onto the Wi-Fi: the QR code that the
 * camera reads (AirLinkGuideActivity, for a camera of the family picked: P2P, the camera SDK's or
 * Tuya's) and the camera's own access point (ApModeGuideActivity).
 */
public class IndexGuideActivity extends BaseActivity implements View.OnClickListener {
    private LocalDeviceListAdapter adapter;
    private boolean isRegFilter = false;

    /**
     * Every LOCAL_DEVICE_FOUND redraws the list. The adapter is built before registration, so it
     * is never null here.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.updateData();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_index);
        CacheActivity.addActivity(this);
        adapter = new LocalDeviceListAdapter(this);
        ((ListView) findViewById(R.id.list_local_device)).setAdapter(adapter);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.bt_qrcode).setOnClickListener(this);
        findViewById(R.id.bt_ap_mode).setOnClickListener(this);
        // Registering before the search starts means no camera found early is missed.
        registerReceiver(mReceiver, new IntentFilter("com.hikam.pro.LOCAL_DEVICE_FOUND"));
        isRegFilter = true;
        FList.getInstance().searchLocalDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheActivity.delActivity(this);
        // The flag keeps the receiver from being unregistered twice.
        if (isRegFilter) {
            isRegFilter = false;
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 130;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_qrcode:
                // the camera's family decides how the code is made: AirLinkGuideActivity's "family"
                final NormalDialog dialog = new NormalDialog(this, getString(R.string.select_device_type), "", "", "");
                // The family passed on is the row position, so this order (P2P 0, SDK 1, Tuya 2)
                // must match the values AirLinkGuideActivity expects.
                dialog.setListData(new String[]{getString(R.string.guide_family_p2p), getString(R.string.guide_family_sdk),
                        getString(R.string.guide_family_tuya)});
                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int family, long id) {
                        dialog.dismiss();
                        startActivity(new Intent(IndexGuideActivity.this, AirLinkGuideActivity.class).putExtra("family", family));
                    }
                });
                dialog.showSelectorDialog();
                break;
            case R.id.bt_ap_mode:
                startActivity(new Intent(this, ApModeGuideActivity.class));
                break;
        }
    }
}
