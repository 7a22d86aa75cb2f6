/*
 * Shows one on/off setting of a Tuya device, data point "247", as a checkbox, and lets the user
 * flip it or open its timer list. The state is read once from the SDK's cached device bean when
 * the screen is created. A tap swaps the checkbox for a spinner and sends the negated value
 * through TuyaDevControlUtils, whose replies this screen listens for between onResume and onPause.
 * A success or error for "247" is moved to the UI thread. There, success flips the stored flag and
 * icon, and either outcome brings the checkbox back.
 */
package com.tuya.activity.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.utils.AppUtils;
import com.landalia.utils.T;
import com.tuya.global.IDevControlMsgListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.utils.TuyaDevControlUtils;

public class TuyaProjectorActivity  extends BaseActivity implements IDevControlMsgListener,  View.OnClickListener {

    private ImageView back_btn;
    private TextView tv_title;
    private TextView floodlight_text;
    private RelativeLayout rl_projector_timer;
    private ImageView projector_img;
    private ProgressBar projector_progress;
    private Context mContext;
    /**
     * Last confirmed state of point "247"; only initData and a successful reply change it.
     */
    private boolean isProjector;
    private DeviceBean mDevInfo;
    private String devId;

    // Entry point for the UI-thread runnable posted by updateProjectorSwitch
    public static void applySwitchResult(TuyaProjectorActivity activity, boolean result) {
        activity.onProjectorSwitchResult(result);
    }

    /**
     * initData reads the id back from the "devId" extra, so the key here and there must match.
     */
    public static void start(Context ctx, String devId) {
        AppUtils.startActivityWithExtra(ctx, TuyaProjectorActivity.class, "devId", devId);
    }
    private void initData(){
        devId = getIntent().getStringExtra("devId");
        mDevInfo = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A device with no cached bean, or whose dps map has no "247" entry, is shown as off.
        isProjector = mDevInfo != null && mDevInfo.getDps() != null
                && Boolean.TRUE.equals(mDevInfo.getDps().get("247"));
    }

    private void initView(){
        back_btn = (ImageView)findViewById(R.id.back_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        floodlight_text= (TextView) findViewById(R.id.floodlight_text);
        rl_projector_timer = (RelativeLayout) findViewById(R.id.rl_flood_timer);
        projector_img = (ImageView) findViewById(R.id.floodlight_img);
        projector_progress = (ProgressBar) findViewById(R.id.floodlight_progress);

        tv_title.setText(R.string.projector_control);
        floodlight_text.setText(R.string.projector_switch);
        back_btn.setOnClickListener(this);
        rl_projector_timer.setOnClickListener(this);
        projector_img.setOnClickListener(this);
        // The icon follows the state read in initData, so initData has to run first, as onCreate
        // does.
        if (isProjector) {
            projector_img.setImageResource(R.drawable.ic_checkbox_on);
        } else {
            projector_img.setImageResource(R.drawable.ic_checkbox_off);
        }
        projector_progress.setVisibility(View.GONE);
        projector_img.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_floodlight);
        mContext = this;
        initData();
        initView();
    }
    @Override
    public void dpMsg(String dpStr, String dpId) {

    }
    @Override
    public void getDpByDpIdSuccess() {
    }
    @Override
    public void getDpByDpIdError(String dpId, String errorMsg) {
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Paired with unRegisterDevMsg in onPause, so registration matches each period the screen
        // is in front.
        TuyaDevControlUtils.getInstance().registerDevMsg(this);

    }
    @Override
    protected final void onPause() {
        super.onPause();
        TuyaDevControlUtils.getInstance().unRegisterDevMsg();
    }
    @Override
    public void sendDpSuccess(String dpId) {
        // Only replies for "247" matter here; other points leave the spinner and flag alone.
        if (dpId.equals("247")) {
            updateProjectorSwitch(true);
        }
    }

    private void updateProjectorSwitch(boolean result) {
        // runOnUiThread lets the reply be handled whatever thread it arrives on; on the UI thread
        // it runs at once.
        runOnUiThread(new ActivityBoolRunnable(this, result, 4));
    }

    private void onProjectorSwitchResult(boolean result) {
        // Success flips the flag instead of applying a sent value: with isProjector false, a tap
        // sends true and the reply turns flag and icon on. Failure toasts and keeps the old state.
        if (result) {
            isProjector = !isProjector;
            if (isProjector) {
                projector_img.setImageResource(R.drawable.ic_checkbox_on);
            } else {
                projector_img.setImageResource(R.drawable.ic_checkbox_off);
            }

        } else {
            T.showShort( mContext, R.string.operator_error);

        }
        // Both outcomes restore the checkbox that the tap replaced with the spinner.
        projector_img.setVisibility(View.VISIBLE);
        projector_progress.setVisibility(View.GONE);
    }

    @Override
    public void sendDpError(String dpId, String errorCode, String errorMsg) {
        if (dpId.equals("247")) {
            updateProjectorSwitch(false);
        }
    }


    @Override
    public int getActivityInfo_2() {
        return 162;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.rl_flood_timer:
                TuyaTimerListActivity.start(mContext, devId, "247");
                break;
            case R.id.floodlight_img:
                // The checkbox stays hidden until sendDpSuccess or sendDpError reports on "247";
                // the value sent is the negation of the last confirmed state.
                projector_img.setVisibility(View.GONE);
                projector_progress.setVisibility(View.VISIBLE);
                TuyaDevControlUtils.getInstance().sendDp("247", !isProjector);
                break;
        }
    }
}
