/*
 * Lets the user edit one device's temperature thresholds: a unit choice (data point 239), upper
 * and lower values (240/241 in unit 0, 242/243 in unit 1) and two on/off switches (244/245).
 * onCreate must run initData before initView, because initView reads the unit, the switches and
 * the stored values that initData loads from the cached device bean. User actions send a data
 * point through the shared TuyaDevControlUtils instance. The result comes back through
 * sendDpSuccess or sendDpError, which match the data point id and post the matching update to the
 * UI thread. The switch and unit fields change only after the device acknowledges a send.
 */
package com.tuya.activity.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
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

public class TuyaTemperatureActivity extends BaseActivity implements IDevControlMsgListener, View.OnClickListener {
    private RadioButton rb_c;
    private RadioButton rb_f;
    private RadioGroup temp_unit_group;

    private LinearLayout rl_temp_min;
    private LinearLayout rl_temp_max;

    private ImageView min_temp_img;
    private ProgressBar min_temp_progress;
    private ImageView max_temp_img;
    private ProgressBar max_temp_progress;

    private SeekBar seek_bar_max;
    private SeekBar seek_bar_min;
    private TextView tv_cut_temper_max;
    private TextView tv_cut_temper_min;

    /**
     * Either 0 or 1, parsed from data point 239; it picks which data point pair, seek bar range
     * and offset apply.
     */
    private int tempUnit;
    /**
     * Holds seek bar progress in tenths, not the value sent: in unit 1 the device value is this
     * plus 320.
     */
    private int tempMaxValue;
    private int tempMinValue;
    /**
     * Boxed, so initView and the apply methods unbox it; a missing 244 in the device data fails
     * there.
     */
    private Boolean isTempMaxSwitch;
    private Boolean isTempMinSwitch;

    private ImageView back_btn;

    private String devId;
    private DeviceBean mDevInfo;
    private Context mContext;

    /**
     * Launches this screen; the device id travels as the "devId" extra that initData reads back.
     */
    public static void start(Context context,String devId){
        AppUtils.startActivityWithExtra(context, TuyaTemperatureActivity.class, "devId", devId);
    }

    /**
     * These static wrappers let code outside the class reach the private result handlers of a
     * given activity instance.
     */
    public static void showTempMaxValueResult(TuyaTemperatureActivity activity, boolean isSuccess, String showInfo) {
        activity.showTempMaxValue(isSuccess,showInfo);
    }

    public static void applyTempUnitResult(TuyaTemperatureActivity activity, boolean isSuccess) {
        activity.applyTempUnit(isSuccess);
    }

    public static void applyTempMinSwitchResult(TuyaTemperatureActivity activity, boolean isSuccess) {
        activity.applyTempMinSwitch(isSuccess);
    }

    public static void applyTempMaxSwitchResult(TuyaTemperatureActivity activity, boolean isSuccess) {
        activity.applyTempMaxSwitch(isSuccess);
    }

    public static void showTempMinValueResult(TuyaTemperatureActivity activity, boolean isSuccess, String showInfo) {
        activity.showTempMinValue(isSuccess,showInfo);
    }

    @Override
    public int getActivityInfo_2() {
        return 0xa3;
    }

    /**
     * One listener class serves both seek bars and tells them apart by view id; each instance
     * keeps no state of its own.
     */
    class SeekBarChangeListen implements SeekBar.OnSeekBarChangeListener{

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(seekBar.getId() == R.id.seek_bar_max){
                tempMaxValue = seek_bar_max.getProgress();
                if (tempUnit == 0){
                    tv_cut_temper_max.setText(String.format("%.1f", tempMaxValue / 10.0));
                }else {
                    tv_cut_temper_max.setText(String.format("%.1f", (tempMaxValue + 320) / 10.0));
                }
            }else if (seekBar.getId() == R.id.seek_bar_min){
                tempMinValue = seek_bar_min.getProgress();
                if (tempUnit == 0){
                    tv_cut_temper_min.setText(String.format("%.1f", tempMinValue / 10.0));
                }else {
                    tv_cut_temper_min.setText(String.format("%.1f", (tempMinValue + 320) / 10.0));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if(seekBar.getId() == R.id.seek_bar_max){
                tempMaxValue = seek_bar_max.getProgress();
                if (tempUnit == 0){
                    TuyaDevControlUtils.getInstance().sendDp("240", tempMaxValue);
                }else {
                    // Adds the 320 offset back so the device gets the unit 1 value; for example,
                    // progress 0 is sent as 320.
                    TuyaDevControlUtils.getInstance().sendDp("242", tempMaxValue + 320);
                }

            }else if (seekBar.getId() == R.id.seek_bar_min){
                tempMinValue = seek_bar_min.getProgress();
                if (tempUnit == 0){
                    TuyaDevControlUtils.getInstance().sendDp("241", tempMinValue);
                }else {
                    TuyaDevControlUtils.getInstance().sendDp("243", tempMinValue + 320);
                }
            }
        }
    }


    /**
     * Reads the extra and the cached device bean; a missing "devId" or an unknown device makes the
     * getDps calls below fail.
     */
    private void initData(){

        devId=getIntent().getStringExtra("devId");
        //获取设备的信息
        mDevInfo = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

        //获取设备的状态
        isTempMaxSwitch = (Boolean) mDevInfo.getDps().get("244");
        isTempMinSwitch = (Boolean) mDevInfo.getDps().get("245");
        // Data point 239 holds the unit as a string, so it is parsed here; a value other than "0"
        // or "1" leaves initView setting neither a range nor values.
        tempUnit = Integer.parseInt((String) mDevInfo.getDps().get("239"));

    }

    private void initView() {
        back_btn=(ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        rb_c=(RadioButton) findViewById(R.id.rb_c);
        rb_f=(RadioButton) findViewById(R.id.rb_f);
        temp_unit_group=(RadioGroup) findViewById(R.id.temp_unit_group);

        // The listener is attached before setChecked below, so the initial check also fires it;
        // the tempUnit comparison keeps that first call from sending anything.
        temp_unit_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_c:
                        if (tempUnit != 0){
                            // tempUnit is not changed here; applyTempUnit flips it once the device
                            // acknowledges data point 239.
                            TuyaDevControlUtils.getInstance().sendDp("239", String.valueOf(0));
                        }
                        break;
                    case R.id.rb_f:
                        if (tempUnit != 1){
                            TuyaDevControlUtils.getInstance().sendDp("239", String.valueOf(1));
                        }
                        break;
                }
            }
        });

        rl_temp_min=(LinearLayout) findViewById(R.id.rl_temp_min);
        rl_temp_max=(LinearLayout) findViewById(R.id.rl_temp_max);

        min_temp_img=(ImageView) findViewById(R.id.min_temp_img);
        min_temp_progress=(ProgressBar) findViewById(R.id.min_temp_progress);
        max_temp_img=(ImageView) findViewById(R.id.max_temp_img);
        max_temp_progress=(ProgressBar) findViewById(R.id.max_temp_progress);

        seek_bar_max=(SeekBar) findViewById(R.id.seek_bar_max);
        seek_bar_min=(SeekBar) findViewById(R.id.seek_bar_min);

        tv_cut_temper_max=(TextView) findViewById(R.id.tv_cut_temper_max);
        tv_cut_temper_min=(TextView) findViewById(R.id.tv_cut_temper_min);

        max_temp_img.setOnClickListener(this);
        min_temp_img.setOnClickListener(this);

        seek_bar_max.setOnSeekBarChangeListener(new SeekBarChangeListen());
        seek_bar_min.setOnSeekBarChangeListener(new SeekBarChangeListen());

        // Unit 0 gives a progress range of 0..500, shown as 0.0 to 50.0; unit 1 gives 0..900,
        // shown as 32.0 to 122.0 after the offset.
        if (tempUnit == 0){
            rb_c.setChecked(true);
            seek_bar_max.setMax(500);
            seek_bar_min.setMax(500);
            tempMaxValue = (Integer) mDevInfo.getDps().get("240");
            tempMinValue = (Integer) mDevInfo.getDps().get("241");
        }else if (tempUnit == 1){
            rb_f.setChecked(true);
            seek_bar_max.setMax(900);
            seek_bar_min.setMax(900);
            tempMaxValue = (Integer) mDevInfo.getDps().get("242") - 320;
            tempMinValue = (Integer) mDevInfo.getDps().get("243") - 320;
        }
        // Clamps below zero: a stored unit 1 value of 300 gives 300 - 320 = -20, which becomes 0.
        tempMaxValue = tempMaxValue < 0 ? 0 : tempMaxValue;
        tempMinValue = tempMinValue < 0 ? 0 : tempMinValue;
        // setMax has already run above, so setProgress is not cut down to the default maximum.
        seek_bar_max.setProgress(tempMaxValue);
        seek_bar_min.setProgress(tempMinValue);

        // When the switch is on, its row is made visible; when it is off, the row keeps the
        // visibility the layout gives it.
        if (isTempMaxSwitch){
            rl_temp_max.setVisibility(View.VISIBLE);
            max_temp_img.setImageResource(R.drawable.ic_checkbox_on);
        }else {
            max_temp_img.setImageResource(R.drawable.ic_checkbox_off);
        }
        // Shows the checkbox and hides the spinner, the resting state that onClick leaves and the
        // apply methods restore.
        max_temp_img.setVisibility(View.VISIBLE);
        max_temp_progress.setVisibility(View.GONE);

        if (isTempMinSwitch){
            rl_temp_min.setVisibility(View.VISIBLE);
            min_temp_img.setImageResource(R.drawable.ic_checkbox_on);
        }else {
            min_temp_img.setImageResource(R.drawable.ic_checkbox_off);
        }
        min_temp_img.setVisibility(View.VISIBLE);
        min_temp_progress.setVisibility(View.GONE);
    }


    @Override
    public void getDpByDpIdSuccess() {

    }

    @Override
    public void getDpByDpIdError(String errorCode, String errorMessage) {

    }

    @Override
    public void dpMsg(String name, String value) {

    }

    @Override
    public void sendDpError(String name, String event, String errorMessage) {
        if(name.equals("244")){
            updateTempMaxSwitch(false);
        }else if(name.equals("245")){
            updateTempMinSwitch(false);
        }else if(name.equals("241") || name.equals("243")){
            updateTempMinValue(false,errorMessage);
        }else if (name.equals("240") || name.equals("242")){
            updateTempMaxValue(false,errorMessage);
        }else if (name.equals("239")){
            updateTempUnit(false);
        }
    }

    @Override
    public void sendDpSuccess(String name) {
        if(name.equals("244")){
            updateTempMaxSwitch(true);
        }else if(name.equals("245")){
            updateTempMinSwitch(true);
        }else if(name.equals("241") || name.equals("243")){
            updateTempMinValue(true,"Success");
        }else if (name.equals("240") || name.equals("242")){
            updateTempMaxValue(true,"Success");
        }else if (name.equals("239")){
            updateTempUnit(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.min_temp_img:
                // Swaps the checkbox for a spinner until the send result arrives;
                // applyTempMinSwitch swaps them back on either outcome.
                min_temp_img.setVisibility(View.GONE);
                min_temp_progress.setVisibility(View.VISIBLE);
                // Sends the negation of the current state; the field itself is flipped only in
                // applyTempMinSwitch after success.
                TuyaDevControlUtils.getInstance().sendDp("245", !isTempMinSwitch);
                break;
            case R.id.max_temp_img:
                max_temp_img.setVisibility(View.GONE);
                max_temp_progress.setVisibility(View.VISIBLE);
                // Mirrors the lower switch: the field stays unchanged until applyTempMaxSwitch
                // handles the result.
                TuyaDevControlUtils.getInstance().sendDp("244", !isTempMaxSwitch);
                break;

            default:
                break;
        }
    }

    /**
     * Shows the given text on success, or a fixed failure message otherwise; the seek bar is not
     * moved back on failure.
     */
    private void showTempMaxValue(boolean isSuccess, String showInfo) {
        if (isSuccess){
            T.showShort(mContext, showInfo);
        }else {
            T.showShort(mContext, "保存失败，数据不对");
        }
    }

    /**
     * Posts the result to the UI thread; the last argument is 1 here, 0 in updateTempMinValue and
     * 2 in updateTempUnit.
     */
    private void updateTempMaxValue(boolean isSuccess,String showInfo){
        runOnUiThread(new TemperatureStringRunnable(TuyaTemperatureActivity.this,isSuccess,showInfo,1));
    }

    /**
     * On success it flips the stored switch and shows or hides the row to match. On failure it
     * only shows an error, leaving the switch as it was. In both cases the checkbox replaces the
     * spinner again.
     */
    private void applyTempMaxSwitch(boolean isSuccess) {
        if (isSuccess){
            isTempMaxSwitch = !isTempMaxSwitch;
            if(isTempMaxSwitch){
                rl_temp_max.setVisibility(View.VISIBLE);
                max_temp_img.setImageResource(R.drawable.ic_checkbox_on);
            }else {
                rl_temp_max.setVisibility(View.GONE);
                max_temp_img.setImageResource(R.drawable.ic_checkbox_off);
            }
        }else {
            T.showShort(mContext, R.string.operator_error);
        }
        max_temp_img.setVisibility(View.VISIBLE);
        max_temp_progress.setVisibility(View.GONE);
    }

    /**
     * The argument 1 marks the upper switch; updateTempMinSwitch passes 0 for the lower one.
     */
    private void updateTempMaxSwitch(boolean isSuccess){
        runOnUiThread(new TemperatureRunnable(TuyaTemperatureActivity.this,isSuccess,1));
    }

    private void showTempMinValue(boolean isSuccess, String showInfo) {
        if (isSuccess){
            T.showShort(mContext, showInfo);
        }else {
            T.showShort(mContext, "保存失败，数据不对");
        }
    }

    private void updateTempMinValue(boolean isSuccess,String showInfo){
        runOnUiThread(new TemperatureStringRunnable(TuyaTemperatureActivity.this,isSuccess,showInfo,0));
    }

    /**
     * Same steps as applyTempMaxSwitch, applied to the lower switch, its row and its checkbox.
     */
    private void applyTempMinSwitch(boolean isSuccess) {
        if (isSuccess){
            isTempMinSwitch = !isTempMinSwitch;
            if(isTempMinSwitch){
                rl_temp_min.setVisibility(View.VISIBLE);
                min_temp_img.setImageResource(R.drawable.ic_checkbox_on);
            }else {
                rl_temp_min.setVisibility(View.GONE);
                min_temp_img.setImageResource(R.drawable.ic_checkbox_off);
            }
        }else {
            T.showShort(mContext, R.string.operator_error);
        }
        min_temp_img.setVisibility(View.VISIBLE);
        min_temp_progress.setVisibility(View.GONE);
    }

    private void updateTempMinSwitch(boolean isSuccess){
        runOnUiThread(new TemperatureRunnable(TuyaTemperatureActivity.this,isSuccess,0));
    }

    /**
     * Runs after data point 239 is acknowledged. It flips tempUnit, resets both seek bar ranges
     * and reloads both values from the cached device data for the new unit. The setProgress calls
     * then fire onProgressChanged, which rewrites the labels in the new unit.
     */
    private void applyTempUnit(boolean isSuccess) {
        if (isSuccess){
            if (tempUnit == 0) {
                tempUnit = 1;
            }else
                tempUnit = 0;
            if (tempUnit == 0){
                // The range must be set before setProgress, or a unit 1 value such as 700 would be
                // cut to the old maximum of 500.
                seek_bar_max.setMax(500);
                seek_bar_min.setMax(500);
                tempMaxValue = (Integer) mDevInfo.getDps().get("240");
                tempMinValue = (Integer) mDevInfo.getDps().get("241");
            }else if (tempUnit == 1){
                seek_bar_max.setMax(900);
                seek_bar_min.setMax(900);
                // Removes the offset as in initView, so a stored 720 becomes progress 400, shown
                // as 72.0.
                tempMaxValue = (Integer) mDevInfo.getDps().get("242") - 320;
                tempMinValue = (Integer) mDevInfo.getDps().get("243") - 320;
            }
            seek_bar_max.setProgress(tempMaxValue);
            seek_bar_min.setProgress(tempMinValue);
        }
    }

    private void updateTempUnit(boolean isSuccess){
        runOnUiThread(new TemperatureRunnable(TuyaTemperatureActivity.this,isSuccess,2));
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        // mContext is set before initData and initView, and the result messages use it later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_temperature);
        mContext=this;
        initData();
        initView();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Registration is tied to resume and pause, pairing each registerDevMsg with an
        // unRegisterDevMsg, so this screen listens for send results only between the two.
        TuyaDevControlUtils.getInstance().registerDevMsg(this);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        TuyaDevControlUtils.getInstance().unRegisterDevMsg();
    }
}
