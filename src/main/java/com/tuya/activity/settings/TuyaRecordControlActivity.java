/*
 * Controls recording on a Tuya device: a switch on data point "150", a mode choice on "151"
 * through two radio buttons, and an SD-card line built from points "110" and "109". All values
 * come once from the SDK's cached device bean in initData, which must run before initView draws
 * them. A switch tap sends the opposite value and keeps it in mPendingRecord. The spinner then
 * stays until updateRecordSwitch moves a "150" success or error to the UI thread. Mode changes are
 * sent at once with no reply handling, and links lead to the timer list and the SD-card screen.
 */
package com.tuya.activity.settings;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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

import java.text.DecimalFormat;

public class TuyaRecordControlActivity extends BaseActivity implements IDevControlMsgListener, View.OnClickListener {
    private ImageView back_btn;
    private ProgressBar record_progress;
    private RelativeLayout rl_record_timer;
    private RelativeLayout change_record;
    private ImageView record_img;
    private TextView tv_record_to_sdcard, tv_record_sdcard_tips;

    private RadioGroup rad_group;
    private RadioButton radio_one, radio_two;
    /**
     * Boxed and assigned straight from the dps map, so the map must hold a Boolean under "150"
     * before initView unboxes it.
     */
    private Boolean isRecordSwitch = false;
    private boolean mPendingRecord;
    private DeviceBean mDevInfo;
    /**
     * Card status from "110": 1 and 3 show sizes, 2 error, 4 formatting, 5 no card; other values
     * leave the tip text as laid out.
     */
    private int SDStatus = 0;
    /**
     * Mode from "151"; initView maps 1 to radio_two and 2 to radio_one.
     */
    private int recordType = 0;
    private String SDStorage;
    private Context mContext;
    private String devId;

    // Entry point for the UI-thread runnable posted by updateRecordSwitch
    public static void applySwitchResult(TuyaRecordControlActivity activity, boolean result) {
        activity.onRecordSwitchResult(result);
    }

    public static void start(Context ctx, String devId) {
        AppUtils.startActivityWithExtra(ctx, TuyaRecordControlActivity.class, "devId", devId);
    }

    private void initData(){
        devId = getIntent().getStringExtra("devId");
        // Registers in onResume, so after onPause unregisters, coming back to this screen
        // listens again.
        mDevInfo = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Each lookup expects its type: Boolean for "150", a numeric string for "151", an Integer
        // for "110" and a string for "109". A missing bean or another type throws during creation.
        isRecordSwitch = (Boolean) mDevInfo.getDps().get("150");
        String recordTypeStr = (String)mDevInfo.getDps().get("151");
        recordType = Integer.parseInt(recordTypeStr);
        SDStatus = (int) mDevInfo.getDps().get("110");
        SDStorage = (String) mDevInfo.getDps().get("109");
    }
    private void initView(){
        back_btn = (ImageView) findViewById(R.id.back_btn);
        rl_record_timer = (RelativeLayout) findViewById(R.id.rl_record_timer);
        record_progress = (ProgressBar) findViewById(R.id.record_progress);
        change_record = (RelativeLayout) findViewById(R.id.change_record);
        record_img = (ImageView) findViewById(R.id.record_img);
        rad_group = (RadioGroup) findViewById(R.id.rad_group);
        radio_one = (RadioButton) findViewById(R.id.radio_one);
        radio_two = (RadioButton) findViewById(R.id.radio_two);
        tv_record_sdcard_tips = (TextView) findViewById(R.id.tv_record_sdcard_tips);
        tv_record_to_sdcard = (TextView) findViewById(R.id.tv_record_to_sdcard);
        tv_record_to_sdcard.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_record_to_sdcard.setText(R.string.record_to_sdcard);
        back_btn.setOnClickListener(this);
        tv_record_to_sdcard.setOnClickListener(this);
        change_record.setOnClickListener(this);
        rl_record_timer.setOnClickListener(this);
        record_progress.setVisibility(View.GONE);
        record_img.setVisibility(View.VISIBLE);
        if (isRecordSwitch) {
            record_img.setBackgroundResource(R.drawable.ic_checkbox_on);
        } else {
            record_img.setBackgroundResource(R.drawable.ic_checkbox_off);
        }

        // Values other than 1 and 2 leave both radios unchecked.
        if (recordType == 1) {
            radio_two.setChecked(true);
        } else if (recordType == 2) {
            radio_one.setChecked(true);
        }
        // The listener is attached after the initial check, so showing the stored mode sends
        // nothing. Only user changes write "151", as a string such as "2" for radio_one; replies
        // for it are not acted on in sendDpSuccess or sendDpError.
        rad_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == radio_one.getId()) {
                    recordType = 2;
                } else if (checkedId == radio_two.getId()) {
                    recordType = 1;
                }
                TuyaDevControlUtils.getInstance().sendDp("151", String.valueOf(recordType));

            }
        });
        setSDFreeSize();
    }


    private void setSDFreeSize(){
        // Example: SDStorage "31457280|0|15728640" has field 0 at 31457280 / 1048576 = 30 and
        // field 2 at 15. The resource then gets "15G" first and "30G" second. At least three
        // '|'-separated numbers are needed.
        if (SDStatus == 1 || SDStatus == 3) {
            tv_record_sdcard_tips.setText(SDStorage);
            String[] sdcartStrArray = SDStorage.split("\\|");
            Float freeSize = Float.parseFloat(sdcartStrArray[0]) / (1024 * 1024f);
            Float freeInternalSize = Float.parseFloat(sdcartStrArray[2]) / (1024 * 1024f);
            // 'G' is not a pattern symbol, so DecimalFormat appends it as a literal suffix; up to
            // two decimals are kept, so 1.5 prints as 1.5G.
            String freeSD = new DecimalFormat("###,###,###.##G").format(freeSize);
            String freeUSD = new DecimalFormat("###,###,###.##G").format(freeInternalSize);
            String msg = String.format(getString(R.string.record_sdcard_ok_tips_fenrofen), freeUSD, freeSD);
            tv_record_sdcard_tips.setText(msg);
        } else if (SDStatus == 2) {
            tv_record_sdcard_tips.setText(R.string.sd_card_error);
        } else if (SDStatus == 4) {
            tv_record_sdcard_tips.setText(R.string.sd_card_formatting);
        } else if (SDStatus == 5) {
            tv_record_sdcard_tips.setText(R.string.sd_no_exist);
        }
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_record_control);
        mContext = this;
        initData();
        initView();
    }
    @Override
    public void dpMsg(String dpStr, String dpId) {


    }
    @Override
    public void getDpByDpIdSuccess() {
    }
    @Override
    public void getDpByDpIdError(String dpId, String errorMsg) {
    }


    @Override
    protected void onResume() {
        super.onResume();
        TuyaDevControlUtils.getInstance().registerDevMsg(this);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        TuyaDevControlUtils.getInstance().unRegisterDevMsg();
    }
    @Override
    public void sendDpSuccess(String dpId) {

        // Only the switch point ends the spinner here.
        if (dpId.equals("150")) {
            updateRecordSwitch(true);
        }

    }

    private void updateRecordSwitch(boolean result) {
        // runOnUiThread lets the reply be handled on whatever thread it arrives; applySwitchResult
        // then leads into onRecordSwitchResult.
        runOnUiThread(new ActivityBoolRunnable(this, result, 5));
    }

    private void onRecordSwitchResult(boolean result) {
        if (result) {
            // The flag takes the value that the write sent, kept in mPendingRecord, so a second
            // tap before the reply does not flip it back.
            isRecordSwitch = mPendingRecord;
            if (isRecordSwitch) {
                record_img.setBackgroundResource(R.drawable.ic_checkbox_on);
            } else {
                record_img.setBackgroundResource(R.drawable.ic_checkbox_off);
            }
        } else {
            // On failure the flag and icon keep their old state and mPendingRecord is not applied.
            T.showShort( mContext, R.string.operator_error);
        }
        // Either way the spinner shown by the tap is swapped back for the icon.
        record_img.setVisibility(View.VISIBLE);
        record_progress.setVisibility(View.GONE);
    }

    @Override
    public void sendDpError(String dpId, String errorCode, String errorMsg) {
        if (dpId.equals("150")) {
            updateRecordSwitch(false);
        }
    }


    @Override
    public int getActivityInfo_2() {
        return 148;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.rl_record_timer:
                TuyaTimerListActivity.start(mContext, devId, "150");
                break;
            case R.id.change_record:
                // Example: with the switch off, a tap stores true in mPendingRecord and sends
                // true; the icon stays hidden until a "150" reply arrives.
                record_img.setVisibility(View.GONE);
                record_progress.setVisibility(View.VISIBLE);
                mPendingRecord = !isRecordSwitch;
                TuyaDevControlUtils.getInstance().sendDp("150", mPendingRecord);
                break;
            case R.id.tv_record_to_sdcard:
                TuyaSDCardInfoActivity.start(mContext, devId);
                break;
        }
    }
}
