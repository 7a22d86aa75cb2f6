/*
 * Shows and edits a camera's SD-card recording settings. onCreate binds the views, then starts two
 * asynchronous SDK reads: the SD card info fills the tip text, and the device parameters fill the
 * record type and duration radio groups. The loading dialog opened by getSDCardInfo stays up until
 * showRecordState or showParamsFailed closes it. Once the initial values are shown, the radio
 * listeners send each changed type or duration back to the device through setRecordType, and
 * recordType and recordDuration hold the last values sent.
 */
package com.landalia.activity.fenrofen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.utils.T;
import com.landalia.widget.NormalDialog;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.SDCardInfo;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/**
 * 摄像机存储到SD卡控制页面
 */
public class RecordSetActivity extends BaseActivity implements View.OnClickListener {

    Context mContext;
    TextView tv_record_sdcard_tips,tv_record_to_sdcard;
    RadioGroup rad_group,rad_group_time;
    RadioButton radio_one,radio_two,radio_10_time,radio_20_time,radio_30_time,radio_40_time,radio_60_time,radio_120_time,radio_180_time;
    /**
     * tempType and tempDuration hold the value picked by the latest radio event, while recordType
     * and recordDuration hold the value last read from or sent to the device; a write happens only
     * when the two differ.
     */
    int recordType,tempType,tempDuration;
    private ImageView back_btn;
    int recordDuration;
    DeviceParams deviceParams;
    NormalDialog loading;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RecordSetActivity.class));
    }


    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenrofen_record_control);
        mContext = this;
        initComponent();
        intiData();
        // getSDCardInfo runs before initMotionState because it creates the loading dialog
        // synchronously, and showRecordState and showParamsFailed dismiss that same dialog after
        // the parameter read.
        getSDCardInfo();
        initMotionState();
    }





    /**
     * Fills the tip text on the UI thread from the card status: 0 shows the no-card text, 1 shows
     * the capacities through a format string, and any other value shows the card-error text. No
     * branch closes the loading dialog.
     */
    private void getSDCardInfo() {
        loading = new NormalDialog(this);
        loading.showLoadingDialog2();
        // 加载框在取得设备参数后关闭
        FenrofenUser.getInstance().getSDCardInfo(new ISDCardInfoCallback() {
            @Override
            public void onSuccess(SDCardInfo data) {
                runOnUiThread( ()-> {
                    Log.i("tag", "onSuccess: " + data.getSdStatus() + "   " + data.getSdCapacity() + "   " + data.getSdRemainingCapacity());
                    int sdState = data.getSdStatus();
                    if (sdState == 0) {
                        tv_record_sdcard_tips.setText(R.string.sd_no_exist);
                        tv_record_to_sdcard.setText(R.string.record_to_sdcard);
                    } else if (sdState == 1) {
                        String string = getString(R.string.record_sdcard_ok_tips_fenrofen);
                        // Remaining capacity is passed as the first format argument and total
                        // capacity as the second.
                        String format = String.format(string, data.getSdRemainingCapacity(), data.getSdCapacity());
                        tv_record_sdcard_tips.setText(format);
                        tv_record_to_sdcard.setText(R.string.record_to_sdcard);
                    } else {
                        tv_record_sdcard_tips.setText(R.string.sd_card_error);
                        tv_record_to_sdcard.setText(R.string.record_to_sdcard);
                    }
                } );
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
               // On failure only a toast and a log are shown, and the tip text keeps its layout
               // value.
               runOnUiThread( ()-> {
                   T.showShort(mContext,R.string.net_error_operator_fault);
                   Log.i("tag", "getSDCardInfo onFailed: " + errorMessage);
               } );
            }
        });
    }

    private void initComponent() {
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        rad_group = findViewById(R.id.rad_group);
        rad_group_time = findViewById(R.id.rad_group_time);
    }

    private void initMotionState() {
        // Reads the device parameters and passes the outcome to RecordParamsResultTask on the UI
        // thread, with 1 for success and 0 for failure.
        FenrofenUser.getInstance().getDeviceParams(new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams deviceParams) {
                // The fields are assigned on the callback thread before the UI block runs, so the
                // listeners that showRecordState adds always see the values read from the device.
                RecordSetActivity.this.deviceParams = deviceParams;
                recordType = deviceParams.getSdRecordType();
                recordDuration = deviceParams.getSdRecordDuration();
                // Seeding the temp values with the device values means a radio event that repeats
                // the current value sends nothing back.
                tempType = recordType;
                tempDuration = recordDuration;
                runOnUiThread(new RecordParamsResultTask(RecordSetActivity.this, 1));
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                runOnUiThread(new RecordParamsResultTask(RecordSetActivity.this, 0));
            }
        });
    }

    /**
     * Shows the record type and duration read from the device, then listens for changes.
     */
    final void showRecordState() {
        // Dismisses and clears the dialog opened in getSDCardInfo. The null check covers a later
        // call after the dialog has been cleared.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
            loading = null;
        }
        Log.i("tag", "recordType: " + recordType);
        Log.i("tag", "recordDuration: " + recordDuration);
        // A type other than 1 or 0 leaves both buttons unchecked. radio_one is hidden in intiData,
        // so when type is 1 the checked button is not visible.
        if (recordType == 1) {
            radio_one.setChecked(true);
        } else if (recordType == 0) {
            radio_two.setChecked(true);
        }
        // Only the seven listed durations, in seconds, select a button; any other value, for
        // example 90, leaves the group unchecked.
        switch (recordDuration) {
            case 10:
                radio_10_time.setChecked(true);
                break;
            case 20:
                radio_20_time.setChecked(true);
                break;
            case 30:
                radio_30_time.setChecked(true);
                break;
            case 40:
                radio_40_time.setChecked(true);
                break;
            case 60:
                radio_60_time.setChecked(true);
                break;
            case 120:
                radio_120_time.setChecked(true);
                break;
            case 180:
                radio_180_time.setChecked(true);
                break;
        }
        // 初始状态设置完成后再监听选择变化
        rad_group.setOnCheckedChangeListener(new recordTypeChangeListener());
        rad_group_time.setOnCheckedChangeListener(new recordDurationChangeListener());
    }

    /**
     * The device's parameters could not be read.
     */
    final void showParamsFailed() {
        // Closes the loading dialog the same way showRecordState does, then shows a toast. No
        // listener is attached on this path, so no radio change can be sent to the device.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
            loading = null;
        }
        T.showShort(mContext, R.string.net_error_operator_fault);
    }

    private void intiData() {
        tv_record_sdcard_tips = findViewById(R.id.tv_record_sdcard_tips);
        tv_record_to_sdcard = findViewById(R.id.tv_record_to_sdcard);
        // Underlines the text so it reads as a link; tapping it opens SdCardActivity through
        // onClick.
        tv_record_to_sdcard.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_record_to_sdcard.setOnClickListener(this);
        rad_group = findViewById(R.id.rad_group);
        rad_group_time = findViewById(R.id.rad_group_time);
        radio_one = findViewById(R.id.radio_one);
        // radio_one (type 1) is hidden and not clickable, so from this screen the user can only
        // choose type 0.
        radio_one.setClickable(false);
        radio_one.setVisibility(View.GONE);
        radio_two = findViewById(R.id.radio_two);
        radio_10_time = findViewById(R.id.radio_10_time);
        radio_20_time = findViewById(R.id.radio_20_time);
        radio_30_time = findViewById(R.id.radio_30_time);
        radio_40_time = findViewById(R.id.radio_40_time);
        radio_60_time = findViewById(R.id.radio_60_time);
        radio_120_time = findViewById(R.id.radio_120_time);
        radio_180_time = findViewById(R.id.radio_180_time);
    }

    @Override
    public int getActivityInfo_2() {
        return 122;
    }

    /**
     * 设置录像方式及录像时长
     */
    private void setRecordType(int type, int duration) {
        // Type and duration are sent together, so changing either one also resends the other's
        // current value. Both outcomes go to RecordTypeSetResultTask on the UI thread, with 1 for
        // success and 0 for failure.
        FenrofenUser.getInstance().setPlaybackRecordVideo(type, duration, new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(new RecordTypeSetResultTask(RecordSetActivity.this, 1));
                Log.i("tag", "type: " + type + "    duration:" + duration);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                runOnUiThread(new RecordTypeSetResultTask(RecordSetActivity.this, 0));
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_record_to_sdcard:
                // Opens the SD card management screen on top of this one without finishing it.
                SdCardActivity.start(mContext);
                break;
        }
    }


    //录制方式
    class recordTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // An id that matches neither button leaves tempType at its previous value. That value
            // already equals recordType, so nothing is sent.
            if (checkedId == radio_one.getId()) {
                tempType = 1;
            } else if (checkedId == radio_two.getId()) {
                tempType = 0;
            }
            if (tempType != recordType) {
                // recordType is updated before the request is sent, so the next comparison is
                // against the requested value rather than a confirmed one.
                recordType = tempType;
                setRecordType(recordType, recordDuration);
            }
        }
    }

    //录制时长（秒）
    class recordDurationChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == radio_10_time.getId()) {
                tempDuration = 10;
            } else if (checkedId == radio_20_time.getId()) {
                tempDuration = 20;
            } else if (checkedId == radio_30_time.getId()) {
                tempDuration = 30;
            } else if (checkedId == radio_40_time.getId()) {
                tempDuration = 40;
            } else if (checkedId == radio_60_time.getId()) {
                tempDuration = 60;
            } else if (checkedId == radio_120_time.getId()) {
                tempDuration = 120;
            }else if(checkedId == radio_180_time.getId()){
                tempDuration = 180;
            }
            // Example: with recordDuration 30, picking the 60 button sets tempDuration to 60. That
            // differs from 30, so recordDuration becomes 60 and setRecordType(recordType, 60) is
            // sent. Picking 30 again afterwards sends 30, while repeating 60 sends nothing.
            if (tempDuration != recordDuration) {
                recordDuration = tempDuration;
                setRecordType(recordType, recordDuration);

            }
        }

    }
}
