package com.landalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.p2p.core.P2PHandler;

/**
 * The player of a recording (type 1 the camera's SD card, 2 the cloud) whose call the camera
 * has taken: the video shows on the RecordView under the recording's name until the recording
 * ends (P2P_REJECT) or the user leaves, which hangs up.
 */
public class PlayBackActivity extends BaseActivity implements View.OnClickListener {
    private boolean isRegFilter = false;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishing here skips onBackPressed, so no reject goes out for a call the camera has
            // already ended.
            P2PConnect.setCurrent_state(0);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("fileName"));
        findViewById(R.id.back_btn).setOnClickListener(this);
        // Registered from onCreate to onDestroy, so the broadcast closes the player even while it
        // is in the background.
        registerReceiver(mReceiver, new IntentFilter("com.hikam.pro.P2P_REJECT"));
        isRegFilter = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag stops a second unregister, which would throw IllegalArgumentException.
        if (isRegFilter) {
            isRegFilter = false;
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 100862;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Hangs up first, then clears the state, and only then leaves the screen.
        P2PHandler.getInstance().reject();
        P2PConnect.setCurrent_state(0);
        super.onBackPressed();
    }
}
