/*
 * Shows and toggles a device's cry-detection switch, kept in data point "167". On create it reads
 * the devId extra, looks up the device's cached data points and draws the checkbox from the
 * current value. A tap on the row hides the checkbox behind a spinner and sends the opposite
 * value. The send callbacks, registered while the activity is resumed, then either commit that
 * value and redraw, or show an error toast. In both cases the checkbox comes back. Other data
 * points and the remaining listener callbacks are ignored.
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

public class TuyaCryDetectionActivity extends BaseActivity implements IDevControlMsgListener, View.OnClickListener{
    private Context mContext;

    private ImageView cry_img;
    private ProgressBar cry_progress;
    private RelativeLayout change_cry;
    private ImageView back_btn;

    /**
     * Last value of DP 167 confirmed by the device. It is a boxed Boolean, so if the DP map has no
     * "167" entry it is null and the if in initView throws a NullPointerException on unboxing.
     */
    private Boolean isCrySwitch;
    /**
     * Value sent by the latest tap, held until sendDpSuccess or sendDpError arrives for DP 167.
     */
    private boolean mPendingCry;
    /**
     * 设备信息对象
     */
    private DeviceBean mDevInfo;
    private String devId;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_cry_detection);
        mContext = this;
        // initData must run before initView, because initView reads isCrySwitch to pick the
        // checkbox drawable.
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
        // Registered here and unregistered in onPause, so this screen takes device results only
        // between resume and pause.
        TuyaDevControlUtils.getInstance().registerDevMsg(this);
    }

    private void initData() {
        devId = getIntent().getStringExtra("devId");
        mDevInfo = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Reads the cached state from the SDK's copy of the device; the cast assumes the DP holds
        // a Boolean.
        isCrySwitch = (Boolean) mDevInfo.getDps().get("167");
    }

    private void initView() {
        back_btn = findViewById(R.id.back_btn);

        cry_img = findViewById(R.id.cry_img);
        change_cry = findViewById(R.id.change_cry);
        cry_progress = findViewById(R.id.cry_progress);
        if (isCrySwitch) {
            cry_img.setBackgroundResource(R.drawable.ic_checkbox_on);
        } else {
            cry_img.setBackgroundResource(R.drawable.ic_checkbox_off);
        }
        // Idle state: checkbox shown and spinner hidden. onClick swaps them while a send is
        // pending, and updateCryDetection swaps them back.
        cry_progress.setVisibility(View.GONE);
        cry_img.setVisibility(View.VISIBLE);

        back_btn.setOnClickListener(this);
        change_cry.setOnClickListener(this);
    }

    @Override
    public int getActivityInfo_2() {
        return 156;
    }

    @Override
    public void sendDpSuccess(String dpid) {
        if (dpid.equals("167")) {
            updateCryDetection(true);
        }
    }

    @Override
    public void sendDpError(String dpid, String errorCode, String errorMsg) {
        if (dpid.equals("167")) {
            updateCryDetection(false);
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
            case R.id.change_cry:
                cry_img.setVisibility(View.GONE);
                cry_progress.setVisibility(View.VISIBLE);
                // Sends the inverse of the confirmed value without touching isCrySwitch. For
                // example, with the switch on, false is sent, and the switch only becomes false
                // once success is reported.
                mPendingCry = !isCrySwitch;
                TuyaDevControlUtils.getInstance().sendDp("167", mPendingCry);
                break;
        }
    }

    /**
     * 更新哭声检测状态
     */
    private void updateCryDetection(final boolean success) {
        // Posted to the UI thread so the view changes are safe whichever thread delivers the SDK
        // result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    // The switch is flipped only after the device confirms the send; the value
                    // sent in onClick is kept in mPendingCry, so taking that value keeps the
                    // cached one equal to what the device now holds.
                    isCrySwitch = mPendingCry;
                    if (isCrySwitch) {
                        cry_img.setBackgroundResource(R.drawable.ic_checkbox_on);
                    } else {
                        cry_img.setBackgroundResource(R.drawable.ic_checkbox_off);
                    }
                } else {
                    T.showShort(mContext, R.string.operator_error);
                }
                // Runs on success and failure alike, so the spinner never stays up after an
                // answer. On failure the old drawable is still shown.
                cry_img.setVisibility(View.VISIBLE);
                cry_progress.setVisibility(View.GONE);
            }
        });
    }

    public static void start(Context context, String devId) {
        // Launches this screen with the device id in the "devId" extra that initData reads.
        AppUtils.startActivityWithExtra(context, TuyaCryDetectionActivity.class, "devId", devId);
    }
}
