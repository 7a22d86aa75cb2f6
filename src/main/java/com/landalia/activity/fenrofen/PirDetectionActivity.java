/*
 * Screen for a camera's PIR detection switch, its three-level sensitivity and a human detection
 * switch. start passes the current values as intent extras, and onCreate reads them, binds the
 * views and draws the switches and radio buttons. A tap or a newly chosen sensitivity sends the
 * value through FenrofenUser, and while a switch request is pending its spinner takes the switch's
 * place. Callbacks are posted to the UI thread with runOnUiThread. Human detection results are
 * applied in place. A PIR success is passed to a DeviceEventDispatcher, and showPirDetSet is the
 * step that shows an accepted PIR setting.
 */
package com.landalia.activity.fenrofen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.fragment.ContactFrag;
import com.landalia.utils.T;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class PirDetectionActivity extends BaseActivity implements View.OnClickListener {

    PirDetectionActivity mContext;
    private RadioButton rbLow;
    private RadioButton rbMid;
    private RadioButton rbHigh;
    private RadioGroup rap_sen;
    private ProgressBar progressBar;
    private Boolean isFirst;
    private ProgressBar humanoid_progressBar;
    /**
     * Sensitivity level: 0 low, 1 mid, 2 high. The radio listener compares each choice against
     * this value to decide whether to send a request.
     */
    private int pirSensitivity;
    CameraInfo cameraInfo;

    ImageView switch_btn;
    ImageView human_switch_btn;
    private ImageView back_btn;

    /**
     * 1 means enabled and any other value is drawn as off. Each tap sends the opposite of the
     * current value.
     */
    int isPirDetEnable;
    int isHumanDetEnable;

    /**
     * The extra keys must match those read in intiData. A missing extra falls back to 0 there,
     * which means off and low sensitivity.
     */
    public static void start(Context context, int isPirDetectionEnable, int pirSensitivity, int isHumanDetEnable){
        Intent intent = new Intent(context, PirDetectionActivity.class);
        intent.putExtra("isPirDetEnable", isPirDetectionEnable);
        intent.putExtra("pirSensitivity", pirSensitivity);
        intent.putExtra("isHumanDetEnable", isHumanDetEnable);
        context.startActivity(intent);
    }

    private void intiData() {
        isPirDetEnable = getIntent().getIntExtra("isPirDetEnable", 0);
        pirSensitivity = getIntent().getIntExtra("pirSensitivity", 0);
        isHumanDetEnable = getIntent().getIntExtra("isHumanDetEnable", 0);
        // Used by showPirDetSet, which matches the cached device entries by this camera's serial
        // number.
        cameraInfo= FenrofenUser.getInstance().getCameraInfo();
    }

    private void initComponent() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        rap_sen = (RadioGroup) findViewById(R.id.rap_sen);
        rbLow = (RadioButton) findViewById(R.id.rb_low);
        rbMid = (RadioButton) findViewById(R.id.rb_mid);
        rbHigh = (RadioButton) findViewById(R.id.rb_high);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        switch_btn = (ImageView) findViewById(R.id.switch_btn);
        switch_btn.setOnClickListener(this);

        humanoid_progressBar = (ProgressBar) findViewById(R.id.humanoid_progressBar);
        human_switch_btn = (ImageView) findViewById(R.id.human_switch_btn);
        human_switch_btn.setOnClickListener(this);
    }

    private void initHumanDet(){
        humanoid_progressBar.setVisibility(View.GONE);
        human_switch_btn.setVisibility(View.VISIBLE);
        if (isHumanDetEnable == 1) {
            human_switch_btn.setBackgroundResource(R.drawable.ic_checkbox_on);
        } else {
            human_switch_btn.setBackgroundResource(R.drawable.ic_checkbox_off);
        }
    }


    /**
     * init pir
     */
    private void initPirDet() {
        progressBar.setVisibility(View.GONE);
        switch_btn.setVisibility(View.VISIBLE);
        if (isPirDetEnable == 1) {
            switch_btn.setBackgroundResource(R.drawable.ic_checkbox_on);
        } else {
            switch_btn.setBackgroundResource(R.drawable.ic_checkbox_off);
        }
        // A sensitivity outside 0..2 leaves no radio button checked.
        if (0 == pirSensitivity) {
            rbLow.setChecked(true);
        } else if (1 == pirSensitivity) {
            rbMid.setChecked(true);
        } else if (2 == pirSensitivity) {
            rbHigh.setChecked(true);
        }
        isFirst = true;
        // The listener is attached only after the initial radio is checked, so setting up the
        // screen does not send a request to the device.
        rap_sen.setOnCheckedChangeListener(new OnChangeListener());
    }

    /**
     * setHumanDet
     */
    private void setHumanDet(final int enable) {
        // The new value is stored only on success. On failure isHumanDetEnable keeps its old
        // value, and the switch is just shown again.
        FenrofenUser.getInstance().setHumanDetection(enable,new ISetDeviceParamsCallback(){

            @Override
            public void onSuccess() {
                runOnUiThread(()->{
                    isHumanDetEnable = enable;
                    if (isHumanDetEnable == 1){
                        human_switch_btn.setBackgroundResource(R.drawable.ic_checkbox_on);
                    }else {
                        human_switch_btn.setBackgroundResource(R.drawable.ic_checkbox_off);
                    }
                    T.showShort(mContext, R.string.modify_success);
                    setHumanUI(true);
                });
            }

            @Override
            public void onFailed(int errno, String e) {
                runOnUiThread(()->{
                    setHumanUI(true);
                    T.showShort(mContext, R.string.net_error_operator_fault);
                });
                Log.i("tag", "setHumanDetection onFailed: "+e);
            }
        });
    }

    /**
     * @param isFlash
     * false  set, true  getdata end
     */
    final void setHumanUI(boolean isFlash) {
        // true ends a pending request by showing the switch again. false shows the spinner and
        // makes the switch unclickable, so a second toggle cannot be sent before the callback
        // arrives.
        if (isFlash) {
            humanoid_progressBar.setVisibility(View.GONE);
            human_switch_btn.setVisibility(View.VISIBLE);
            human_switch_btn.setClickable(true);
        } else {
            humanoid_progressBar.setVisibility(View.VISIBLE);
            human_switch_btn.setVisibility(View.GONE);
            human_switch_btn.setClickable(false);
        }
    }

    /**
     * set pir/cst
     * @param isPirDet
     * @param cst
     */
    private void setPirDet(final int isPirDet, final int cst) {
        // cst is the sensitivity level, sent together with the switch value.
        FenrofenUser.getInstance().setPirDetection(isPirDet, cst,new ISetDeviceParamsCallback(){

            @Override
            public void onSuccess() {
                // The dispatcher receives the values that were sent, so the screen shows exactly
                // what the device accepted.
                runOnUiThread(new DeviceEventDispatcher(isPirDet, cst, 0, PirDetectionActivity.this));
            }

            @Override
            public void onFailed(int errno, String e) {
                runOnUiThread(()->{
                    setPirUI(true);
                    T.showShort(mContext, R.string.net_error_operator_fault);
                });
            }
        });
    }

    /**
     * The device took the PIR switch and sensitivity: the screen and the cached device list show
     * them.
     */
    final void showPirDetSet(int isPirDet, int cst) {
        isPirDetEnable = isPirDet;
        if (isPirDetEnable == 1) {
            switch_btn.setBackgroundResource(R.drawable.ic_checkbox_on);
        } else {
            switch_btn.setBackgroundResource(R.drawable.ic_checkbox_off);
        }
        // Every entry in the shared ContactFrag.mearDevList with this camera's serial number gets
        // the new switch and sensitivity. This relies on cameraInfo having been loaded in
        // intiData.
        for(int i=0; i< ContactFrag.mearDevList.size(); i++){
            if (cameraInfo.getSnNum().equals(ContactFrag.mearDevList.get(i).getSnNum())){
                ContactFrag.mearDevList.get(i).setPir(isPirDet);
                ContactFrag.mearDevList.get(i).setCst(cst);
            }
        }
        setPirUI(true);
        T.showShort(mContext, R.string.modify_success);
    }

    /**
     * radio change
     */
    private class OnChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkId) {
            // A checked id that matches none of the three buttons leaves cst at 0.
            int cst = 0;
            if (checkId == rbLow.getId()) {
                cst = 0;
            } else if (checkId == rbMid.getId()) {
                cst = 1;
            } else if (checkId == rbHigh.getId()) {
                cst = 2;
            }
            // Picking the level already in pirSensitivity sends nothing. Otherwise the field is
            // updated before the request, with the current switch value.
            if (cst == pirSensitivity) {
            } else {
                pirSensitivity = cst;
                setPirDet(isPirDetEnable, pirSensitivity);
            }
        }
    }

    /**
     * @param isFlash
     * false  set, true  getdata end
     */
    final void setPirUI(boolean isFlash) {
        if (isFlash) {
            progressBar.setVisibility(View.GONE);
            switch_btn.setVisibility(View.VISIBLE);
            switch_btn.setClickable(true);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            switch_btn.setVisibility(View.GONE);
            switch_btn.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_btn) {
            finish();
        } else if (i == R.id.switch_btn) {
            // The spinner is shown first, then the opposite switch value is sent along with the
            // current sensitivity.
            setPirUI(false);
            if (isPirDetEnable == 1) {
                setPirDet(0, pirSensitivity);
            } else {
                setPirDet(1, pirSensitivity);
            }
        } else if (i == R.id.human_switch_btn) {
            setHumanUI(false);
            if (isHumanDetEnable == 1) {
                setHumanDet(0);
            } else {
                setHumanDet(1);
            }
        }
    }
    @Override
    public int getActivityInfo_2() {
        return 119;
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        // intiData must run before initPirDet and initHumanDet, which draw from its fields.
        // initComponent must also come first, because both touch the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pir_detection);
        mContext = this;
        intiData();
        initComponent();
        initPirDet();
        initHumanDet();
    }
}
