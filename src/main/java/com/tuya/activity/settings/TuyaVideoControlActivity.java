/*
 * Shows and edits a camera device's picture-flip, LED indicator, OSD and night-mode settings, each
 * kept in a data point (DP) of the device whose id arrives in the launching intent. initData reads
 * the current DP values from the home SDK's device cache, and initView draws them. Each toggle tap
 * sends the inverted value through the TuyaDevControlUtils singleton and swaps the checkbox for a
 * spinner. The singleton reports back through sendDpSuccess or sendDpError with the DP code, which
 * routes to the matching update method; that method moves to the UI thread, flips the cached flag
 * only on success and restores the checkbox. Results reach this screen only between onResume and
 * onPause, while it is registered as the listener.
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

public class TuyaVideoControlActivity extends BaseActivity implements IDevControlMsgListener, View.OnClickListener {

    /**
     * Cached value of DP 103. It is toggled only after the device confirms a send, so it mirrors
     * the last confirmed device state rather than the user's tap.
     */
    private Boolean isReverse;
    private String devId;
    private DeviceBean mDevInfo;
    private ImageView back_btn;
    private ImageView image_reverse_img;
    private ProgressBar progressBar_image_reverse;
    private Context mContext;
    private RelativeLayout change_image_reverse, change_led;
    private ImageView image_led, image_osd_show;
    private ProgressBar progressBar_led, progressBar_osd_show;
    /**
     * Cached values of DPs 101 and 104, kept the same way as isReverse.
     */
    private Boolean isLEDSwitch, isOSDSwitch;


    //夜间模式
    private RadioGroup rad_group;
    private RadioButton rb_auto, rb_day, rb_night;
    private int nightType = -1; //夜间模式 0：自动；1：白天；2：夜间

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_video_control);
        mContext = this;

        initData();
        initView();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Registering again on each resume re-attaches the listener that onPause removed, so a
        // send result that arrives while the screen is paused is not delivered here.
        TuyaDevControlUtils.getInstance().registerDevMsg(this);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        TuyaDevControlUtils.getInstance().unRegisterDevMsg();
    }

    /**
     * Reads the device id from the intent, then copies DPs 103, 101 and 104 as Booleans and DP 108
     * as a numeric string parsed to an int; for example "1" becomes 1 for day mode. initView needs
     * these values, so onCreate must call this method first.
     */
    private void initData() {
        devId = getIntent().getStringExtra("devId");
        mDevInfo = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        isReverse = (Boolean) mDevInfo.getDps().get("103");
        isLEDSwitch = (Boolean) mDevInfo.getDps().get("101");
        isOSDSwitch = (Boolean) mDevInfo.getDps().get("104");
        //  参数的初始化
        nightType = Integer.parseInt((String) mDevInfo.getDps().get("108"));
    }


    /**
     * Binds the views and paints each checkbox from the cached flags with every spinner hidden, so
     * a visible spinner later means a send is still pending.
     */
    private void initView() {
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        change_image_reverse = findViewById(R.id.change_image_reverse);
        image_reverse_img = findViewById(R.id.image_reverse_img);
        progressBar_image_reverse = findViewById(R.id.progressBar_image_reverse);
        // The whole reverse row takes the click, while the LED and OSD settings use the icon
        // itself as the click target.
        change_image_reverse.setOnClickListener(this);
        progressBar_image_reverse.setVisibility(View.GONE);
        image_reverse_img.setVisibility(View.VISIBLE);
        if (isReverse) {
            image_reverse_img.setImageResource(R.drawable.ic_checkbox_on);
        } else {
            image_reverse_img.setImageResource(R.drawable.ic_checkbox_off);
        }

        image_led = findViewById(R.id.image_led);
        change_led = findViewById(R.id.change_led);
        progressBar_led = findViewById(R.id.progressBar_led);
        image_led.setOnClickListener(this);
        progressBar_led.setVisibility(View.GONE);
        image_led.setVisibility(View.VISIBLE);
        if (isLEDSwitch) {
            image_led.setImageResource(R.drawable.ic_checkbox_on);
        } else {
            image_led.setImageResource(R.drawable.ic_checkbox_off);
        }

        image_osd_show = findViewById(R.id.image_osd_show);
        progressBar_osd_show = findViewById(R.id.progressBar_osd_show);
        image_osd_show.setOnClickListener(this);
        progressBar_osd_show.setVisibility(View.GONE);
        image_osd_show.setVisibility(View.VISIBLE);
        if (isOSDSwitch) {
            image_osd_show.setImageResource(R.drawable.ic_checkbox_on);
        } else {
            image_osd_show.setImageResource(R.drawable.ic_checkbox_off);
        }

        rad_group = findViewById(R.id.rad_group);
        rb_auto = findViewById(R.id.rb_auto);
        rb_night = findViewById(R.id.rb_night);
        rb_day = findViewById(R.id.rb_day);

        //   0：自动；1：白天；2：夜间
        if (nightType == 0) {
            rb_auto.setChecked(true);
        } else if (nightType == 1) {
            rb_day.setChecked(true);
        } else if (nightType == 2) {
            rb_night.setChecked(true);
        }

        // The listener is attached after the initial setChecked calls above, so restoring the
        // saved mode does not send DP 108 back to the device. Each change the user makes sends the
        // new mode at once as a string; tapping day sends "1". This DP shows no spinner and has no
        // result handling.
        rad_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_auto.getId()) {
                    nightType = 0;
                } else if (checkedId == rb_day.getId()) {
                    nightType = 1;
                } else if (checkedId == rb_night.getId()) {
                    nightType = 2;
                }
                TuyaDevControlUtils.getInstance().sendDp("108", String.valueOf(nightType));
            }
        });
    }

    /**
     * Entry point for other screens; the devId extra it sets is the one initData reads.
     */
    public static void start(Context context, String devId) {
        Intent intent = new Intent(context, TuyaVideoControlActivity.class);
        intent.putExtra("devId", devId);
        context.startActivity(intent);
    }

    /**
     * Called from the control callbacks, which may run off the main thread, so the view changes
     * are posted with runOnUiThread.
     */
    private void updateReverse(boolean isSuccess) {
        runOnUiThread(() -> applyReverseResult(isSuccess));
    }

    /**
     * On success the cached flag is inverted to match the value onClick sent (it sent !isReverse);
     * for example false becomes true and the icon turns on. On failure the flag stays as it was
     * and a short error toast appears. Either way the icon comes back and the spinner hides, which
     * re-enables the row's click check.
     */
    private void applyReverseResult(boolean isSuccess) {
        if (isSuccess) {
            isReverse = !isReverse;
            if (isReverse) {
                image_reverse_img.setImageResource(R.drawable.ic_checkbox_on);
            } else {
                image_reverse_img.setImageResource(R.drawable.ic_checkbox_off);
            }
        } else {
            T.showShort(mContext, R.string.operator_error);
        }
        image_reverse_img.setVisibility(View.VISIBLE);
        progressBar_image_reverse.setVisibility(View.GONE);
    }


    /**
     * Same pattern as updateReverse, applied to DP 101.
     */
    private void updateLEDSwitch(boolean isSuccess) {
        runOnUiThread(() -> applyLEDSwitchResult(isSuccess));
    }

    private void applyLEDSwitchResult(boolean isSuccess) {
        if (isSuccess) {
            isLEDSwitch = !isLEDSwitch;
            if (isLEDSwitch) {
                image_led.setImageResource(R.drawable.ic_checkbox_on);
            } else {
                image_led.setImageResource(R.drawable.ic_checkbox_off);
            }
        } else {
            T.showShort(mContext, R.string.operator_error);
        }
        image_led.setVisibility(View.VISIBLE);
        progressBar_led.setVisibility(View.GONE);
    }

    /**
     * Same pattern as updateReverse, applied to DP 104.
     */
    private void updateOSDSwitch(boolean isSuccess) {
        runOnUiThread(() -> applyOSDSwitchResult(isSuccess));
    }

    private void applyOSDSwitchResult(boolean isSuccess) {
        if (isSuccess) {
            isOSDSwitch = !isOSDSwitch;
            if (isOSDSwitch) {
                image_osd_show.setImageResource(R.drawable.ic_checkbox_on);
            } else {
                image_osd_show.setImageResource(R.drawable.ic_checkbox_off);
            }
        } else {
            T.showShort(mContext, R.string.operator_error);
        }
        image_osd_show.setVisibility(View.VISIBLE);
        progressBar_osd_show.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.change_image_reverse
                && progressBar_image_reverse.getVisibility() != View.VISIBLE) { // 图像翻转
            // The progress check in the condition ignores taps on the row while a flip request is
            // pending, so this row has only one DP 103 send in flight at a time.
            image_reverse_img.setVisibility(View.GONE);
            progressBar_image_reverse.setVisibility(View.VISIBLE);
            // Sends the opposite of the cached value; the flag itself changes only when
            // sendDpSuccess reports code 103.
            TuyaDevControlUtils.getInstance().sendDp("103", !isReverse);
        } else if (id == R.id.image_led) {  //  led 指示灯

            image_led.setVisibility(View.GONE);
            progressBar_led.setVisibility(View.VISIBLE);
            // Sends the inverted LED flag; the spinner replaces the icon until a result callback
            // arrives.
            TuyaDevControlUtils.getInstance().sendDp("101", !isLEDSwitch);
        } else if (id == R.id.image_osd_show) {   //  osd 显示
            image_osd_show.setVisibility(View.GONE);
            progressBar_osd_show.setVisibility(View.VISIBLE);
            TuyaDevControlUtils.getInstance().sendDp("104", !isOSDSwitch);
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 150;
    }

    /**
     * Left empty, so DP reports pushed while the screen is open do not update it. The displayed
     * state comes only from initData and from the results of this screen's own sends.
     */
    @Override
    public void dpMsg(String code, String msg) {

    }

    /**
     * Routes by DP code. Any other code, including 108 from the night-mode group, is ignored.
     */
    @Override
    public void sendDpSuccess(String code) {
        if (code.equals("103")) {
            updateReverse(true);
        } else if (code.equals("101")) {
            updateLEDSwitch(true);
        } else if (code.equals("104")) {
            updateOSDSwitch(true);
        }
    }

    @Override
    public void sendDpError(String code, String errCode, String msg) {
        // errCode and msg are not passed on; the user sees only the generic error toast.
        if (code.equals("103")) {
            updateReverse(false);
        } else if (code.equals("101")) {
            updateLEDSwitch(false);
        } else if (code.equals("104")) {
            updateOSDSwitch(false);
        }
    }

    /**
     * Has nothing to do here, because this screen never requests DP values and reads them from the
     * SDK cache instead.
     */
    @Override
    public void getDpByDpIdSuccess() {

    }

    @Override
    public void getDpByDpIdError(String code, String msg) {

    }
}
