/*
 * Controls a device's decibel (sound-level) detection, with an on/off switch in DP "139" and a
 * sensitivity level in DP "140". initData reads both from the SDK's cached device; initView draws
 * the checkbox, checks the matching radio button and wires the listeners. Toggling the switch
 * follows a send-then-confirm pattern: the spinner replaces the checkbox, and sendDpSuccess or
 * sendDpError for "139" commits the pending value or shows a toast. Sensitivity changes are sent
 * as soon as a radio button is picked, with no confirmation step. The timer row opens the timer
 * list for DP "139".
 */
package com.tuya.activity.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.utils.AppUtils;
import com.landalia.utils.T;
import com.tuya.global.IDevControlMsgListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.utils.TuyaDevControlUtils;

public class TuyaDecibelDetectionActivity extends BaseActivity implements IDevControlMsgListener, View.OnClickListener{
    private Context mContext;

    private ImageView decibel_img;
    /**
     * Confirmed state of DP 139. It is boxed, so a missing DP gives null and unboxing in initView
     * then throws.
     */
    private Boolean isDecibelSwitch;
    /**
     * Value sent by the latest toggle, held until the device answers for DP 139.
     */
    private boolean mPendingDecibel;
    private ProgressBar decibel_progress;
    private RelativeLayout change_decibel;
    private ImageView back_btn;
    private RadioGroup rad_group;
    private RadioButton rb_high;
    private RadioButton rb_mid;
    private RadioButton rb_low;
    /**
     * Sensitivity level: 0 for low, 1 for high once the user picks a button. It is sent to the
     * device as a decimal string.
     */
    private int sensitivity;

    /**
     * 设备信息对象
     */
    private DeviceBean mDevInfo;
    private String devId;
    private RelativeLayout rl_timer;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_decibel_detection);
        mContext = this;
        // initData fills isDecibelSwitch and sensitivity, which initView needs, so it must come
        // first.
        initData();
        initView();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        TuyaDevControlUtils.getInstance().unRegisterDevMsg();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Registered while resumed and unregistered in onPause, so toggle results arrive only in
        // that period.
        TuyaDevControlUtils.getInstance().registerDevMsg(this);
    }

    private void initData() {
        devId = getIntent().getStringExtra("devId");
        mDevInfo = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        isDecibelSwitch = (Boolean) mDevInfo.getDps().get("139");
        // DP 140 holds a numeric string; for example, "1" parses to 1. A value that is not numeric
        // throws NumberFormatException, and a missing one fails the cast or the parse.
        sensitivity = Integer.parseInt((String)mDevInfo.getDps().get("140"));
    }

    private void initView() {
        back_btn = findViewById(R.id.back_btn);

        decibel_img = findViewById(R.id.decibel_img);
        change_decibel = findViewById(R.id.change_decibel);
        decibel_progress = findViewById(R.id.decibel_progress);
        rl_timer = findViewById(R.id.rl_timer);
        rad_group = findViewById(R.id.rad_group);
        rb_low = findViewById(R.id.rb_low);
        rb_mid = findViewById(R.id.rb_mid);
        // The middle button is hidden, so only low and high can be picked.
        rb_mid.setVisibility(View.GONE);
        rb_high = findViewById(R.id.rb_high);
        // Levels 1 and 2 both check the high button, and any other value leaves neither checked.
        // These checks run before the listener below is attached, so they send nothing.
        if (sensitivity == 0) {
            rb_low.setChecked(true);
        } else if (sensitivity == 1) {
            rb_high.setChecked(true);
        } else if (sensitivity == 2) {
            rb_high.setChecked(true);
        }
        // Each pick sends at once: low sends "0" and high sends "1". If checkedId matches neither
        // case, the current sensitivity is resent unchanged. The callbacks act only on "139", so a
        // failed sensitivity send leaves the radio showing the picked value with no message.
        rad_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_low:
                        sensitivity = 0;
                        break;
                    case R.id.rb_high:
                        sensitivity = 1;
                        break;
                }
                TuyaDevControlUtils.getInstance().sendDp("140", String.valueOf(sensitivity));
            }
        });
        // Checkbox drawable follows the confirmed switch state; the spinner stays hidden until a
        // toggle is sent.
        if (isDecibelSwitch) {
            decibel_img.setBackgroundResource(R.drawable.ic_checkbox_on);
        } else {
            decibel_img.setBackgroundResource(R.drawable.ic_checkbox_off);
        }
        decibel_progress.setVisibility(View.GONE);
        decibel_img.setVisibility(View.VISIBLE);

        back_btn.setOnClickListener(this);
        change_decibel.setOnClickListener(this);
        rl_timer.setOnClickListener(this);
    }

    @Override
    public int getActivityInfo_2() {
        // Fixed per-screen constant returned for the BaseActivity override.
        return 147;
    }

    @Override
    public void sendDpSuccess(String dpid) {
        // Only switch results for "139" update the UI. Results for "140" from the radio group are
        // ignored here.
        if (dpid.equals("139")) {
            updateDecibelDetection(true);
        }
    }

    @Override
    public void sendDpError(String dpid, String errorCode, String errorMsg) {
        if (dpid.equals("139")) {
            updateDecibelDetection(false);
        }
    }

    @Override
    public void dpMsg(String dpid, String dpValue) {

    }

    @Override
    public void getDpByDpIdSuccess() {
    }

    @Override
    public void getDpByDpIdError(String dpid, String errorCode) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.rl_timer:
                // The timer list is opened for DP "139", so its timers apply to the detection
                // switch and not to the sensitivity.
                TuyaTimerListActivity.start(mContext, devId, "139");
                break;
            case R.id.change_decibel:
                decibel_img.setVisibility(View.GONE);
                decibel_progress.setVisibility(View.VISIBLE);
                // The inverse of the confirmed value is sent. isDecibelSwitch changes only in
                // updateDecibelDetection, after success is reported.
                mPendingDecibel = !isDecibelSwitch;
                TuyaDevControlUtils.getInstance().sendDp("139", mPendingDecibel);
                break;
        }
    }

    /**
     * 更新分贝检测状态
     */
    private void updateDecibelDetection(final boolean success) {
        // Posted to the UI thread so the view updates run on the main thread whichever thread
        // reports the result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    // Taken only after confirmation; the sent value is kept in mPendingDecibel.
                    isDecibelSwitch = mPendingDecibel;
                    if (isDecibelSwitch) {
                        decibel_img.setBackgroundResource(R.drawable.ic_checkbox_on);
                    } else {
                        decibel_img.setBackgroundResource(R.drawable.ic_checkbox_off);
                    }
                } else {
                    T.showShort(mContext, R.string.operator_error);
                }
                // Both outcomes restore the checkbox and hide the spinner. On error the previous
                // drawable stays.
                decibel_img.setVisibility(View.VISIBLE);
                decibel_progress.setVisibility(View.GONE);
            }
        });
    }

    public static void start(Context context, String devId) {
        // Starts this screen with the device id in the "devId" extra that initData reads.
        AppUtils.startActivityWithExtra(context, TuyaDecibelDetectionActivity.class, "devId", devId);
    }
}
