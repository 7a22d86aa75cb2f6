/*
 * Lets the user switch motion detection on or off and pick its sensitivity for the camera passed
 * in through start. onCreate reads the intent extras, binds the views and shows the device's
 * stored state. Both a checkbox click and a ruler release call setMontionDetection, which opens a
 * loading dialog and hands the request to the FenrofenUser singleton. MotionDetectionCallback
 * reports back on the UI thread and reads and writes loading, isTips, isMotionDetEnable,
 * scale_ruler and motion_img directly.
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.ScaleRuler;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;

/**
 * @description:移动侦测
 */
public class FenrofenMotionDetectionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back_btn;
    FenrofenMotionDetectionActivity mContext;
    private CameraInfo cameraInfo;
    private RelativeLayout change_motion;
    ImageView motion_img;
    private TextView tv_zone;
    private RelativeLayout rl_area;
    private ProgressBar progressBar_motion;
    ScaleRuler scale_ruler;
    private DeviceParams deviceParams;

    /**
     * 1 means motion detection is on, and any other value is treated as off. It changes only from
     * the intent params or after a successful toggle, not when a request is merely sent.
     */
    int isMotionDetEnable = 0;
    /**
     * Device-side sensitivity from 0 to 2, not the ruler's level from 1 to 5. It is set by the
     * ruler listener or the intent params and passed with both kinds of request.
     */
    private int sensitivity;

    boolean isTips = false;// 是否由点击开关触发，回调时据此刷新开关状态


    private void initComponent() {
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        rl_area = findViewById(R.id.rl_area);
        rl_area.setVisibility(View.GONE);
        tv_zone = findViewById(R.id.tv_zone);
        tv_zone.setVisibility(View.GONE);

        change_motion = findViewById(R.id.change_motion);
        motion_img = findViewById(R.id.motion_img);
        motion_img.setOnClickListener(this);
        progressBar_motion = findViewById(R.id.progressBar_motion);
        scale_ruler = findViewById(R.id.scaleRuler);
        scale_ruler.close();
        // Shows the middle level until the device params are applied in onCreate.
        scale_ruler.setSensitivity(3);
        OnSeekBarListener onSeekBarListener = new OnSeekBarListener();
        scale_ruler.setOnSeekBarChangeListener(onSeekBarListener);
    }

    /**
     * Only the release of the thumb matters: it snaps the ruler to one of five stops and sends the
     * new sensitivity at once, together with the current enable flag.
     */
    private class OnSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.i("TAG", "onStopTrackingTouch: ");
            int progress = seekBar.getProgress();
            // For example, a release at 500 falls in the 450 band, so the ruler snaps to 540,
            // shows level 4 and sends sensitivity 2. The top two levels both send 2 and the bottom
            // two send 0. A negative progress matches no branch, so the previous sensitivity is
            // sent again.
            if (progress >=630) {
                // 高
                scale_ruler.setRulerProgress(720);
                sensitivity = 2;
                scale_ruler.setSensitivity(5);
            } else if (progress >=450) {
                // 较高
                scale_ruler.setRulerProgress(540);
                sensitivity = 2;
                scale_ruler.setSensitivity(4);
            } else if (progress >=270) {
                // 中
                scale_ruler.setRulerProgress(270);
                sensitivity = 1;
                scale_ruler.setSensitivity(3);
            } else if (progress >=90) {
                // 较低
                scale_ruler.setRulerProgress(90);
                sensitivity = 0;
                scale_ruler.setSensitivity(2);
            } else if (progress >=0) {
                // 低
                scale_ruler.setRulerProgress(0);
                sensitivity = 0;
                scale_ruler.setSensitivity(1);
            }
            // 修改设置
            setMontionDetection(isMotionDetEnable,sensitivity);

        }
    }

    /**
     * Maps device sensitivity to a ruler level: 0 to 2, 1 to 3 and 2 to 5. Any other value leaves
     * the level 3 from initComponent. With no params, nothing is applied and both enable and
     * sensitivity stay 0.
     */
    private void initMotionDetSensitivity() {
        if (deviceParams != null) {
            sensitivity = deviceParams.getMotionDetSensitivity();
            if (sensitivity == 0) {
                scale_ruler.setSensitivity(2);
            }else if (sensitivity == 1) {
                scale_ruler.setSensitivity(3);
            }else if (sensitivity == 2) {
                scale_ruler.setSensitivity(5);
            }
            isMotionDetEnable = deviceParams.getMotionDetEnable();
            if (isMotionDetEnable == 1) {
                scale_ruler.open();
                motion_img.setBackgroundResource(R.drawable.ic_checkbox_on);
            } else {
                scale_ruler.close();
                motion_img.setBackgroundResource(R.drawable.ic_checkbox_off);
            }
            // Called once from onCreate, so returning to the screen keeps the last value the
            // callback stored instead of rereading the intent params.
            showMotionState(true);
        }
    }

    /**
     * Both fields stay null when the intent has no extras, which makes initMotionDetSensitivity
     * skip its work.
     */
    private void intiData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cameraInfo = (CameraInfo) getIntent().getExtras().getSerializable("cameraInfo");
            deviceParams = (DeviceParams) getIntent().getExtras().getSerializable("deviceParams");
        }
    }

    public static void start(Context context, CameraInfo cameraInfo,DeviceParams deviceParams) {
        Intent intent = new Intent(context,FenrofenMotionDetectionActivity.class);
        intent.putExtra("cameraInfo",cameraInfo);
        intent.putExtra("deviceParams",deviceParams);
        context.startActivity(intent);
    }

    @Override
    public int getActivityInfo_2() {
        return 118;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.motion_img: //移动侦测
                // Setting isTips makes MotionDetectionCallback restore the checkbox and clear the
                // flag when the result arrives.
                isTips = true;
                showMotionState(false);
                // Requests the opposite of the current flag; isMotionDetEnable itself changes only
                // in the callback on success.
                if (isMotionDetEnable == 1) {
                    // Toggling sends the sensitivity the ruler currently shows.
                    setMontionDetection(0,sensitivity);
                }else {
                    setMontionDetection(1,sensitivity);
                }
                break;
        }
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion_detection);
        mContext = this;
        // The extras must be read and the views bound before initMotionDetSensitivity, which uses
        // both.
        intiData();
        initComponent();
        initMotionDetSensitivity();
    }

    NormalDialog loading;

    //设置移动侦测
    private void setMontionDetection(int isEnable,int sensitivity) {
        // Every call creates a new dialog and overwrites the field; the callback dismisses
        // whichever dialog the field holds when it runs.
        loading = new NormalDialog(this);
        loading.showLoadingDialog2();
        FenrofenUser.getInstance().setMotionDetection(isEnable,sensitivity,new MotionDetectionCallback(this,isEnable));

    }

    /**
     * true shows the checkbox, hides the spinner and enables change_motion; false does the
     * reverse.
     */
    public void showMotionState(boolean boo) {
        if (boo) {
            progressBar_motion.setVisibility(ProgressBar.GONE);
            motion_img.setVisibility(ImageView.VISIBLE);
            change_motion.setEnabled(true);
        } else {
            progressBar_motion.setVisibility(ProgressBar.VISIBLE);
            motion_img.setVisibility(ImageView.GONE);
            change_motion.setEnabled(false);
        }
    }


}
