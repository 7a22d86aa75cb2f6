/*
 * Builds one timer for a data point and sends it to the Tuya timer service. The three-argument
 * start opens it for a new timer; the longer one passes an existing timer's id, time, loops,
 * remark and value, so that onCreate can fill in the picker, the remark and the on/off radio. The
 * repeat days come back from TuyaTimerLoopsActivity through onActivityResult into loops. save then
 * formats the picked time, wraps the radio choice as {dpId: boolean}, and calls addTimer or
 * updateTimer depending on whether a timerId was given; the screen closes only when the SDK
 * reports success.
 */
package com.tuya.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.utils.T;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Locale;

/**
 * Adds a timer for one data point, or edits the one whose id the intent carries: the time, the
 * days it repeats on (TuyaTimerLoopsActivity), whether it turns the point on or off, and a remark.
 */
public class TuyaAddTimerActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private String devId;
    private String dpId;
    /**
     * Null for a new timer. Whether it is set decides both whether onCreate fills in the fields
     * and whether save updates the timer or adds a new one.
     */
    private String timerId;
    /** seven digits, Sunday first; all "0" runs once */
    private String loops = "0000000";
    private ImageView img_back;
    private TimePicker time_picker;
    private RelativeLayout rl_loops;
    private RadioButton rb_on, rb_off;
    private EditText et_remark;
    private Button btn_save;

    /**
     * Opens the screen for a new timer. With no timerId extra, the picker keeps its default time,
     * loops stays all zeros and the radio stays as the layout sets it.
     */
    public static void start(Context context, String devId, String dpId) {
        Intent intent = new Intent(context, TuyaAddTimerActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("dpId", dpId);
        context.startActivity(intent);
    }

    /**
     * Opens the screen on an existing timer. onCreate parses time directly as "HH:mm" and value as
     * a JSON object holding dpId as a boolean; for example, "07:30" sets the picker to hour 7,
     * minute 30.
     */
    public static void start(Context context, String devId, String dpId, String timerId, String time, String loops, String remark, String value) {
        Intent intent = new Intent(context, TuyaAddTimerActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("dpId", dpId);
        intent.putExtra("timerId", timerId);
        intent.putExtra("time", time);
        intent.putExtra("loops", loops);
        intent.putExtra("remark", remark);
        intent.putExtra("value", value);
        context.startActivity(intent);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_add_timer);
        mContext = this;
        img_back = findViewById(R.id.img_back);
        time_picker = findViewById(R.id.time_picker);
        rl_loops = findViewById(R.id.rl_loops);
        rb_on = findViewById(R.id.rb_on);
        rb_off = findViewById(R.id.rb_off);
        et_remark = findViewById(R.id.et_remark);
        btn_save = findViewById(R.id.btn_save);
        img_back.setOnClickListener(this);
        rl_loops.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        // The picker shows 24-hour time, matching the "HH:mm" strings that this screen reads and
        // writes.
        time_picker.setIs24HourView(true);

        devId = getIntent().getStringExtra("devId");
        dpId = getIntent().getStringExtra("dpId");
        timerId = getIntent().getStringExtra("timerId");
        // an edited timer starts from its own values: "HH:mm", loops and {dpId: on}
        if (timerId != null) {
            String[] time = getIntent().getStringExtra("time").split(":");
            time_picker.setHour(Integer.parseInt(time[0]));
            time_picker.setMinute(Integer.parseInt(time[1]));
            loops = getIntent().getStringExtra("loops");
            et_remark.setText(getIntent().getStringExtra("remark"));
            // fastjson's getBooleanValue gives false when dpId is missing too, so such a value
            // shows as off. Only false changes the radio; otherwise it stays on the layout's
            // default.
            if (!JSONObject.parseObject(getIntent().getStringExtra("value")).getBooleanValue(dpId)) {
                rb_off.setChecked(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TuyaTimerLoopsActivity answers with code 3, and no "result" when no day is checked
        if (resultCode == 3 && data != null) {
            String result = data.getStringExtra("result");
            loops = result != null ? result : "0000000";
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 157;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_loops:
                Intent intent = new Intent(mContext, TuyaTimerLoopsActivity.class);
                // Hands the current seven-digit loops string to the day picker under the key
                // "loosValue". On return only the result code is checked, not request code 0.
                intent.putExtra("loosValue", loops);
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    private void save() {
        // Locale.US keeps the digits ASCII; for example, hour 7 and minute 5 give "07:05".
        String time = String.format(Locale.US, "%02d:%02d", time_picker.getHour(), time_picker.getMinute());
        JSONObject value = new JSONObject();
        // The action is the radio choice keyed by the data point, for example {"138":true} to
        // switch the floodlight on.
        value.put(dpId, rb_on.isChecked());
        // One callback serves both add and update. Each branch moves back to the UI thread before
        // touching views, and an error leaves the screen open so that the user can press save
        // again.
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                runOnUiThread(() -> T.showShort(mContext, R.string.operator_error));
            }

            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    T.showShort(mContext, R.string.save_success);
                    finish();
                });
            }
        };
        String remark = et_remark.getText().toString().trim();
        // Creates a timer when none was passed in; otherwise it rewrites the existing timer under
        // the same id.
        if (timerId == null) {
            TuyaHomeSdk.getTimerInstance().addTimer(devId, TimerDeviceTypeEnum.DEVICE, time, loops, value.toJSONString(), remark, callback);
        } else {
            TuyaHomeSdk.getTimerInstance().updateTimer(devId, TimerDeviceTypeEnum.DEVICE, timerId, time, loops, value.toJSONString(), remark, callback);
        }
    }
}
