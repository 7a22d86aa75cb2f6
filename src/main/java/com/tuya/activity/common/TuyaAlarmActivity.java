/*
 * Shows a full-screen alarm page for one device, built from the extras that start() puts in the
 * launching intent. onCreate clears ContactFrag.isToastAlarm, registers a receiver for the
 * doorbell-picture broadcast, reads the extras, then binds views and picks the alarm label. For a
 * doorbell alarm with an empty image URL, a background thread waits three seconds and calls
 * TuyaUtils.getDoorbellPic. When the success broadcast arrives, the receiver stores the new URL
 * and calls showPicture. onPause sets the flag back, unregisters the receiver and finishes, so the
 * page lives only while it is in the foreground.
 */
package com.tuya.activity.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.fragment.ContactFrag;
import com.tuya.activity.live.TuyaCallActivity;
import com.tuya.drawee.view.DecryptImageView;
import com.tuya.utils.DateUtils;
import com.tuya.utils.TuyaUtils;

import java.util.Calendar;

/**
 * 家庭安防通用报警页面
 */
public class TuyaAlarmActivity extends BaseActivity implements View.OnClickListener {
    private String devId;
    private String devName;
    private String imgUrl;
    private Context mContext;
    private LinearLayout layout_area_chanel;
    private ImageView img_close;
    private ImageView img_play;
    private ImageView img_cover;
    private TextView ignore_btn;
    private TextView monitor_btn;
    private DecryptImageView iv_time_range_snapshot;
    private TextView alarm_id_text;
    private TextView alarm_type_text;
    private String alarmType;
    /**
     * Tracks whether doorbellPicReceiver is registered, so unRegFilter unregisters only once per
     * registration.
     */
    private boolean isRegFilter;

    @Override
    public int getActivityInfo_2() {
        return 154;
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        mContext = this;
        // Paired with onPause, which sets the flag back to true when this page leaves the
        // foreground.
        ContactFrag.isToastAlarm = false;
        // Registered before initComponent starts the doorbell request, so the success broadcast
        // has a listener from the start.
        regFilter();
        intiData();
        initComponent();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        ContactFrag.isToastAlarm = true;
        unRegFilter();
        // Any pause closes the page, including one caused by opening the live call. A later alarm
        // opens a fresh instance through start().
        finish();
    }

    /**
     * 初始化数据
     */
    private void intiData() {
        devId = getIntent().getStringExtra("devId");
        devName = getIntent().getStringExtra("devName");
        imgUrl = getIntent().getStringExtra("imgUrl");
        alarmType = getIntent().getStringExtra("alarmType");
    }

    /**
     * 初始化控件
     */
    private void initComponent() {
        ignore_btn = findViewById(R.id.ignore_btn);
        monitor_btn = findViewById(R.id.monitor_btn);
        img_close = findViewById(R.id.img_close);
        img_play = findViewById(R.id.img_play);
        img_cover = findViewById(R.id.img_cover);
        img_cover.setVisibility(View.GONE);
        iv_time_range_snapshot = findViewById(R.id.iv_time_range_snapshot);
        alarm_id_text = findViewById(R.id.alarm_id_text);
        alarm_type_text = findViewById(R.id.alarm_type_text);
        layout_area_chanel = findViewById(R.id.layout_area_chanel);
        img_play.setVisibility(View.GONE);
        layout_area_chanel.setVisibility(View.GONE);
        //门铃呼叫--如果图片url未返回，手动去到云端请求url
        if (alarmType.equals("doorbell") && imgUrl.equals("")) {
            new Thread() {
                @Override
                public void run() {
                    // Calendar months are zero-based, hence the +1 on the month, so March gives 3.
                    int i = Calendar.getInstance().get(Calendar.YEAR);
                    int i1 = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    int i2 = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    long currentTime = DateUtils.getCurrentTime(i, i1, i2);
                    long time = (System.currentTimeMillis() / 1000);
                    // The search window runs from two seconds before now to one less than the
                    // value DateUtils.getTodayEnd gives for today. For example, at now = 1,000,000
                    // s, startTime is 999,998.
                    long startTime = (time - 2); //当前时间(s)
                    long endTime = DateUtils.getTodayEnd(currentTime) - 1; //当前日期24点
                    Log.i("RainTestTuya", "startTime: " + startTime);
                    Log.i("RainTestTuya", "endTime: " + endTime);
                    try {
                        // The return value of the request below is not used. The picture reaches
                        // this page through the success broadcast handled by doorbellPicReceiver.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    TuyaUtils.getDoorbellPic(devId, startTime, endTime);
                }
            }.start();
        } else {
            showPicture();
        }

        ignore_btn.setOnClickListener(this);
        img_close.setOnClickListener(this);
        monitor_btn.setOnClickListener(this);

        // Defaults are set first, so an alarm type not matched below keeps the motion-detection
        // label.
        ignore_btn.setText(R.string.motion_off);
        alarm_id_text.setText(devName);
        alarm_type_text.setText(R.string.motion_detection);
        if (alarmType.equals("MOVEMENT_DETECT_MSG")) {
            alarm_type_text.setText(R.string.motion_detection);
        } else if (alarmType.equals("ipc_baby_cry")) {
            alarm_type_text.setText(R.string.baby_crying);
        } else if (alarmType.equals("doorbell") || alarmType.equals("ipc_doorbell")) {
            alarm_type_text.setText(R.string.baby_phone_calling_you);
        } else if (alarmType.equals("ipc_bang")) {
            alarm_type_text.setText(R.string.decibel_detect);
        } else if (alarmType.equals("SMART_MSG_V3")) {
            alarm_type_text.setText(R.string.meal_notification);
        }
    }

    /**
     * 展示图片
     */
    private void showPicture() {
        iv_time_range_snapshot.setVisibility(View.VISIBLE);
        if (imgUrl != null && !imgUrl.equals("")) {
            if (imgUrl.contains("@")) {
                int lastIndexOf = imgUrl.lastIndexOf("@");
                //解密图片
                try {
                    String key = imgUrl.substring(lastIndexOf + 1);
                    String url = imgUrl.substring(0, lastIndexOf);
                    // The key is passed as the bytes of the text after '@', encoded with the
                    // platform default charset.
                    iv_time_range_snapshot.setImageURI(url, key.getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                //不需要解密直接请求
                Uri uri = null;
                try {
                    uri = Uri.parse(imgUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AbstractDraweeController controller =
                        Fresco.newDraweeControllerBuilder()
                                .setUri(uri)
                                .build();
                iv_time_range_snapshot.setController(controller);
            }
        } else {
            // With no URL, a bundled placeholder image is shown instead.
            iv_time_range_snapshot.setImageResource(R.drawable.heard_icon_1);
        }
    }

    /**
     * 跳转活动的方法
     */
    public static void start(Context context, String devId, String devName, String imgUrl, String alarmType) {
        Intent intent = new Intent(context, TuyaAlarmActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when a non-Activity context starts an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("devId", devId);
        intent.putExtra("devName", devName);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("alarmType", alarmType);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Ignore and close both only finish the page. The receiver is then released in
            // onPause.
            case R.id.ignore_btn:
            case R.id.img_close:
                finish();
                break;
            case R.id.monitor_btn:
                // Opens the live call for the same device. This page then pauses and finishes
                // itself.
                TuyaCallActivity.start(mContext, devId);
                break;
        }
    }

    BroadcastReceiver doorbellPicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check repeats the filter's single action.
            if (intent.getAction().equals("com.hikam.pro.TUYA_GET_DOORBELL_PIC_SUCCESS")) {
                imgUrl = intent.getStringExtra("imgUrl");
                // The URL is logged after passing through TuyaUtils.withoutKey, not as received.
                Log.i("RainTestTuya", "onReceive: " + TuyaUtils.withoutKey(imgUrl));
                showPicture();
            }
        }
    };

    public void regFilter() {
        IntentFilter filter;
        filter = new IntentFilter("com.hikam.pro.TUYA_GET_DOORBELL_PIC_SUCCESS");
        if (mContext != null) {
            // RECEIVER_NOT_EXPORTED exists from API 33 and keeps broadcasts from other apps out.
            // Older versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(doorbellPicReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(doorbellPicReceiver, filter);
            }
        }
        // The flag is set even when mContext is null and nothing was registered.
        isRegFilter = true;
    }

    public void unRegFilter() {
        // Without the flag check, a second call would unregister twice, which Android rejects with
        // IllegalArgumentException.
        if (doorbellPicReceiver != null && isRegFilter) {
            mContext.unregisterReceiver(doorbellPicReceiver);
            isRegFilter = false;
        }
    }
}
