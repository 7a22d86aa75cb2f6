/*
 * Shows and changes a device's microwave radar setting and its humanoid detection sub-setting.
 * start() packs the contact, subtype and both current flags into extras; onCreate registers the
 * reply receiver, reads the extras and draws the switches from them. A tap sends a set request
 * through P2pJni and swaps the tapped switch for a spinner. The device's set reply triggers a get
 * request, and the get reply stores the new flags and redraws the switches. The area row opens the
 * drawing screen only when the ability value picked for the model and subtype is 2.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.hikam.R;
import com.landalia.data.Contact;
import com.landalia.utils.T;
import com.p2p.core.P2PValue;

public class RadarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set by regFilter and cleared in onDestroy, so the receiver is unregistered at most once.
     */
    private boolean isRegFilter = false;
    private Contact mContact;
    private Context mContext;
    private ImageView back_btn;
    private ImageView switch_btn;
    private ImageView human_switch_btn;
    private ProgressBar progressBar;
    private ProgressBar humanoid_progressBar;
    private RelativeLayout rl_area;
    /**
     * Seeded from the launch extras, then replaced by each successful get reply; onClick reads it
     * to choose the value to send.
     */
    private boolean isMicrowaveRadar;
    /**
     * Chooses which ability array variant initComponent reads for the contact's model.
     */
    private int device_subtype;
    private int isRadarHuman;
    private RelativeLayout humanoid_detection;
    private TextView tv_zone;
    /**
     * Element 3 of the chosen ability array; it stays 0 for any model not matched in
     * initComponent, so the area row then shows the not-supported toast.
     */
    private int human_detect_value = 0;
    /**
     * 接收微波雷达设置/查询的响应
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A set reply does not touch the UI itself; it asks the device for its current state,
            // and the matching get reply redraws the screen.
            if (intent.getAction().equals("com.hikam.pro.RET_SET_MICROWAVE_RADAR")) {
                intent.getIntExtra("result", -1);
                P2pJni.P2PClientSdkGetMicrowaveRadar(mContact.contactId,mContact.contactPassword,74838);
            }else  if (intent.getAction().equals("com.hikam.pro.RET_GET_MICROWAVE_RADAR")) {
                int result = intent.getIntExtra("result", -1);
                // Only result 0 updates the flags and views; any other result leaves them as they
                // were.
                if(result ==0){
                    int enable = intent.getIntExtra("enable",0);
                    isRadarHuman = intent.getIntExtra("bHumanDetectionEnable",0);
                    // Any nonzero enable counts as on.
                    if (enable == 0){
                        isMicrowaveRadar = false;
                    }else {
                        isMicrowaveRadar = true;
                    }
                    // Same rendering as in initComponent; keep the two in step when changing
                    // either.
                    if(isMicrowaveRadar){
                        switch_btn.setBackgroundResource(R.drawable.ic_checkbox_on);
                        humanoid_detection.setVisibility(View.VISIBLE);
                        // Only the value 1 counts as humanoid detection on; any other value
                        // renders as off.
                        if(isRadarHuman==1){
                            human_switch_btn.setBackgroundResource(R.drawable.ic_checkbox_on);
                            rl_area.setVisibility(View.VISIBLE);
                            tv_zone.setVisibility(View.VISIBLE);
                        }else {
                            human_switch_btn.setBackgroundResource(R.drawable.ic_checkbox_off);
                            rl_area.setVisibility(View.GONE);
                            tv_zone.setVisibility(View.GONE);
                        }
                        // Undoes the spinner swap made when the humanoid switch was tapped.
                        humanoid_progressBar.setVisibility(View.GONE);
                        human_switch_btn.setVisibility(View.VISIBLE);
                    }else{
                        switch_btn.setBackgroundResource(R.drawable.ic_checkbox_off);
                        humanoid_detection.setVisibility(View.GONE);
                        rl_area.setVisibility(View.GONE);
                        tv_zone.setVisibility(View.GONE);
                    }
                    // Undoes the spinner swap made when the main switch was tapped.
                    progressBar.setVisibility(View.GONE);
                    switch_btn.setVisibility(View.VISIBLE);

                }
            }
        }
    };


    /**
     * Reads mContact and the flags, so intiData must run first.
     */
    private void initComponent(){
        back_btn = (ImageView)findViewById(R.id.back_btn);
        rl_area = (RelativeLayout) findViewById(R.id.rl_area);
        switch_btn = (ImageView)findViewById(R.id.switch_btn);
        human_switch_btn = (ImageView)findViewById(R.id.human_switch_btn);
        humanoid_progressBar = (ProgressBar)findViewById(R.id.humanoid_progressBar);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        tv_zone = (TextView)findViewById(R.id.tv_zone);
        humanoid_detection = (RelativeLayout) findViewById(R.id.humanoid_detection);

        back_btn.setOnClickListener(this);
        rl_area.setOnClickListener(this);
        switch_btn.setOnClickListener(this);
        human_switch_btn.setOnClickListener(this);


        // First render uses the flags from the launch extras, before any device reply arrives.
        if(isMicrowaveRadar){
            switch_btn.setBackgroundResource(R.drawable.ic_checkbox_on);
            humanoid_detection.setVisibility(View.VISIBLE);
            if(isRadarHuman==1){
                human_switch_btn.setBackgroundResource(R.drawable.ic_checkbox_on);
                rl_area.setVisibility(View.VISIBLE);
                tv_zone.setVisibility(View.VISIBLE);
            }else {
                human_switch_btn.setBackgroundResource(R.drawable.ic_checkbox_off);
                rl_area.setVisibility(View.GONE);
                tv_zone.setVisibility(View.GONE);
            }
            humanoid_progressBar.setVisibility(View.GONE);
            human_switch_btn.setVisibility(View.VISIBLE);
        }else{
            switch_btn.setBackgroundResource(R.drawable.ic_checkbox_off);
            humanoid_detection.setVisibility(View.GONE);
            rl_area.setVisibility(View.GONE);
            tv_zone.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.GONE);
        switch_btn.setVisibility(View.VISIBLE);

        // For this model the area row and zone label are hidden whatever the flags say.
        if("IPCG3-P130E-Q3L".equals(mContact.contactModel)){
            tv_zone.setVisibility(View.GONE);
            rl_area.setVisibility(View.GONE);
        }


        // Picks element 3 of an ability array by model and subtype; for example, model
        // IPCG1-E200-Q8 with subtype 2 reads ABILITY_Q8_V300_PRO[3], and any other subtype falls
        // to the standard array.
        if ("IPCG1-E200-Q3".equals(mContact.contactModel)) {
            switch (device_subtype) {
                case 1:
                    human_detect_value = P2PValue.ABILITY_S6_V300_LITE[3];
                    break;
                case 2:
                    human_detect_value = P2PValue.ABILITY_S6_V300_PRO[3];
                    break;
                default:
                    human_detect_value = P2PValue.ABILITY_S6_V300_STANDARD[3];
                    break;
            }
        } else if ("IPCG1-E200-Q8".equals(mContact.contactModel)) {
            switch (device_subtype) {
                case 1:
                    human_detect_value = P2PValue.ABILITY_Q8_V300_LITE[3];
                    break;
                case 2:
                    human_detect_value = P2PValue.ABILITY_Q8_V300_PRO[3];
                    break;
                default:
                    human_detect_value = P2PValue.ABILITY_Q8_V300_STANDARD[3];
                    break;
            }
        } else if ("IPCG1-E200-Q5".equals(mContact.contactModel)) {
            // This model switches on subtypes 7 and 5 rather than 1 and 2.
            switch (device_subtype) {
                case 7:
                    human_detect_value = P2PValue.ABILITY_A7_MG5[3];
                    break;
                case 5:
                    human_detect_value = P2PValue.ABILITY_A7_V300_PRO[3];
                    break;
                default:
                    human_detect_value = P2PValue.ABILITY_A7_V300_STANDARD[3];
                    break;
            }
        } else if ("IPCG3-P100E-Q3L".equals(mContact.contactModel)){
            switch (device_subtype) {
                case 1:
                    human_detect_value = P2PValue.ABILITY_S6_V100_LITE[3];
                    break;
                default:
                    human_detect_value = P2PValue.ABILITY_S6_V100_S[3];
                    break;
            }
        }else if ("IPCG3-XM530-Q8".equals(mContact.contactModel)
                || "IPCG7-E200-Q8".equals(mContact.contactModel)){

            switch (device_subtype) {

                case 25:
                    human_detect_value = P2PValue.ABILITY_A7_V3[3];
                    break;
                case 14:
                    human_detect_value = P2PValue.ABILITY_A9[3];
                    break;

                default:
                    human_detect_value = P2PValue.ABILITY_Q8_XM530_STANDARD[3];
                    break;
            }
        }
    }

    /**
     * With no extras the flags default to off and the subtype to 0, which lands in each switch's
     * default branch.
     */
    private void intiData(){
        mContact = (Contact) getIntent().getSerializableExtra("mContact");
        isMicrowaveRadar= getIntent().getBooleanExtra("isMicrowaveRadar",false);
        device_subtype = getIntent().getIntExtra("device_subtype", 0);
        isRadarHuman = getIntent().getIntExtra("isRadarHuman", 0);
    }

    /**
     * 注册广播
     */
    private void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hikam.pro.RET_SET_MICROWAVE_RADAR");
        filter.addAction("com.hikam.pro.RET_GET_MICROWAVE_RADAR");
        mContext.registerReceiver(mReceiver, filter);
        isRegFilter = true;
    }

    /**
     * The extra keys must match those read in intiData.
     */
    public static void start(Context context,Contact contact,int deviceSubtype,int humanEnable,boolean enable) {
        Intent intent = new Intent(context,RadarActivity.class);
        intent.putExtra("device_subtype",deviceSubtype);
        intent.putExtra("isMicrowaveRadar",enable);
        intent.putExtra("isRadarHuman",humanEnable);
        intent.putExtra("mContact", contact);
        context.startActivity(intent);
    }

    @Override
    public int getActivityInfo_2() {
        return 132;
    }

    /**
     * The View argument is ignored; the contact goes under the key "contact", not "mContact".
     */
    public void goToDrawArea(View v) {
        Intent intent = new Intent(this,
                AlarmAreaDrawActivity.class);
        intent.putExtra("contact", mContact);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:// 返回按钮
                finish();
                break;
            case R.id.switch_btn:// 开关按钮
                // Sends the opposite of the current enable value and keeps the current humanoid
                // value; the flags themselves change only when the get reply arrives.
                if(isMicrowaveRadar){
                    P2pJni.P2PClientSdkSetMicrowaveRadar(mContact.contactId,mContact.contactPassword,0,isRadarHuman,74840);
                }else{
                    P2pJni.P2PClientSdkSetMicrowaveRadar(mContact.contactId,mContact.contactPassword,1,isRadarHuman,74840);
                }
                // The switch stays hidden behind the spinner until a successful get reply restores
                // it.
                switch_btn.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case R.id.human_switch_btn://人形检测开关
                // Always sends enable 1, since this switch is shown only while the radar is on;
                // only the humanoid value is flipped.
                if(isRadarHuman==1){
                    P2pJni.P2PClientSdkSetMicrowaveRadar(mContact.contactId,mContact.contactPassword,1,0,74840);
                }else{
                    P2pJni.P2PClientSdkSetMicrowaveRadar(mContact.contactId,mContact.contactPassword,1,1,74840);
                }
                humanoid_progressBar.setVisibility(View.VISIBLE);
                human_switch_btn.setVisibility(View.GONE);
                break;
            case R.id.rl_area:
                // Only an ability value of exactly 2 opens the drawing screen; the View created
                // here is unused by goToDrawArea.
                if (this.human_detect_value == 2) {
                    goToDrawArea(new View(mContext));
                } else {
                    T.showShort(mContext, R.string.not_support);
                }

                break;

        }
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_radar);
        // Must be set before regFilter, which registers through mContext.
        mContext = this;
        regFilter();
        // Extras are read before initComponent renders from them.
        intiData();
        initComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag guard keeps unregisterReceiver from being called for a receiver that is not
        // registered, which would throw IllegalArgumentException.
        if (isRegFilter) {
            mContext.unregisterReceiver(mReceiver);
            isRegFilter = false;
        }
    }
}
