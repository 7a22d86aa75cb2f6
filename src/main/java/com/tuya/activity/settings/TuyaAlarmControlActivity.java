/*
 * A menu screen for one device's alarm settings. onCreate reads the devId extra and wires the back
 * arrow and three setting rows to a single click handler. That handler either closes the screen or
 * opens motion, cry or decibel detection for the same devId. No device state is read or written
 * here; the screen only passes devId along.
 */
package com.tuya.activity.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.utils.AppUtils;

/**
 * Alarm settings of one device: opens motion, cry and decibel detection.
 */
public class TuyaAlarmControlActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private String devId;
    private ImageView back_btn;
    private RelativeLayout motion_detection_setting;
    private RelativeLayout cry_detection_setting;
    private RelativeLayout decibel_detection_setting;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_alarm_control);
        mContext = this;
        // devId comes from the extra that start puts in, and it is the only value this screen
        // forwards.
        devId = getIntent().getStringExtra("devId");
        back_btn = findViewById(R.id.back_btn);
        motion_detection_setting = findViewById(R.id.motion_detection_setting);
        cry_detection_setting = findViewById(R.id.cry_detection_setting);
        decibel_detection_setting = findViewById(R.id.decibel_detection_setting);
        back_btn.setOnClickListener(this);
        motion_detection_setting.setOnClickListener(this);
        cry_detection_setting.setOnClickListener(this);
        decibel_detection_setting.setOnClickListener(this);
    }

    @Override
    public int getActivityInfo_2() {
        return 145;
    }

    @Override
    public void onClick(View v) {
        // Every row passes the same devId on, so all three detection screens act on the device
        // this screen was opened for.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.motion_detection_setting:
                TuyaMotionDetectionActivity.start(mContext, devId);
                break;
            case R.id.cry_detection_setting:
                TuyaCryDetectionActivity.start(mContext, devId);
                break;
            case R.id.decibel_detection_setting:
                TuyaDecibelDetectionActivity.start(mContext, devId);
                break;
        }
    }

    /**
     * Stores devId under the "devId" key that onCreate reads back.
     */
    public static void start(Context context, String devId) {
        AppUtils.startActivityWithExtra(context, TuyaAlarmControlActivity.class, "devId", devId);
    }
}
