/*
 * Hub screen for device management. Most rows open other settings screens for the same devId:
 * floodlight, projector, temperature, and the timer list for DP "246". Two actions are sent
 * straight to the device. Volume goes to DP "160" from the seek bar, and a restart sends true to
 * DP "162" after a confirmation dialog. The activity registers as the device listener while
 * resumed, but all its callbacks are empty, so neither send gets any feedback here. initComponent
 * must run before intiData, which sets the seek bar's progress.
 */
package com.tuya.activity.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.utils.AppUtils;
import com.landalia.widget.NormalDialog;
import com.tuya.global.IDevControlMsgListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.utils.TuyaDevControlUtils;

/**
 * 设备管理
 */
public class TuyaDevManageActivity extends BaseActivity implements View.OnClickListener, IDevControlMsgListener {

    private Context mContext;
    private ImageView back_btn;

    /**
     * 照明
     */
    private RelativeLayout change_floodlight;
    /**
     * 设备音量大小 ( 最大10，最小：1)
     */
    private SeekBar seek_bar_volume;
    /**
     * Last volume read from DP 160 or sent by a drag. After a drag it lies in 1..10.
     */
    private int devVolume;

    /**
     * 投影仪
     */
    private RelativeLayout change_projector;

    /**
     * 设备重启
     */
    private RelativeLayout rl_restart;
    /**
     * 喂食定时
     */
    private RelativeLayout rl_feed;
    /**
     * 温度值
     */
    private RelativeLayout rl_temperature;

    /**
     * 设备信息对象
     */
    private DeviceBean mDevInfo;
    private String devId;

    private void initComponent() {
        //获取返回按钮
        back_btn = findViewById(R.id.back_btn);
        //照明
        change_floodlight = findViewById(R.id.change_floodlight);
        //投影仪
        change_projector = findViewById(R.id.change_projector);
        //温度控件
        rl_temperature = findViewById(R.id.rl_temperature);
        //拖拽控件
        seek_bar_volume = findViewById(R.id.seek_bar_volume);
        //给返回按钮设置点击事件
        back_btn.setOnClickListener(this);
        //给照明控件设置点击事件
        change_floodlight.setOnClickListener(this);
        //给投影仪设置点击事件
        change_projector.setOnClickListener(this);
        //给温度设置点击事件
        rl_temperature.setOnClickListener(this);

        //最大值为10
        seek_bar_volume.setMax(10);
        //监听拖拽事件
        seek_bar_volume.setOnSeekBarChangeListener(new SeekBarVolumeChangeListen());

        rl_feed = findViewById(R.id.rl_feed);
        rl_restart = findViewById(R.id.rl_restart);
        rl_feed.setOnClickListener(this);
        rl_restart.setOnClickListener(this);

    }

    /**
     * 拖拽监听
     */
    class SeekBarVolumeChangeListen implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Read only when the drag ends, so one drag makes one send rather than one per step.
            int progress = seekBar.getProgress();
            devVolume = progress;
            // Zero is raised to 1 before sending. Releasing at 0 sends 1, and releasing at 7 sends
            // 7.
            if (devVolume <= 0) {
                devVolume = 1;
            }
            TuyaDevControlUtils.getInstance().sendDp("160", devVolume);
        }
    }


    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_dev_manage);
        mContext = this;
        // intiData calls seek_bar_volume.setProgress, so the views must be bound first.
        initComponent();
        intiData();
    }

    private void intiData() {
        devId = getIntent().getStringExtra("devId");
        mDevInfo = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        //设备音量大小
        devVolume = (Integer) mDevInfo.getDps().get("160");
        // Shows the device's volume. ProgressBar keeps the progress within 0..max, so the bar
        // never shows more than 10.
        seek_bar_volume.setProgress(devVolume);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Registered while resumed, though every listener method below is empty.
        TuyaDevControlUtils.getInstance().registerDevMsg(this);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        TuyaDevControlUtils.getInstance().unRegisterDevMsg();
    }

    @Override
    public int getActivityInfo_2() {
        // Fixed per-screen constant for the BaseActivity override.
        return 126;
    }

    @Override
    public void sendDpSuccess(String dpid) {
    }

    @Override
    public void sendDpError(String dpid, String errorCode, String errorMsg) {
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
            case R.id.change_floodlight:
                TuyaFloodlightActivity.start(mContext, devId);
                break;
            case R.id.change_projector:
                TuyaProjectorActivity.start(mContext, devId);
                break;
            case R.id.rl_temperature:
                TuyaTemperatureActivity.start(mContext, devId);
                break;
            case R.id.rl_feed:
                // The feeding timers are listed under DP "246".
                TuyaTimerListActivity.start(mContext, devId, "246");
                break;
            case R.id.rl_restart:
                // Dialog with a title, a message, and OK and cancel labels built from string
                // resources.
                NormalDialog dialog = new NormalDialog(mContext, mContext.getResources().getString(R.string.reboot),
                        mContext.getResources().getString(R.string.confirm_reboot),
                        mContext.getResources().getString(R.string.reboot),
                        mContext.getResources().getString(R.string.cancel));
                // The restart is sent only from the OK button; cancelling sends nothing.
                dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
                    @Override
                    public void onClick() {

                        TuyaDevControlUtils.getInstance().sendDp("162", Boolean.TRUE);
                    }
                });
                dialog.showNormalDialog();
                break;
        }
    }

    public static void start(Context context, String devId) {
        // Opens this screen with the "devId" extra that intiData reads.
        AppUtils.startActivityWithExtra(context, TuyaDevManageActivity.class, "devId", devId);
    }
}
