/*
 * Plan JSON from the intent fills four parallel lists of start and end hours and minutes, and
 * addSchedule rebuilds the AddBar rows from them, so row i and list index i describe the same
 * window. Adding a window from the wheel picker checks order and overlap, appends to the lists and
 * the rows, then clicks the hidden save button; deleting through a row's left icon removes from
 * both and saves too. Each save serializes every window and sends the whole plan through
 * FenrofenUser.setAlarmTimes, whose result is posted to the main thread as
 * AlarmTimesSetResultTask.
 */
package com.landalia.activity.fenrofen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.adapter.DateNumericAdapter;
import com.landalia.utils.T;
import com.landalia.wheel.widget.WheelView;
import com.landalia.widget.NormalDialog;
import com.lib.addBar.AddBar;
import com.lib.addBar.OnItemChangeListener;
import com.lib.addBar.OnLeftIconClickListener;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits up to three alarm time windows and pushes them to the device through the Fenrofen SDK.
 */
public class FenrofenAlarmTimingActivity extends BaseActivity implements View.OnClickListener {
    Context mContext;
    private AddBar addbar;
    private ImageView btn_back;
    private Button btn_save;
    private Button btn_cancel;
    private Button btn_apply;
    private RelativeLayout add_alarm_items; //定时listLayout

    //date
    private WheelView hour_from, hour_to, minute_from, minute_to;
    private LinearLayout ll_date_picker;
    /**
     * True while the picker panel is shown; stops it from being opened twice.
     */
    private boolean isDatePickerShow = false;
    /**
     * Kept the same length as the AddBar row count; saveSchedule reads index i of each list for
     * row i.
     */
    private List<Integer> global_start_hour = new ArrayList<Integer>();
    private List<Integer> global_start_min = new ArrayList<Integer>();
    private List<Integer> global_end_hour = new ArrayList<Integer>();
    private List<Integer> global_end_min = new ArrayList<Integer>();
    private String planStr;
    private NormalDialog dialog;


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_timing);
        mContext = this;
        initComponent();
        intiData();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }


    private void initComponent() {
        btn_back = (ImageView) findViewById(R.id.back_btn);
        btn_save = (Button) findViewById(R.id.save);
        btn_apply = (Button) findViewById(R.id.save_btn);
        btn_cancel = (Button) findViewById(R.id.date_cancel);
        add_alarm_items = (RelativeLayout) findViewById(R.id.add_alarm_items);

        ll_date_picker = (LinearLayout) findViewById(R.id.date_pick);

        btn_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        // Hidden but still listening: performClick runs its listener regardless of visibility,
        // which is how adds and deletes trigger a save.
        btn_save.setVisibility(View.GONE);
        btn_apply.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        add_alarm_items.setOnClickListener(this);


        hour_from = (WheelView) findViewById(R.id.hour_from);
        // Wheels cover 0 to 23 hours and 0 to 59 minutes, and save_btn passes getCurrentItem
        // straight through as the value, so the item index is taken as the time. The start hour
        // defaults to 8 and the end hour to 23.
        hour_from.setViewAdapter(new DateNumericAdapter(this, 0, 23));
        hour_from.setCurrentItem(8);
        hour_from.setCyclic(true);

        minute_from = (WheelView) findViewById(R.id.minute_from);
        minute_from.setViewAdapter(new DateNumericAdapter(this, 0, 59));
        minute_from.setCyclic(true);

        hour_to = (WheelView) findViewById(R.id.hour_to);
        hour_to.setViewAdapter(new DateNumericAdapter(this, 0, 23));
        hour_to.setCurrentItem(23);
        hour_to.setCyclic(true);

        minute_to = (WheelView) findViewById(R.id.minute_to);
        minute_to.setViewAdapter(new DateNumericAdapter(this, 0, 59));
        minute_to.setCyclic(true);

        addbar = (AddBar) findViewById(R.id.add_bar);
        /* 设置schedule的最大值 */
        addbar.setMax_count(3);
        addbar.setArrowVisiable(false);

        /* item状态切换 */
        addbar.setOnItemChangeListener(new OnItemChangeListener() {
            @Override
            public void onChange(int position) {
            }
        });

        /* 点击左icon后删除该条计划并保存 */
        addbar.setOnLeftIconClickListener(new OnLeftIconClickListener() {

            @Override
            public void onClick(View view, int position) {
                deleteShceduleItem(position);
                btn_save.performClick();
            }
        });
    }


    /**
     * With no extra or an empty one, the lists stay empty and no rows are built. Each time is
     * split on ":" and parsed, so "08:30" and "8:30" both give hour 8 and minute 30.
     */
    private void intiData() {
        planStr = getIntent().getStringExtra("planStr");
        if (planStr == null || "".equals(planStr)) {
            return;
        }


        List<FenrofenAlarmTiming> fenrofenAlarmTimings = JSON.parseArray(planStr, FenrofenAlarmTiming.class);

        for (int i = 0; i < fenrofenAlarmTimings.size(); i++) {
            String start_time = fenrofenAlarmTimings.get(i).getStart_time();
            String stop_time = fenrofenAlarmTimings.get(i).getStop_time();
            String[] strings = start_time.split(":");
            String[] stop_times = stop_time.split(":");

            global_start_hour.add(Integer.valueOf(strings[0]));
            global_start_min.add(Integer.valueOf(strings[1]));
            global_end_hour.add(Integer.valueOf(stop_times[0]));
            global_end_min.add(Integer.valueOf(stop_times[1]));
        }

        addSchedule();
    }


    /**
     * Both outcomes are posted with runOnUiThread so AlarmTimesSetResultTask runs on the main
     * thread, with 0 for failure and 1 for success.
     */
    private void setAlarmTimes(String planStr) {
        FenrofenUser.getInstance().setAlarmTimes(planStr, new ISetDeviceParamsCallback() {
            @Override
            public void onFailed(int errcode, String errmsg) {
                runOnUiThread(new AlarmTimesSetResultTask(FenrofenAlarmTimingActivity.this, 0));
            }

            @Override
            public void onSuccess() {
                runOnUiThread(new AlarmTimesSetResultTask(FenrofenAlarmTimingActivity.this, 1));
            }
        });
    }


    public static void start(Context context, String planStr) {
        // Sets no FLAG_ACTIVITY_NEW_TASK, so callers are expected to pass an Activity context.
        Intent intent = new Intent(context, FenrofenAlarmTimingActivity.class);
        intent.putExtra("planStr", planStr);
        context.startActivity(intent);
    }


    /**
     * 描述：按已保存的时间重新生成计划列表.
     */
    public void addSchedule() {
        // Clears existing rows first so rebuilding does not duplicate them; empty lists leave the
        // bar empty.
        if (addbar.getItemCount() != 0) {
            addbar.removeAll();
        }
        if (global_start_hour.size() == 0) {
            return;
        }
        for (int i = 0; i < global_start_hour.size(); i++) {
            addbar.addItem(getScheduleByData(global_start_hour.get(i),
                    global_start_min.get(i), global_end_hour.get(i),
                    global_end_min.get(i)));
        }
    }

    /**
     * 描述：添加一条定时计划.
     */
    public void addSheduleItem(int hour_f, int minute_f, int hour_t, int minute_t) {
        // End must be strictly later than start on the same day, so windows cannot cross midnight:
        // 22:00 to 06:00 or 10:00 to 10:00 is rejected.
        if (hour_t < hour_f || (hour_t == hour_f && minute_t <= minute_f)) {
            // 结束时间必须晚于起始时间
            T.showShort(this, R.string.tip_alarm_timing);
            return;
        }

        int len = global_start_hour.size();
        if (len != 0) {
            for (int i = 0; i < len; i++) {
                // Despite the names, hour_from and hour_end hold minutes since midnight for window
                // i, e.g. 08:30 becomes 510.
                int hour_from = global_start_hour.get(i) * 60 + global_start_min.get(i);
                int hour_end = global_end_hour.get(i) * 60 + global_end_min.get(i);

                int time_f = hour_f * 60 + minute_f;
                int time_t = hour_t * 60 + minute_t;
                Log.e("TIMIE", "" + hour_from + " -- " + hour_end + " -- " + time_f + " -- " + time_t);
                // A clash is a new start inside an existing window, a new end inside it, or a new
                // window covering it, all with inclusive bounds; with 08:00 to 12:00 (480 to 720)
                // saved, a new 12:00 to 14:00 starts at 720 and is rejected though the windows
                // only touch.
                if ((time_f >= hour_from && time_f <= hour_end) || (time_t >= hour_from && time_t <= hour_end) || (time_f <= hour_from && time_t >= hour_end)) {
                    T.showShort(this, R.string.tip_alarm_timing_conflict);
                    return;
                }
            }
        }


        // All four lists grow together to stay aligned with the row added next.
        global_start_hour.add(hour_f);
        global_start_min.add(minute_f);
        global_end_hour.add(hour_t);
        global_end_min.add(minute_t);

        addbar.addItem(getScheduleByData(hour_f, minute_f, hour_t, minute_t));
        // Saves immediately, sending the full list including the new window.
        btn_save.performClick();
    }

    /**
     * 描述：隐藏日期选择视图.
     */
    public void close() {
        // The panel is set GONE right after its slide-out animation starts.
        isDatePickerShow = false;
        Animation ani = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
        ll_date_picker.startAnimation(ani);
        ll_date_picker.setVisibility(View.GONE);
    }

    /**
     * 描述：删除一条安防计划.
     */
    public void deleteShceduleItem(int position) {
        // position is an int, so List.remove(int) removes by index, keeping the lists matched to
        // the remaining rows.
        addbar.removeItem(position);

        global_start_hour.remove(position);
        global_start_min.remove(position);
        global_end_hour.remove(position);
        global_end_min.remove(position);
    }

    @Override
    public int getActivityInfo_2() {
        return 127;
    }

    /**
     * Zero-pads each part below 10 for display, e.g. (8, 5, 17, 30) gives "08:05 -- 17:30";
     * negative values get no padding.
     */
    public String getScheduleByData(int h_f, int min_f, int h_t,
                                    int min_t) {
        StringBuilder builder = new StringBuilder();

        if (h_f >= 0 && h_f < 10) {
            builder.append("0");
        }
        builder.append(h_f);
        builder.append(":");
        if (min_f >= 0 && min_f < 10) {
            builder.append("0");
        }
        builder.append(min_f);
        builder.append(" -- ");

        if (h_t >= 0 && h_t < 10) {
            builder.append("0");
        }
        builder.append(h_t);
        builder.append(":");
        if (min_t >= 0 && min_t < 10) {
            builder.append("0");
        }
        builder.append(min_t);

        return builder.toString();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn: // 返回
                // Closes the picker if open, then leaves the screen either way.
                if (isDatePickerShow) {
                    close();
                }

                finish();
                break;
            case R.id.save:
                saveSchedule();
                break;
            case R.id.date_cancel:
                close();
                break;
            case R.id.save_btn:
                // Checked here besides AddBar's limit of three, so a fourth window never reaches
                // addSheduleItem.
                if (addbar.getItemCount() >= 3) {
                    T.showShort(this, R.string.tip_no_more3);
                    return;
                }
                addSheduleItem(hour_from.getCurrentItem(), minute_from
                        .getCurrentItem(), hour_to.getCurrentItem(), minute_to
                        .getCurrentItem());
                break;
            case R.id.add_alarm_items:
                if (isDatePickerShow)
                    return;
                show();
                break;

        }

    }


    public void saveSchedule() {
        // The row count sets how many windows are sent. Times go out unpadded, so 08:05 is written
        // as "8:5", which intiData still parses; with no rows an empty JSON array is sent.
        int num = addbar.getItemCount();
        int[] arrh_f = new int[num];
        int[] arrh_t = new int[num];
        int[] arrmin_f = new int[num];
        int[] arrmin_t = new int[num];

        for (int i = 0; i < num; i++) {
            arrh_f[i] = global_start_hour.get(i);
            arrmin_f[i] = global_start_min.get(i);
            arrh_t[i] = global_end_hour.get(i);
            arrmin_t[i] = global_end_min.get(i);
        }

        List<FenrofenAlarmTiming> fenrofenAlarmTimings = new ArrayList<>();

        for (int i = 0; i < num; i++) {
            FenrofenAlarmTiming fenrofenAlarmTiming = new FenrofenAlarmTiming();
            String start_time = arrh_f[i] + ":" + arrmin_f[i];
            String stop_time = arrh_t[i] + ":" + arrmin_t[i];
            fenrofenAlarmTiming.setStart_time(start_time);
            fenrofenAlarmTiming.setStop_time(stop_time);
            fenrofenAlarmTimings.add(fenrofenAlarmTiming);
        }

        // Round-trips through a fastjson JSONArray, and String.valueOf turns it back into JSON
        // text for the SDK.
        JSONArray parseArray = JSON.parseArray(JSON.toJSONString(fenrofenAlarmTimings));
        String planstr = String.valueOf(parseArray);


        setAlarmTimes(planstr);

    }


    public void show() {
        isDatePickerShow = true;
        Animation ani = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        // Made visible before the slide-in starts so the animation is seen.
        ll_date_picker.setVisibility(View.VISIBLE);
        ll_date_picker.startAnimation(ani);
    }


}
