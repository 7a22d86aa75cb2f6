/*
 * Shows and toggles one device's floodlight, data point "138", and opens its timer list. onCreate
 * reads the starting state from the SDK's cached device bean. A tap hides the icon, shows the
 * spinner and writes the opposite value through the TuyaDevControlUtils singleton. This screen
 * listens there only between onResume and onPause. Write results come back through sendDpSuccess
 * or sendDpError, which pass them to updateFloodlight on the UI thread. Device reports and
 * getDpByDpId results are ignored.
 */
package com.tuya.activity.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

/**
 * Settings screen for one device's floodlight switch, data point "138", with its timers; the
 * switch icon is swapped for a spinner while a write is pending.
 */
public class TuyaFloodlightActivity extends BaseActivity implements IDevControlMsgListener, View.OnClickListener {
    private ImageView back_btn;
    private RelativeLayout rl_flood_timer;
    private ImageView floodlight_img;
    private ProgressBar floodlight_progress;
    private Context mContext;
    /**
     * The state the icon shows. It changes only when one of this screen's writes succeeds, never
     * from device reports.
     */
    private boolean isFloodlight;
    private DeviceBean mDevInfo;
    private String devId;

    public static void start(Context ctx, String devId) {
        AppUtils.startActivityWithExtra(ctx, TuyaFloodlightActivity.class, "devId", devId);
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_floodlight);
        mContext = this;
        devId = getIntent().getStringExtra("devId");
        mDevInfo = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A device with no cached bean, or whose dps map has no "138" entry, is shown as off.
        isFloodlight = mDevInfo != null && mDevInfo.getDps() != null
                && Boolean.TRUE.equals(mDevInfo.getDps().get("138"));

        back_btn = findViewById(R.id.back_btn);
        rl_flood_timer = findViewById(R.id.rl_flood_timer);
        floodlight_img = findViewById(R.id.floodlight_img);
        floodlight_progress = findViewById(R.id.floodlight_progress);
        back_btn.setOnClickListener(this);
        rl_flood_timer.setOnClickListener(this);
        floodlight_img.setOnClickListener(this);
        floodlight_img.setImageResource(isFloodlight ? R.drawable.ic_checkbox_on : R.drawable.ic_checkbox_off);
        floodlight_progress.setVisibility(View.GONE);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Write results reach this screen only between this call and the unregister in onPause.
        TuyaDevControlUtils.getInstance().registerDevMsg(this);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        TuyaDevControlUtils.getInstance().unRegisterDevMsg();
    }

    @Override
    public int getActivityInfo_2() {
        return 161;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.rl_flood_timer:
                // The timer list is opened for data point "138" only, so its timers switch the
                // floodlight.
                TuyaTimerListActivity.start(mContext, devId, "138");
                break;
            case R.id.floodlight_img:
                // The icon stays hidden while the write is pending, so it cannot be tapped again
                // until updateFloodlight shows it.
                floodlight_img.setVisibility(View.GONE);
                floodlight_progress.setVisibility(View.VISIBLE);
                // Sends the opposite of the shown state; for example, while isFloodlight is false
                // it sends true. isFloodlight itself changes only once sendDpSuccess arrives for
                // "138".
                TuyaDevControlUtils.getInstance().sendDp("138", !isFloodlight);
                break;
        }
    }

    /**
     * The flag flips only after the device accepts the write; the spinner goes on both outcomes.
     */
    private void updateFloodlight(boolean success) {
        runOnUiThread(() -> {
            if (success) {
                isFloodlight = !isFloodlight;
                floodlight_img.setImageResource(isFloodlight ? R.drawable.ic_checkbox_on : R.drawable.ic_checkbox_off);
            } else {
                T.showShort(mContext, R.string.operator_error);
            }
            floodlight_img.setVisibility(View.VISIBLE);
            floodlight_progress.setVisibility(View.GONE);
        });
    }

    @Override
    public void sendDpSuccess(String dpId) {
        // Results for other data points are ignored, so only this screen's own write ends the
        // spinner.
        if (dpId.equals("138")) {
            updateFloodlight(true);
        }
    }

    @Override
    public void sendDpError(String dpId, String errorCode, String errorMsg) {
        if (dpId.equals("138")) {
            updateFloodlight(false);
        }
    }

    /**
     * Device reports leave the icon as it is; the state here changes only through this screen's
     * writes.
     */
    @Override
    public void dpMsg(String devId, String dpStr) {
    }

    @Override
    public void getDpByDpIdSuccess() {
    }

    @Override
    public void getDpByDpIdError(String errorCode, String errorMsg) {
    }
}
