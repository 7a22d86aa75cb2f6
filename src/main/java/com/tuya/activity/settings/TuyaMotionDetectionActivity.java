/*
 * Shows motion-related device settings and sends changes as DPs: 134 (isMotionSwitch), 161
 * (isTrakingSwitch), 168 (isAreaSwich) and sensitivity 106. It also opens a timer list and the
 * zone editor. initData reads current values from the SDK's cached DeviceBean, and initView paints
 * the checkboxes and wires the listeners. A tapped toggle swaps its icon for a spinner and sends
 * the inverted value. sendDpSuccess and sendDpError then route by DP id to a handler on the UI
 * thread, which changes the stored flag only on success and restores the icon either way.
 */
package com.tuya.activity.settings;

import android.content.Context;
import android.content.Intent;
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
import com.landalia.utils.T;
import com.tuya.global.IDevControlMsgListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.utils.TuyaDevControlUtils;

public class TuyaMotionDetectionActivity extends BaseActivity implements IDevControlMsgListener, View.OnClickListener {
    private Context mContext;
    private ImageView back_btn;
    private RelativeLayout change_motion,rl_timer,motion_tracking,rl_area;
    private ImageView motion_img,area_img,tracking_img;
    private ProgressBar progressBar_motion,progressBar_area,progressBar_tracking;
    private RadioGroup rad_group;
    private RadioButton rb_high,rb_low,rb_mid;
    /**
     * Radio mapping is 0 for low, 1 for mid and 2 for high, matching the text value stored in DP
     * 106.
     */
    private int sensitivity;
    private Boolean isMotionSwitch;
    /**
     * Value sent for DP 134, applied to isMotionSwitch only when the device confirms it.
     */
    private boolean mPendingMotion;
    private Boolean isTrakingSwitch;
    private Boolean isAreaSwich;
    private DeviceBean mDevInfo;
    private String devId;

    private void initData() {
        devId = getIntent().getStringExtra("devId");
        this.mDevInfo = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // These Booleans are unboxed in initView's if checks, so a DP absent from the map would
        // give null and throw NullPointerException there.
        isMotionSwitch = (Boolean) mDevInfo.getDps().get("134");
        isTrakingSwitch = (Boolean) mDevInfo.getDps().get("161");
        isAreaSwich = (Boolean) mDevInfo.getDps().get("168");
        // DP 106 is held as text and parsed; a non-numeric value throws NumberFormatException.
        sensitivity = Integer.parseInt((String) mDevInfo.getDps().get("106"));
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        motion_img = (ImageView) findViewById(R.id.motion_img);
        change_motion = (RelativeLayout) findViewById(R.id.change_motion);
        progressBar_motion = (ProgressBar) findViewById(R.id.progressBar_motion);

        rad_group = (RadioGroup) findViewById(R.id.rad_group);
        rb_low = (RadioButton) findViewById(R.id.rb_low);
        rb_mid = (RadioButton) findViewById(R.id.rb_mid);
        rb_high = (RadioButton) findViewById(R.id.rb_high);
        rl_timer = (RelativeLayout) findViewById(R.id.rl_timer);
        tracking_img = (ImageView) findViewById(R.id.tracking_img);
        progressBar_tracking = (ProgressBar) findViewById(R.id.progressBar_tracking);
        area_img = (ImageView) findViewById(R.id.area_img);
        progressBar_area = (ProgressBar) findViewById(R.id.progressBar_area);
        rl_area = (RelativeLayout) findViewById(R.id.rl_area);

        // A value outside 0–2 leaves no radio button checked.
        if (sensitivity == 0){
            rb_low.setChecked(true);
        }
        else if (sensitivity == 1){
            rb_mid.setChecked(true);
        }
        else if (sensitivity == 2){
            rb_high.setChecked(true);
        }
        // The listener is attached after the initial setChecked, so showing the stored value does
        // not resend DP 106.
        rad_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_low:
                        sensitivity = 0;
                        break;
                    case R.id.rb_mid:
                        sensitivity = 1;
                        break;
                    case R.id.rb_high:
                        sensitivity = 2;
                        break;
                }
                // Sent with no spinner, and neither sendDpSuccess nor sendDpError handles DP 106,
                // so the radio choice is not rolled back on failure.
                TuyaDevControlUtils.getInstance().sendDp("106", String.valueOf(sensitivity));
            }
        });

        if (isMotionSwitch){
            motion_img.setBackgroundResource(R.drawable.ic_checkbox_on);
        }
        else {
            motion_img.setBackgroundResource(R.drawable.ic_checkbox_off);
        }
        progressBar_motion.setVisibility(View.GONE);
        motion_img.setVisibility(View.VISIBLE);
        if (isTrakingSwitch){
            tracking_img.setBackgroundResource(R.drawable.ic_checkbox_on);
        }
        else {
            tracking_img.setBackgroundResource(R.drawable.ic_checkbox_off);
        }
        progressBar_tracking.setVisibility(View.GONE);
        tracking_img.setVisibility(View.VISIBLE);

        // rl_area is shown only when the area switch is on; otherwise it keeps its layout
        // visibility.
        if (isAreaSwich){
            area_img.setBackgroundResource(R.drawable.ic_checkbox_on);
            rl_area.setVisibility(View.VISIBLE);
        }
        else {
            area_img.setBackgroundResource(R.drawable.ic_checkbox_off);
        }
        progressBar_area.setVisibility(View.GONE);
        area_img.setVisibility(View.VISIBLE);

        back_btn.setOnClickListener(this);
        change_motion.setOnClickListener(this);
        rl_timer.setOnClickListener(this);
        tracking_img.setOnClickListener(this);
        area_img.setOnClickListener(this);
        rl_area.setOnClickListener(this);
    }

    // Entry point for the UI-thread runnable posted by updateMotionDetection
    public static void applyMotionDetectionUpdate(TuyaMotionDetectionActivity activity, boolean success) {
        activity.handleMotionDetectionResult(success);
    }

    /**
     * The flag takes the sent value (mPendingMotion) only after the device accepts it, so the
     * UI never shows a state the device rejected. The spinner is hidden on both outcomes.
     */
    private void handleMotionDetectionResult(boolean success) {
        if (success) {
            isMotionSwitch = mPendingMotion;
            if (isMotionSwitch) {
                motion_img.setBackgroundResource(R.drawable.ic_checkbox_on);
            } else {
                motion_img.setBackgroundResource(R.drawable.ic_checkbox_off);
            }
        } else {
            T.showShort(mContext, R.string.operator_error);
        }
        motion_img.setVisibility(View.VISIBLE);
        progressBar_motion.setVisibility(View.GONE);
    }

    // Entry point for the UI-thread runnable posted by updateMotionTraking
    public static void applyMotionTrackingUpdate(TuyaMotionDetectionActivity activity, boolean success) {
        activity.handleMotionTrackingResult(success);
    }

    /**
     * Flips the stored flag on success. This matches the sent value because onClick sent
     * !isTrakingSwitch; for example, true sends false, and on success the flag becomes false.
     */
    private void handleMotionTrackingResult(boolean success) {
        if (success) {
            isTrakingSwitch = !isTrakingSwitch;
            if (isTrakingSwitch) {
                tracking_img.setBackgroundResource(R.drawable.ic_checkbox_on);
            } else {
                tracking_img.setBackgroundResource(R.drawable.ic_checkbox_off);
            }
        } else {
            T.showShort(mContext, R.string.operator_error);
        }
        tracking_img.setVisibility(View.VISIBLE);
        progressBar_tracking.setVisibility(View.GONE);
    }

    // Entry point for the UI-thread runnable posted by updateAreaSwitch
    public static void applyAreaSwitchUpdate(TuyaMotionDetectionActivity activity, boolean success) {
        activity.handleAreaSwitchResult(success);
    }

    /**
     * Like the tracking handler, it flips on success and also shows or hides rl_area, so the
     * zone-editor entry follows the switch.
     */
    private void handleAreaSwitchResult(boolean success) {
        if (success) {
            isAreaSwich = !isAreaSwich;
            if (isAreaSwich) {
                area_img.setBackgroundResource(R.drawable.ic_checkbox_on);
                rl_area.setVisibility(View.VISIBLE);
            } else {
                area_img.setBackgroundResource(R.drawable.ic_checkbox_off);
                rl_area.setVisibility(View.GONE);
            }
        } else {
            T.showShort(mContext, R.string.operator_error);
        }
        area_img.setVisibility(View.VISIBLE);
        progressBar_area.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.change_motion:
                motion_img.setVisibility(View.GONE);
                progressBar_motion.setVisibility(View.VISIBLE);
                // Captured so handleMotionDetectionResult applies exactly the value that was sent.
                mPendingMotion = !isMotionSwitch;
                TuyaDevControlUtils.getInstance().sendDp("134",mPendingMotion);
                break;
            case R.id.rl_timer:
                // Opens the timer list for DP 134, the motion switch.
                TuyaTimerListActivity.start(mContext, devId, "134");
                break;
            case R.id.tracking_img:
                tracking_img.setVisibility(View.GONE);
                progressBar_tracking.setVisibility(View.VISIBLE);
                // The stored flag is left unchanged until the reply arrives.
                TuyaDevControlUtils.getInstance().sendDp("161",!isTrakingSwitch);
                break;
            case R.id.area_img:
                area_img.setVisibility(View.GONE);
                progressBar_area.setVisibility(View.VISIBLE);
                TuyaDevControlUtils.getInstance().sendDp("168",!isAreaSwich);
                break;
            case R.id.rl_area:
                TuyaMotionAreaActivity.start(mContext, devId);
                break;
        }
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_motion_detection);
        mContext = this;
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
        TuyaDevControlUtils.getInstance().registerDevMsg( this);
    }

    @Override
    public void dpMsg(String type, String dpStr) {
    }

    @Override
    public void getDpByDpIdError(String dpId, String error) {

    }

    @Override
    public void getDpByDpIdSuccess() {

    }

    @Override
    public void sendDpError(String dpId, String errCode, String errMsg) {
        // Each toggled DP id maps to its own update method; other ids, including 106, are ignored.
        if (dpId.equals("134")) {
            updateMotionDetection(false);
        } else if (dpId.equals("161")) {
            updateMotionTraking(false);
        } else if (dpId.equals("168")) {
            updateAreaSwitch(false);
        }
    }

    /**
     * Each update method posts a MotionDetectionRunnable to the UI thread with the result and its
     * own int code.
     */
    private void updateAreaSwitch(boolean success) {
        runOnUiThread(new MotionDetectionRunnable(TuyaMotionDetectionActivity.this, success, 0));
    }

    private void updateMotionTraking(boolean success) {
        runOnUiThread(new MotionDetectionRunnable(TuyaMotionDetectionActivity.this, success, 2));
    }

    private void updateMotionDetection(boolean success) {
        runOnUiThread(new MotionDetectionRunnable(TuyaMotionDetectionActivity.this, success, 1));
    }


    @Override
    public void sendDpSuccess(String dpId) {
        if (dpId.equals("134")) {
            updateMotionDetection(true);
        } else if (dpId.equals("161")) {
            updateMotionTraking(true);
        } else if (dpId.equals("168")) {
            updateAreaSwitch(true);
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 146;
    }

    /**
     * The devId extra is what initData reads back.
     */
    public static void start(Context ctx, String devId) {
        Intent intent = new Intent(ctx, TuyaMotionDetectionActivity.class);
        intent.putExtra("devId",devId);
        ctx.startActivity(intent);
    }
}
