/*
 * Shows a month calendar in which only days with recordings can be picked, plus the list of
 * recordings for the picked day. Requests go to FenrofenPlaybackSDManager. The days-in-month reply
 * fills dayArrayList and redraws the calendar, and the record reply refills list, which the
 * adapter shares, sorted with the latest end first. The receiver is registered while the page is
 * visible and resumed, and unregistered when it is hidden or paused; isRegFilter blocks a double
 * register or unregister. The first visible moment asks for the current month's days, and later
 * requests follow month changes and day picks.
 */
package com.landalia.widget.meariplayback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.haibin.calendarview.CalendarView;
import com.hikam.R;
import com.landalia.activity.fenrofen.FenrofenRecord;
import com.landalia.fragment.BaseFragment;
import com.landalia.utils.T;
import com.landalia.widget.LoadMoreListView;
import com.landalia.widget.NormalDialog;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.dormelin.ppsplayer.VideoTimeRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Calendar-driven list of SD card recordings; data arrives through broadcasts sent by
 * FenrofenPlaybackSDManager.
 */
public class CustomQueryFragment extends BaseFragment implements View.OnClickListener, CalendarView.OnCalendarInterceptListener,
        CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener {

    private ImageView iv_close;
    private RelativeLayout calendar_layout;
    private RelativeLayout widget_loading;
    private RelativeLayout widget_empty;
    private LoadMoreListView listView;
    private TextView tv_current_date;
    private CalendarView calendarView;
    private Context mContext;
    /**
     * The shown month, with month counted from 1; year and month drive every request and the
     * intercept check.
     */
    private int year;
    private int month;
    private boolean isRegFilter = false;//是否注册广播
    /**
     * Days of the shown month that have recordings, as sent in the last days-in-month reply.
     */
    private ArrayList<Integer> dayArrayList = new ArrayList<>();
    private FenrofenPlayBackListAdapter adapter;
    /**
     * The same instance goes to the adapter and to the playback activity, so this class clears and
     * refills it in place rather than reassigning it.
     */
    public ArrayList<FenrofenRecord> list = new ArrayList<FenrofenRecord>();
    /**
     * Month-change loading dialog, set to null once the days reply dismisses it.
     */
    private NormalDialog loading;
    /**
     * Makes only the first visible moment request the current month's days.
     */
    private boolean isFirstIn = true;

    public static CustomQueryFragment newInstance() {
        CustomQueryFragment fragment = new CustomQueryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playback_list, container, false);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        mContext = getActivity();

        // initData must run first, because initComponent writes year-month into tv_current_date.
        initData();
        initComponent(rootView);
        return rootView;
    }

    private void ListAllSort(List<FenrofenRecord> mAllRecordsList) {
        Collections.sort(mAllRecordsList, new RecordEndTimeComparator());
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.hikam.pro.FENROFEN_GET_PLAYBACK_VIDEO_RECORD")) {
                // Missing extras fall back to 1991, 1 and 1, and every record in the reply gets
                // this one date, with start and end times from the parsed entries.
                String allVideoRecord = intent.getStringExtra("videoTimeRecord");
                int mYear = intent.getIntExtra("year", 1991);
                int mMonth = intent.getIntExtra("month", 01);
                int mDay = intent.getIntExtra("day", 1);
                list.clear();
                ArrayList<VideoTimeRecord> arrayList = FenrofenDeviceUtil.getSDCardVideoRecords(allVideoRecord);
                for (int i = 0; i < arrayList.size(); i++) {
                    VideoTimeRecord v = arrayList.get(i);
                    FenrofenRecord fenrofenRecord = new FenrofenRecord(mYear, mMonth, mDay, v.StartHour, v.StartMinute, v.StartSecond, v.EndHour, v.EndMinute, v.EndSecond, v.bHasVideo, v.bInit, v.recordType);
                    list.add(fenrofenRecord);
                    ListAllSort(list);
                }
                widget_loading.setVisibility(View.GONE);

                listView.invalidate();
                listView.loadMoreFinish();
                // The adapter holds list itself, so this refresh is all it needs to show the new
                // rows.
                adapter.notifyDataSetChanged();

            } else if (intent.getAction().equals("com.hikam.pro.FENROFEN_GET_PLAYBACK_VIDEO_DAYS_IN_MONTH")) {
                dayArrayList.clear();
                // With -1, which is also the fallback for a missing extra, calendarView.update is
                // skipped even though dayArrayList was already replaced above.
                int state = intent.getIntExtra("state", -1);
                ArrayList<Integer> arrayList = intent.getIntegerArrayListExtra("arrayList");
                if(arrayList != null) {
                    dayArrayList.addAll(arrayList);
                }

                if (state == -1) {
                    T.showShort(mContext, "\u672a\u63d2\u5165SD\u5361\u6216\u672a\u67e5\u8be2\u5230\u5f55\u50cf");
                } else {
                    calendarView.update();
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                    // Cleared so the next onMonthChange starts with no dialog.
                    loading = null;
                }
            } else if (intent.getAction().equals("com.hikam.pro.FENROFEN_CONNECT_SUCCESS")){
            }
        }
    };

    private void initComponent(View rootView) {
        widget_loading = rootView.findViewById(R.id.widget_loading);
        widget_empty = rootView.findViewById(R.id.widget_empty);
        widget_empty.setVisibility(View.GONE);
        widget_loading.setVisibility(View.GONE);

        calendar_layout = rootView.findViewById(R.id.calendar_layout);
        iv_close = rootView.findViewById(R.id.iv_close);
        tv_current_date = rootView.findViewById(R.id.tv_current_date);

        iv_close.setOnClickListener(this);

        calendarView = rootView.findViewById(R.id.calendarView);
        calendarView.setOnCalendarInterceptListener(this);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnMonthChangeListener(this);

        adapter = new FenrofenPlayBackListAdapter(mContext, list);
        listView = rootView.findViewById(R.id.lv);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CustomQueryFragment.this.list.size() > 0) {
                    FenrofenRecord record = CustomQueryFragment.this.list.get(position);
                    // Passes the tapped position and the whole list, so playback can start at that
                    // record.
                    FenrofenPlaybackLiveActivity.start(mContext, position, CustomQueryFragment.this.list);
                }
            }
        });

        tv_current_date.setText(year + "-" + month);
    }

    private void initData() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so it is stored 1-based here to match the months compared
        // in onCalendarIntercept.
        month = calendar.get(Calendar.MONTH) + 1;

    }

    @Override
    public boolean onCalendarIntercept(com.haibin.calendarview.Calendar calendar) {
        // 根据对应的时间返回true或者false，如果是true则会禁止滑动到该天
        // 这样就能实现判定某天有录像的时候，不禁止滑动，但是没有视频不可滑动
        int day = calendar.getDay();
        // Example: with month 5 and dayArrayList [3, 17], May 17 returns false and can be picked,
        // while a June 17 shown beside May returns true; the year is not compared.
        int month1 = calendar.getMonth();
        if (dayArrayList != null) {
            for (int i : dayArrayList) {
                //增加可选中的月份限制
                if (month1 == month && i == day) {
                    return false;
                }
            }
        }
        // While dayArrayList is empty every day returns true, so nothing is selectable until a
        // days reply arrives.
        return true;
    }

    @Override
    public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {

        if (!calendar.isAvailable()) {
            T.showShort(mContext, "\u65e0\u6548\u65e5\u671f");
        } else {
            widget_loading.setVisibility(View.VISIBLE);
            // Year and month come from the fields, not from calendar, so the request uses the
            // month last set by onMonthChange, onYearChange or initData.
            FenrofenPlaybackSDManager.getInstance().getVideoRecordByDay(year, month, calendar.getDay());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                // Hides the calendar panel; showCustomCalendar brings it back with the matching
                // slide-in.
                Animation slide_out_to_bottom = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_bottom);
                calendar_layout.setAnimation(slide_out_to_bottom);
                calendar_layout.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView, which is why regFilter reads the activity
        // itself and year may still be 0.
        if (isVisibleToUser) {
            //是否显示，true显示
            regFilter();
            if (isFirstIn) {
                // year is 0 only before initData has run, for example when this hint arrives
                // before onCreateView.
                if (year == 0) {
                    initData();
                }
                FenrofenPlaybackSDManager.getInstance().getDayOfMonth(year, month);
                isFirstIn = false;
            }
        } else {
            //false页面不可见
            unRegFilter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters when paused even though the page is still visible to the user. Broadcasts
        // are received again once onResume registers the receiver for a visible page.
        unRegFilter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers only for a page the user can see; a hidden page waits for
        // setUserVisibleHint(true).
        if (getUserVisibleHint() && !isRegFilter) {
            regFilter();
        }
    }

    @Override
    public void onMonthChange(int year, int month) {
        // The previous dialog is dismissed before a new one replaces it, so two loading dialogs do
        // not stack.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = new NormalDialog(mContext);
        loading.showLoadingDialog2();
        this.year = year;
        this.month = month;
        tv_current_date.setText(year + "-" + month);
        // The days reply for this request dismisses the dialog opened above.
        FenrofenPlaybackSDManager.getInstance().getDayOfMonth(year, month);
    }

    @Override
    public void onYearChange(int year) {
        // Only the title changes; no days request is sent here.
        this.year = year;
        tv_current_date.setText(year + "-" + month);
    }


    /**
     * 注册广播
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hikam.pro.FENROFEN_GET_PLAYBACK_VIDEO_RECORD");
        filter.addAction("com.hikam.pro.FENROFEN_GET_PLAYBACK_VIDEO_DAYS_IN_MONTH");
        filter.addAction("com.hikam.pro.FENROFEN_CONNECT_SUCCESS");
        // Read again because this may run before onCreateView has set mContext; a detached
        // fragment gets null and skips registering.
        mContext = getActivity();
        if (mContext != null && !isRegFilter) {
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app (ContextCompat's form of
            // it needs an androidx core that this build can't take).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(receiver, filter);
            }
            Log.e("CustomQueryFragment", "register");
            // Set only when the receiver was actually registered.
            isRegFilter = true;
        }
    }

    public void unRegFilter() {
        if (receiver != null && isRegFilter) {
            // Unregisters from the context stored at registration; isRegFilter keeps this away
            // from a receiver that is not registered, for which unregisterReceiver throws
            // IllegalArgumentException.
            mContext.unregisterReceiver(receiver);
            isRegFilter = false;
        }
    }

    public void showCustomCalendar() {
        calendar_layout.setVisibility(View.VISIBLE);
        Animation slide_in_top = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom);
        calendar_layout.setAnimation(slide_in_top);
    }

}
