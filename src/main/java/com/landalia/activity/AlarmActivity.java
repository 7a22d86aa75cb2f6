/*
 * onCreate marks the popup as showing in two shared flags, fills the views from the launching
 * intent through showAlarm, and registers a receiver that feeds each later alarm intent into the
 * same showAlarm; onPause undoes both flags, drops the receiver and finishes, so the popup never
 * survives a pause.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.data.Contact;
import com.landalia.fragment.ContactFrag;
import com.landalia.global.AlarmComponent;
import com.landalia.global.FList;
import com.landalia.utils.AlarmUtils;
import com.landalia.utils.Utils;

/**
 * The alarm popup of a P2P camera, opened by AlarmComponent: the camera, what raised the alarm
 * and, for a sensor, its area and channel. While it shows, AlarmComponent hands it later alarms
 * (CHANGE_ALARM_MESSAGE) instead of opening another; it closes itself whenever it loses the
 * foreground. The P2P cameras have no live view in the app, so it offers none.
 */
public class AlarmActivity extends BaseActivity implements View.OnClickListener {
    private TextView alarm_id_text;
    private TextView alarm_type_text;
    private TextView area_chanel_text;
    private LinearLayout layout_area_chanel;
    private boolean isRegFilter;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        // These two flags are set back the other way in onPause, so any pause, including the one
        // that comes with finishing, restores them.
        ContactFrag.isToastAlarm = false;
        AlarmComponent.getInstance().setAlarmState(true);
        alarm_id_text = findViewById(R.id.alarm_id_text);
        alarm_type_text = findViewById(R.id.alarm_type_text);
        area_chanel_text = findViewById(R.id.area_chanel_text);
        layout_area_chanel = findViewById(R.id.layout_area_chanel);
        findViewById(R.id.img_play).setVisibility(View.GONE);
        findViewById(R.id.monitor_btn).setVisibility(View.GONE);
        TextView ignore_btn = findViewById(R.id.ignore_btn);
        ignore_btn.setText(R.string.motion_off);
        ignore_btn.setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);
        showAlarm(getIntent());
        regFilter();
    }

    private void showAlarm(Intent intent) {
        String alarmId = intent.getStringExtra("alarm_id");
        // An id that is not a saved contact shows as its short device id instead of a contact
        // name.
        Contact contact = FList.getInstance().isContact(alarmId);
        alarm_id_text.setText(contact == null ? Utils.showShortDevID(alarmId) : contact.contactName);
        // A missing alarm_type extra reads as 0 and is passed to getAlarmTypeText like any other
        // code.
        alarm_type_text.setText(AlarmUtils.getAlarmTypeText(intent.getIntExtra("alarm_type", 0)));
        // The area row shows only when isSupport is true, and then missing group or item extras
        // read as 0; since a later alarm may lack isSupport, the else hides a row that an earlier
        // alarm showed.
        if (intent.getBooleanExtra("isSupport", false)) {
            layout_area_chanel.setVisibility(View.VISIBLE);
            area_chanel_text.setText(AlarmUtils.buildAreaStr(this, intent.getIntExtra("group", 0), intent.getIntExtra("item", 0)));
        } else {
            layout_area_chanel.setVisibility(View.GONE);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.hikam.pro.CHANGE_ALARM_MESSAGE".equals(intent.getAction())) {
                showAlarm(intent);
            }
        }
    };

    private void regFilter() {
        registerReceiver(mReceiver, new IntentFilter("com.hikam.pro.CHANGE_ALARM_MESSAGE"));
        isRegFilter = true;
    }

    @Override
    protected final void onPause() {
        super.onPause();
        ContactFrag.isToastAlarm = true;
        AlarmComponent.getInstance().setAlarmState(false);
        // The flag keeps unregisterReceiver from running twice, which would throw
        // IllegalArgumentException.
        if (isRegFilter) {
            unregisterReceiver(mReceiver);
            isRegFilter = false;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the ignore and close buttons only finish; onPause then resets the flags.
            case R.id.ignore_btn:
            case R.id.img_close:
                finish();
                break;
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 116;
    }
}
