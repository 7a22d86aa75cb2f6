/*
 * Lets the user set a camera's day/night mode, image mirroring and LED through the Fenrofen SDK.
 * onCreate binds the views and then requests the current device parameters with a
 * VideoParamsCallback. A radio group change, a tap on the mirror image or a tap on the LED image
 * each sends one SDK setter with its own callback, and each callback is given this activity. The
 * package-private int fields hold the current state, and intRb turns dayNightMode into a checked
 * button.
 */
package com.landalia.activity.fenrofen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.fenrofen.sdk.FenrofenUser;

public class VideoControlActivity extends BaseActivity implements View.OnClickListener {
    Context mContext;

    private void intiData() {

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, VideoControlActivity.class);
        context.startActivity(intent);
    }

    private ImageView back_btn;
    private RadioGroup rad_group;
    private RadioButton rbAuto;
    private RadioButton rbDay;
    private RadioButton rbNight;
    /**
     * 0 is auto, 1 is day and 2 is night, matching the radio buttons in intRb and
     * OnChangeListener.
     */
    int dayNightMode;
    /**
     * A value of 1 counts as on; a tap sends the opposite, so any other value is treated as off.
     */
    int isMirror;
    /**
     * Uses the same convention as isMirror: 1 counts as on and any other value as off.
     */
    int isLEDEnable;

    ProgressBar progressBar_image_reverse;
    ImageView image_reverse_img;

    ProgressBar progressBar_led;
    ImageView image_led;

    private void initComponent() {
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        rbAuto = (RadioButton) findViewById(R.id.rb_auto);
        rbDay = (RadioButton) findViewById(R.id.rb_on);
        rbNight = (RadioButton) findViewById(R.id.rb_off);

        rad_group = (RadioGroup) findViewById(R.id.rad_group);
        rad_group.setOnCheckedChangeListener(new VideoControlActivity.OnChangeListener());

        progressBar_image_reverse = findViewById(R.id.progressBar_image_reverse);
        image_reverse_img = findViewById(R.id.image_reverse_img);
        image_reverse_img.setOnClickListener(this);

        progressBar_led = findViewById(R.id.progressBar_led);
        image_led = findViewById(R.id.image_led);
        image_led.setOnClickListener(this);
    }

    /**
     * Checks the button for the current mode, and any other value leaves the group unchanged.
     * Checking a button fires OnChangeListener, which finds the mode equal to dayNightMode and
     * sends nothing.
     */
    final void intRb() {
        switch (dayNightMode) {
            case 0:
                rbAuto.setChecked(true);
                break;
            case 1:
                rbDay.setChecked(true);
                break;
            case 2:
                rbNight.setChecked(true);
                break;
        }
    }

    private class OnChangeListener implements RadioGroup.OnCheckedChangeListener {

        private OnChangeListener() {
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // An unknown checkedId, such as -1 when the group is cleared, falls back to mode 0,
            // auto.
            int mode = 0;
            if (checkedId == rbAuto.getId()) {
                mode = 0;
            } else if (checkedId == rbDay.getId()) {
                mode = 1;
            } else if (checkedId == rbNight.getId()) {
                mode = 2;
            }

            // Only a real change is sent, which keeps intRb's programmatic checks from being sent
            // back to the device; tapping Day while dayNightMode is 1 does nothing.
            if (mode != dayNightMode) {
                // The field is updated before the SDK replies, so a later tap compares against the
                // requested mode.
                dayNightMode = mode;
                setDayNightMode(dayNightMode);
            }
        }
    }

    private void getDeviceParams() {
        FenrofenUser.getInstance().getDeviceParams(new VideoParamsCallback(this));
    }

    private void setDayNightMode(int dayNightMode) {
        FenrofenUser.getInstance().setDayNightMode(dayNightMode, new DayNightSetCallback(this));
    }

    private void setMirrorEnable(int isMirror) {
        // isMirror itself is not changed here; the requested value travels with MirrorSetCallback.
        FenrofenUser.getInstance().setMirror(isMirror, new MirrorSetCallback(this, isMirror));
    }

    private void setLedEnable(int isLEDEnable) {
        // As with the mirror, isLEDEnable is not changed here; the requested value goes to
        // LedSetCallback.
        FenrofenUser.getInstance().setLED(isLEDEnable, new LedSetCallback(this, isLEDEnable));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.image_reverse_img:
                // From 1 the tap sends 0; from 0 or any other value it sends 1.
                if (isMirror == 1) {
                    setMirrorEnable(0);
                } else {
                    setMirrorEnable(1);
                }
                break;
            case R.id.image_led:
                if (isLEDEnable == 1) {
                    setLedEnable(0);
                } else {
                    setLedEnable(1);
                }
                break;
        }

    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_control);
        mContext = this;
        intiData();
        initComponent();
        // The parameters are requested last, after all views and listeners are bound.
        getDeviceParams();
    }
    @Override
    public int getActivityInfo_2(){
        // Fixed value 120 for the BaseActivity hook getActivityInfo_2; SetDeviceNameActivity
        // returns 116.
        return 120;
    }
}
