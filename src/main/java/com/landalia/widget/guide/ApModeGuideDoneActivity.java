/*
 * Two P2P calls drive this screen, and both answer through one receiver registered for the whole
 * life of the activity. The search button sends getWifiList with the device password, and
 * showModfyWifi sends setWifi for a chosen network. Answers naming another camera are dropped by
 * id. A wifi-list answer refills WifiAdapter; a successful set-wifi answer stores the contact in
 * FList and starts WaitForDevOnlinActivity.
 */
package com.landalia.widget.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.adapter.WifiAdapter;
import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.utils.CacheActivity;
import com.landalia.utils.T;
import com.p2p.core.P2PHandler;
import com.p2p.core.P2PValue;

/**
 * The camera in AP mode: with its device password it lists the Wi-Fi networks it sees
 * (WifiAdapter); the one picked, with the password typed for it, is handed to the camera, which
 * then joins the account and leaves for that Wi-Fi, where WaitForDevOnlinActivity waits for it.
 */
public class ApModeGuideDoneActivity extends BaseActivity implements View.OnClickListener {
    private Contact mContact;
    private int subType;
    private EditText et_pwd, et_wifi_pwd;
    private WifiAdapter adapter;
    /**
     * The device password in the form the P2P calls take; it is set on each search press, so
     * showModfyWifi uses the value from the latest search.
     */
    private String mPassword;
    private boolean isRegFilter = false;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!mContact.contactId.equals(intent.getStringExtra("contactId"))) {
                return;
            }
            // A missing result reads as -1 and so falls to the generic error; -9999 shows the
            // password error for either action.
            int result = intent.getIntExtra("result", -1);
            if (result == -9999) {
                T.showShort(context, R.string.password_error);
            } else if (result != 0) {
                T.showShort(context, R.string.net_error_operator_fault);
            } else if ("com.hikam.pro.RET_GET_WIFI".equals(intent.getAction())) {
                adapter.updateData(intent.getIntExtra("iCurrentId", -1), intent.getIntExtra("iCount", 0),
                        intent.getIntArrayExtra("iType"), intent.getIntArrayExtra("iStrength"), intent.getStringArrayExtra("names"));
            } else {
                // Any other action with result 0 is the set-wifi success: a nameless camera is
                // named after its id, and the password stored is the form mPassword holds.
                mContact.contactName = mContact.contactName == null ? mContact.contactId : mContact.contactName;
                mContact.contactPassword = mPassword;
                // A camera already in FList is not inserted again, and its stored entry is not
                // updated here.
                if (FList.getInstance().isContact(mContact.contactId) == null) {
                    FList.getInstance().insert(mContact);
                }
                WaitForDevOnlinActivity.start(ApModeGuideDoneActivity.this, mContact, subType, 1);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_ap_mode_done);
        CacheActivity.addActivity(this);
        mContact = (Contact) getIntent().getSerializableExtra("contact");
        subType = getIntent().getIntExtra("subType", 0);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_wifi_pwd = (EditText) findViewById(R.id.et_wifi_pwd);
        adapter = new WifiAdapter(this, -1, this);
        ((ListView) findViewById(R.id.list_wifi)).setAdapter(adapter);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.bt_search).setOnClickListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hikam.pro.RET_GET_WIFI");
        filter.addAction("com.hikam.pro.RET_SET_WIFI");
        registerReceiver(mReceiver, filter);
        isRegFilter = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheActivity.delActivity(this);
        if (isRegFilter) {
            isRegFilter = false;
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 133;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_search:
                String password = et_pwd.getText().toString();
                // Models in HikamDeviceModelList take the password as typed; any other model takes
                // it through EntryPassword.
                mPassword = P2PValue.HikamDeviceModelList.contains(mContact.contactModel) ? password
                        : P2PHandler.getInstance().EntryPassword(password);
                P2PHandler.getInstance().getWifiList(mContact.contactModel, mContact.contactId, mPassword);
                break;
        }
    }

    /** Hands the picked network and the password typed for it to the camera. */
    public void showModfyWifi(int type, String ssid) {
        // The device password comes from the last search, and the Wi-Fi password from its field as
        // it stands now.
        P2PHandler.getInstance().setWifi(mContact.contactModel, mContact.contactId, mPassword, type, ssid,
                et_wifi_pwd.getText().toString());
    }
}
