/*
 * Shows a calendar of days that have camera recordings and lists the recorded time pieces of a
 * chosen day. A month change or a connection-success broadcast asks the shared camera P2P object
 * for the month's recorded days. The reply fills dayArrayList and the calendar is refreshed, so
 * onCalendarIntercept blocks days not in that list. Picking an allowed day queries that day's time
 * slices, which are parsed into the static TimePieceList and sorted by end time, latest first. SDK
 * callbacks reach the views only through mHandler, which runs on the UI thread and sets the empty
 * and loading overlays.
 */
package com.tuya.activity.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.haibin.calendarview.CalendarView;
import com.hikam.R;
import com.landalia.utils.T;
import com.landalia.widget.LoadMoreListView;
import com.landalia.widget.NormalDialog;
import com.tuya.adapter.TuyaPlayBackListAdapter;
import com.tuya.bean.RecordInfoBean;
import com.tuya.global.TuyaCameraP2PManage;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.MonthDays;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.utils.MessageUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The fragment registers itself in initComponent as the calendar's intercept, select, year and
 * month listener, so calendar events start every record query.
 */
public class TuyaCustomQueryFragment extends Fragment implements View.OnClickListener, CalendarView.OnCalendarInterceptListener, CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener {

    private RelativeLayout widget_loading;
    private RelativeLayout widget_empty;
    private Context mContext;
    /**
     * Year and 1-based month now shown. They are set from the clock in intiData, then from the
     * calendar callbacks, and both queries use them.
     */
    private int year;
    private int month;
    private RelativeLayout calendar_layout;
    private TextView tv_current_date;
    CalendarView calendarView ;
    private ImageView iv_close;
    /**
     * Dialog open during a month query. It is replaced on each month change and cleared by
     * dismissLoading.
     */
    NormalDialog loading ;
    private ITuyaSmartCameraP2P mCameraP2P ;
    private String devId ;
    private LoadMoreListView lv;
    private TuyaPlayBackListAdapter adapter ;

    /**
     * Static, so it is shared by every instance of this fragment. The adapter is built on this
     * same list, so it is changed in place and never reassigned.
     */
    public static ArrayList<TimePieceBean> TimePieceList = new ArrayList<TimePieceBean>();
    /**
     * set flag state from receiver
     */
    private boolean isRegFilter = false ;
    /**
     * Day numbers of the shown month that have recordings. The month reply fills it and
     * onCalendarIntercept reads it.
     */
    ArrayList<Integer> dayArrayList = new ArrayList<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept here because onAttach runs before onCreate, whose regFilter call registers the
        // receiver with this context.
        mContext = context ;

    }


    /**
     * Puts devId into the arguments bundle, and intiData reads it back.
     */
    public static TuyaCustomQueryFragment newInstance(String devId) {
        TuyaCustomQueryFragment fragment = new TuyaCustomQueryFragment();
        Bundle args = new Bundle();
        args.putString("devId", devId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets isRegFilter, so the first onResume skips a second registration.
        regFilter();
        intiData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_playback_list, container, false);
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        initComponent(root);
        return root ;
    }


    /**
     * init view
     * @param view
     */
    private void initComponent(View view) {
        widget_loading = view.findViewById(R.id.widget_loading);
        widget_empty = view.findViewById(R.id.widget_empty);
        iv_close = view.findViewById(R.id.iv_close);
        widget_empty.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        calendar_layout = view.findViewById(R.id.calendar_layout);
        tv_current_date = view.findViewById(R.id.tv_current_date);

        calendarView = view.findViewById(R.id.calendarView);
        calendarView.setOnCalendarInterceptListener(this);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        calendarView. setOnMonthChangeListener(this);

        // Label is year-month with no zero padding, so March shows as "<year>-3".
        tv_current_date .setText(year + "-" + month);

        // Custom Time Piece list View
        adapter = new TuyaPlayBackListAdapter(mContext, TimePieceList);
        // The row position passed on click matches the sorted order of TimePieceList that the
        // adapter shows.
        lv = view.findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadFinish() {

            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                TuyaPlayBackActivity.start(mContext, 4, devId,position);

            }
        });
    }


    private void intiData() {
        if (getArguments() != null) {
            devId = getArguments().getString("devId");

        }

        // Empties the static list, so results left by an earlier instance are not listed.
        TimePieceList.clear();
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the +1 turns January into 1 to match the month numbers
        // that onCalendarIntercept compares.
        month = calendar.get(Calendar.MONTH)+1;

    }


    /**
     * Returning true blocks a date. It returns false only when the date's month equals this.month
     * and its day is in dayArrayList. With days [3, 7] and month 5, day 7 of month 5 gives false
     * and day 8 gives true. An empty list blocks every date.
     */
    @Override
    public boolean onCalendarIntercept(com.haibin.calendarview.Calendar calendar) {
        int day = calendar.getDay();
        int month = calendar.getMonth();
        boolean enableInterceptDate = true;
        if (dayArrayList != null) {
            for (int i : dayArrayList) {
                if (month == this.month && i == day) {
                    enableInterceptDate = false;
                    break;
                }
                enableInterceptDate = true;
            }
        }
        return enableInterceptDate;
    }

    @Override
    public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {

    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // The day query uses the stored year and month with the tapped day. Unavailable dates get
        // a short toast instead.
        if (calendar.isAvailable()) {
            widget_loading.setVisibility(View.VISIBLE);
            queryRecordTimeSlice(year, month, calendar.getDay());
        } else {
            T.showShort(mContext, "无效日期");
        }

    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled, so a tap on widget_empty does nothing here.
        if (v.getId() == R.id.iv_close) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_bottom);
            calendar_layout.setAnimation(animation);
            calendar_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again after onPause removed the receiver. The flag avoids a double
        // registration right after onCreate.
        if (!isRegFilter) {
            regFilter();
        }
        // The calendar panel slides in again on every resume.
        showCustomCalendar();
    }

    @Override
    public void onPause() {
        super.onPause();
        unRegFilter();
    }

    @Override
    public void onMonthChange(int year, int month) {

        // A new dialog is shown for each month change, in place of an earlier one, and dismissed
        // by either query callback.
        dismissLoading();
        loading =  new NormalDialog(mContext) ;
        loading.showLoadingDialog2();
        this.year = year ;

        this.month = month ;

        tv_current_date.setText(year + "-" + month);
        // The month reply, success or failure, is what closes the dialog opened above.
        queryHasRecordTime(year, month);

    }

    @Override
    public void onYearChange(int year) {
        // Only the stored year and label change here. No query is sent from this callback.
        this.year = year ;
        tv_current_date.setText(year + "-" + month);
    }

    /**
     * An arg1 of 0 with a non-empty list refreshes the adapter and hides the empty view. A zero
     * arg1 with an empty list, or any other arg1, shows the empty view. The loading overlay is
     * hidden in every case.
     */
    private void handleDataDay(Message msg) {
        if (msg.arg1 == 0){

            if (TimePieceList.size()> 0){
                adapter.notifyDataSetChanged();
                widget_empty.setVisibility(View.GONE);
            }else {
                widget_empty.setVisibility(View.VISIBLE);
            }
            widget_loading.setVisibility(View.GONE);

        }else {
            widget_empty.setVisibility(View.VISIBLE);
            widget_loading.setVisibility(View.GONE);
        }
    }


    // ==========================================================================================
    // query has record time
    private void queryHasRecordTime(int year,int month) {

        // The shared P2P instance is fetched again on each call rather than kept between queries.
        mCameraP2P = TuyaCameraP2PManage.getInstance().getmCameraP2P() ;
        // Nothing is queried and no reply comes when the camera is absent or not connecting. Any
        // loading dialog then stays open until a later reply or month change dismisses it.
        if (mCameraP2P != null && mCameraP2P.isConnecting())
            mCameraP2P.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                    // Posted to the UI thread with 1, while success posts it with 0.
                    mHandler.post(new TuyaCustomQueryTask(TuyaCustomQueryFragment.this, 1));

                }

                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // The reply arrives on the SDK callback thread. The days, which the calendar
                    // reads, are changed on the UI thread, before the calendar refresh and dialog
                    // dismissal. Each entry in getDataDays is cast to String and parsed as a day
                    // number.
                    MonthDays mMonthDays = JSON.parseObject(data, MonthDays.class);
                    mHandler.post(() -> {
                        dayArrayList.clear() ;

                        // Entries such as "03" and "17" become 3 and 17. An entry that is not
                        // numeric throws NumberFormatException on the UI thread.
                        for (int i = 0; i < mMonthDays.getDataDays().size(); i++) {
                            dayArrayList.add(Integer.valueOf((String) mMonthDays.getDataDays().get(i)));
                        }
                    });
                    // Posted after the list-filling runnable on the same handler, so the days are
                    // in place before the calendar refresh.
                    mHandler.post(new TuyaCustomQueryTask(TuyaCustomQueryFragment.this, 0));

                }
            });

    }

    // The month query's UI steps, posted through TuyaCustomQueryTask.
    void updateCalendarAfterSuccess() {
        // Closes the dialog, then refreshes the calendar view after dayArrayList changed.
        dismissLoading();
        calendarView.update() ;
    }

    /**
     * The reference is cleared only when the dialog was showing. A dialog that is not showing
     * stays referenced.
     */
    void dismissLoading() {
        if (loading != null && loading.isShowing()){
            loading.dismiss();
            loading = null ;
        }
    }

    private void queryRecordTimeSlice(int year,int month,int day) {

        mCameraP2P = TuyaCameraP2PManage.getInstance().getmCameraP2P() ;

        // With no camera or no connection, nothing is sent. The loading overlay that
        // onCalendarSelect showed then stays visible.
        if (mCameraP2P != null && mCameraP2P.isConnecting())
            mCameraP2P.queryRecordTimeSliceByDay(year, month, day, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    L.e("RainTestTuya", "onSuccess queryRecordTimeSliceByDay" + data  );

                    mHandler.post(() -> parsePlaybackData(data));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                    L.e("RainTestTuya", "onFailure  queryRecordTimeSliceByDay"  );
                    // sendMessage can be called from the callback thread, and handleMessage then
                    // runs on mHandler's looper.
                    mHandler.sendMessage(MessageUtil.getMessage(2046, 1));
                }
            });

    }

    /**
     * This runs on the UI thread, posted from the SDK callback, because the adapter shows
     * TimePieceList. The view updates are handed to mHandler.
     */
    private void parsePlaybackData(String data) {
        // Cleared before parsing, so a reply with count 0 leaves an empty list behind the empty
        // view.
        TimePieceList.clear();
        RecordInfoBean item = JSON.parseObject(data, RecordInfoBean.class);
        long count = item.getCount();

        if (count == 0) {
            mHandler.sendMessage(MessageUtil.getMessage(2046, 1));
            return;
        }

        List<TimePieceBean> list = item.getItems();
        if (list != null && list.size() != 0) {
            TimePieceList.addAll(list);
        }
        // Sorted before the handler message is sent, so the adapter refresh sees the final order.
        ListAllSort(TimePieceList);
        mHandler.sendMessage(MessageUtil.getMessage(2045,0));


    }

    /**
     * Sorts in place by endTime, latest first. End times 100, 300 and 200 become 300, 200, 100.
     * Integer.compare avoids the overflow a subtraction could give.
     */
    private void ListAllSort(List<TimePieceBean> fileBeans) {
        //将集合排序
        Collections.sort(fileBeans, new Comparator<TimePieceBean>() {
            @Override
            public int compare(TimePieceBean o1, TimePieceBean o2) {
                // Later pieces first; equal end times compare as 0.
                return Integer.compare(o2.endTime, o1.endTime);
            }
        });
    }


    /**
     * isRegFilter is set to true even when mContext is null and nothing was registered.
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hikam.pro.TUYA_CONNECT_SUCCESS");
        filter.addAction("com.hikam.pro.TUYA_CONNECT_FAIL");
        if (mContext != null) {
            mContext.registerReceiver(connectionReceiver, filter);
            Log.e("RainTestTuya", "register TuyaCustomQueryFragment");
        }
        isRegFilter = true;
    }

    /**
     * show calendar panel
     */
    public void showCustomCalendar() {
        // Shows the panel with a slide-in animation. onClick hides it again with a slide-out.
        calendar_layout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom);
        calendar_layout.setAnimation(animation);

    }

    public void unRegFilter() {
        // Registration happens in onCreate and again in onResume; unregistration in onPause.
        if (connectionReceiver != null && isRegFilter) {
            mContext.unregisterReceiver(connectionReceiver);
            isRegFilter = false ;
        }
    }

    /**
     * record query result callback
     */
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that constructs the fragment.
        // Both message codes go to handleDataDay, and other codes only reach the default handling.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 2045:
                case 2046:
                 handleDataDay(msg);
                    break;


            }
            super.handleMessage(msg);

        }
    };


    /**
     * connection callback
     */
    BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A connection success runs the month query again for the stored year and month. A
            // failure sends a message that handleDataDay treats like a failed day query.
            if (intent.getAction().equals("com.hikam.pro.TUYA_CONNECT_SUCCESS")) {
                queryHasRecordTime(year, month);
            } else if (intent.getAction().equals("com.hikam.pro.TUYA_CONNECT_FAIL")) {
                mHandler.sendMessage(MessageUtil.getMessage(2046, 1));
            }

        }
    };



}
