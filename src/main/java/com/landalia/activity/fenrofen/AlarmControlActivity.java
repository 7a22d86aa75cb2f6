/*
 * Shows the alarm settings of the current camera as rows for motion detection, PIR detection and
 * alarm timing, and opens a detail screen for each. The camera info and controller come from the
 * FenrofenUser singleton at creation, while the device parameters are fetched again on every
 * onResume, so values changed on a detail screen show up on return. A successful fetch caches the
 * values in fields, then on the UI thread hides the row spinners, enables the motion and PIR rows
 * and shows their on/off text; onClick passes those cached fields on.
 */
package com.landalia.activity.fenrofen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.utils.T;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;

public class AlarmControlActivity extends BaseActivity implements View.OnClickListener {

    private CameraInfo cameraInfo;
    private ImageView back_btn;

    RelativeLayout motion_detection_setting;
    ProgressBar progressBar_motion2;
    TextView motion_text;

    RelativeLayout pir_detection;
    ProgressBar pir_progressBar;
    TextView pir_text;

    /**
     * Cached copies from the last successful fetch; they stay at 0, and planStr and deviceParams
     * at null, until one succeeds.
     */
    int pirSensitivity;

    int isMotionDetEnable = 0;
    int isHumanDetEnable;
    int isPirDetEnable;

    String planStr;

    private RelativeLayout alarm_timing_setting;

    private FenrofenDeviceController deviceController;
    DeviceParams deviceParams;

    /**
     * Same object as this, kept so the anonymous callbacks can use it as the click listener and as
     * the Context.
     */
    AlarmControlActivity mContext;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_control);
        mContext = this;
        intiData();
        initComponent();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Refetches on every resume, including the first one right after onCreate and each return
        // from a detail screen.
        initMotionState();
    }

    private void initComponent() {
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        motion_detection_setting = findViewById(R.id.motion_detection_setting);
        progressBar_motion2 = findViewById(R.id.progressBar_motion2);
        motion_text = findViewById(R.id.motion_text);

        pir_detection = findViewById(R.id.pir_detection);
        pir_progressBar = findViewById(R.id.pir_progressBar);
        pir_text = findViewById(R.id.pir_text);

        alarm_timing_setting = findViewById(R.id.alarm_timing_setting);
        // Only the back and timing rows get listeners here; the motion and PIR rows get theirs
        // after the first successful fetch, so they cannot be opened before deviceParams is
        // filled.
        alarm_timing_setting.setOnClickListener(this);
    }

    private void intiData() {
        cameraInfo = FenrofenUser.getInstance().getCameraInfo();
        deviceController = FenrofenUser.getInstance().getController();
    }


    private void initMotionState() {
        FenrofenUser.getInstance().getDeviceParams(new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams deviceParams) {
                // The fields are written in the callback itself and read later by onClick; only
                // the view updates below are posted through runOnUiThread.
                AlarmControlActivity.this.deviceParams = deviceParams;
                isMotionDetEnable = AlarmControlActivity.this.deviceParams.getMotionDetEnable();
                isHumanDetEnable = AlarmControlActivity.this.deviceParams.getHumanDetEnable();
                isPirDetEnable = AlarmControlActivity.this.deviceParams.getPirDetEnable();
                pirSensitivity = AlarmControlActivity.this.deviceParams.getPirDetSensitivity();
                planStr = AlarmControlActivity.this.deviceParams.getAlarmPlanList();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar_motion2.setVisibility(View.GONE);
                        pir_progressBar.setVisibility(View.GONE);

                        // Attaching the listeners only now keeps the rows inert while their
                        // spinners show; mContext is needed because this inside the Runnable is
                        // the Runnable.
                        motion_detection_setting.setOnClickListener(mContext);
                        pir_detection.setOnClickListener(mContext);

                        // Exactly 1 means enabled; 0 or any other value shows the off text, and
                        // the PIR flag below follows the same rule.
                        if (isMotionDetEnable ==1 ){
                            motion_text.setText(R.string.motion_on);
                        }else {
                            motion_text.setText(R.string.motion_off);
                        }

                        if (isPirDetEnable == 1){
                            pir_text.setText(R.string.motion_on);
                        }else {
                            pir_text.setText(R.string.motion_off);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the spinners keep showing and, unless an earlier fetch
                        // succeeded, the motion and PIR rows stay without listeners.
                        T.showShort(mContext, R.string.net_error_operator_fault);
                    }
                });
                Log.i("test11", "getDeviceParams onFailed: " + msg);
            }
        });
    }

    @Override
    public int getActivityInfo_2() {
        return 117;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            this.finish();
        } else if (id == R.id.motion_detection_setting) {
            FenrofenMotionDetectionActivity.start(mContext,cameraInfo, deviceParams);
        } else if (id == R.id.pir_detection) {
            // isHumanDetEnable is not shown on this screen but is passed on with the PIR settings.
            PirDetectionActivity.start(mContext, isPirDetEnable, pirSensitivity, isHumanDetEnable);
        } else if (id == R.id.alarm_timing_setting) {
            FenrofenAlarmTimingActivity.start(mContext, planStr);
        }
    }

    public static void start(Context mContext, CameraInfo cameraInfo) {
        Intent intent = new Intent(mContext, AlarmControlActivity.class);
        intent.putExtra("cameraInfo",cameraInfo);
        mContext.startActivity(intent);
    }
}
