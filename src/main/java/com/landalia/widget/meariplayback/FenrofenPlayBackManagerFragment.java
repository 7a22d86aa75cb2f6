/*
 * Shows a camera's SD-card recordings as a list sorted newest first, and opens playback for a
 * tapped entry. For type 1, onCreate registers a broadcast receiver, builds a device controller,
 * publishes it and the camera to the FenrofenUser singleton, then connects and asks
 * FenrofenPlaybackSDManager to search with the type. For types other than 0 and 1, the search
 * starts instead on the first visibility hint. Results come back as broadcasts: state 1 carries a
 * record string that is parsed, appended to the shared list, re-sorted and shown, and any other
 * state counts toward showing the empty view. Tapping a row shows an animated loading dialog and,
 * after 3 seconds, starts the playback activity with the position and the whole list.
 */
package com.landalia.widget.meariplayback;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hikam.R;
import com.landalia.activity.fenrofen.FenrofenRecord;
import com.landalia.global.MyApp;
import com.landalia.utils.Utils;
import com.landalia.widget.LoadMoreListView;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.dormelin.ppsplayer.VideoTimeRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Use the {@link FenrofenPlayBackManagerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FenrofenPlayBackManagerFragment extends Fragment implements View.OnClickListener {
    /**
     * Set true after each connect or search request; in setUserVisibleHint it limits the search
     * for types other than 0 and 1 to the first time the page becomes visible.
     */
    private boolean isFirstIn = true;
    private static final String ARG_PARAM1 = "param1";
    /**
     * Key under which newInstance stores the query type.
     */
    private static final String ARG_PARAM2 = "param2";
    private CameraInfo cameraInfo;
    private FenrofenDeviceController deviceController;
    Context context;
    /**
     * Query type handed to searchIndex; the pager creates this fragment with 1 for its first page
     * and 3 for its second. Type 1 also makes the first failed reply show the empty view.
     */
    private int mType;
    /**
     * Backs the adapter and is passed whole to the playback activity. Records are only ever
     * appended, and it is cleared only in onCreate for type 1.
     */
    public ArrayList<FenrofenRecord> list = new ArrayList<FenrofenRecord>();
    private RelativeLayout widget_loading;
    private RelativeLayout widget_empty;
    private FenrofenPlayBackListAdapter adapter;
    private LoadMoreListView listView;
    /**
     * Records whether the receiver is registered, so unRegFilter unregisters only once per
     * registration.
     */
    private boolean isRegFilter;
    AlertDialog load_record;
    View load_view;

    public FenrofenPlayBackManagerFragment() {

    }


    /**
     * Only the type goes into the arguments; the camera is read from the singleton in onCreate.
     */
    public static FenrofenPlayBackManagerFragment newInstance(int type) {
        FenrofenPlayBackManagerFragment selfDimension = new FenrofenPlayBackManagerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM2, type);
        selfDimension.setArguments(args);
        return selfDimension;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The camera comes from the shared FenrofenUser singleton, not from the arguments. It is
            // only read when arguments exist, which newInstance always provides.
            cameraInfo = FenrofenUser.getInstance().getCameraInfo();
            mType = getArguments().getInt(ARG_PARAM2);
            Log.e("few","onCreate"+mType);
        }
        //发起查询
        if (mType == 1) {
            list.clear();
            // The receiver is registered before connecting so that a reply is not missed. intiData
            // must run before connect because connect uses deviceController.
            regFilter();
            intiData();
            connect();
        }
    }

    private void connect() {
        Log.i("-->", "connect: _______________________________");
        // An already connected controller skips the connect step: it searches at once and
        // broadcasts a connect-success action instead.
        if (!deviceController.isConnected()) {
            deviceController.startConnect(new FenrofenDeviceListener() {
                @Override
                public void onSuccess(String s) {
                    isFirstIn = true;
                    // The singleton is given the camera and controller again before searching.
                    FenrofenUser.getInstance().setCameraInfo(cameraInfo);
                    FenrofenUser.getInstance().setController(deviceController);
                    FenrofenPlaybackSDManager.getInstance().searchIndex(mType);

                }

                @Override
                public void onFailed(String s) {
                    // A failed connect is answered as an empty reply, so the loading view ends.
                    Intent intent=new Intent();
                    intent.putExtra("state",-1);
                    intent.setAction("com.hikam.pro.FENROFEN_GET_PLAYBACK_VIDEO_RECORD");
                    MyApp.app.sendBroadcast(intent);
                }

            });
        } else {
            isFirstIn = true;
            FenrofenPlaybackSDManager.getInstance().searchIndex(mType);
            Intent intent=new Intent();
            intent.setAction("com.hikam.pro.FENROFEN_CONNECT_SUCCESS");
            MyApp.app.sendBroadcast(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playback_manager, container, false);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        initComponent(view);
        return view;
    }

    /**
     * Creates a fresh controller for this fragment's camera and makes it the singleton's current
     * controller.
     */
    private void intiData(){
        deviceController = new FenrofenDeviceController();
        deviceController.setCameraInfo(cameraInfo);
        FenrofenUser.getInstance().setCameraInfo(cameraInfo);
        FenrofenUser.getInstance().setController(deviceController);
    }
    /**
     * Used only to post the delayed open task and to cancel it; the callback handles no messages.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
                return false;
        }
    });
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Receiver registration follows visibility: registered when shown, unregistered when
        // hidden.
        if (isVisibleToUser) {
            regFilter();
            if (isFirstIn) {
                // Types 0 and 1 never search from here, so isFirstIn stays true for them.
                if (mType == 0 || mType == 1) {
                    return;
                }
                FenrofenPlaybackSDManager.getInstance().searchIndex(mType);
                isFirstIn = false;
            }

        } else {
            unRegFilter();
        }
    }

    private void initComponent(View view) {

        // The adapter holds the same list instance, so appending to list and calling
        // notifyDataSetChanged is enough to refresh rows. context must already be set by onAttach.
        adapter = new FenrofenPlayBackListAdapter(context, list);

        Log.e("few",  "getStartTimeByIndex");
        listView = view.findViewById(R.id.lv);

        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadFinish() {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the end of list are ignored.
                if (position >= list.size()) {
                    return;
                }

                FenrofenRecord fenrofenRecord = list.get(position);
                // Each click builds a new dialog and view, replacing the previous ones held in the
                // fields.
                load_view = LayoutInflater.from(context).inflate(R.layout.dialog_load_record, null);
                load_record = new AlertDialog.Builder(context, R.style.hikamDialog).create();
                load_record.show();
                load_record.setContentView(load_view);
                // Back cancels the pending task before dismissing, so playback is not started;
                // returning true consumes the key.
                load_record.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                handler.removeCallbacks(task);
                                if (load_record.isShowing()) {
                                    load_record.dismiss(); // 关闭dialog
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
                // The dialog content is fixed at 222 by 130 dp, converted to pixels for this
                // screen.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.dip2px(context,222), Utils.dip2px(context,130));

                load_view.setLayoutParams(params);
                ImageView imageView = load_view.findViewById(R.id.load_record_img);
                AnimationDrawable ad = (AnimationDrawable) imageView.getDrawable(); // 实例化“加载”图标资源

                // The frame animation is started from a pre-draw callback. It returns true so
                // drawing proceeds, and since it stays registered, start is called before each
                // draw.
                ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ad.start(); // 开始动画
                        return true;
                    }
                };
                // 给imag_view添加上绘制动画绘制监听
                imageView.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
                // The task reads cutPosition when it runs after 3000 ms, so a second click before
                // then changes which entry opens.
                cutPosition = position;
                handler.postDelayed(task, 3000);

            }
        });
        widget_loading = view.findViewById(R.id.widget_loading);
        widget_empty = view.findViewById(R.id.widget_empty);
        widget_empty.setOnClickListener(this);
    }
    int cutPosition;
    /**
     * Closes the loading dialog if still open, then opens playback at cutPosition over the full
     * list.
     */
    Runnable task = () ->  {
        if (load_record.isShowing()) {
            load_record.dismiss(); // 关闭dialog
        }
        FenrofenPlaybackLiveActivity.start(context,cutPosition,list);
    };
    public void regFilter() {
        IntentFilter intentFilter = new IntentFilter("com.hikam.pro.FENROFEN_GET_PLAYBACK_VIDEO_RECORD");
        // context is refreshed from the host activity. Without an activity nothing is registered
        // and the flag is left unchanged.
        context = getActivity();
        if (context != null) {
            context.registerReceiver(receiver, intentFilter);
            Log.e("few","register");
            isRegFilter = true;
        }
        // The flag is set only when the receiver was actually registered.
    }

    public void unRegFilter() {
        if (receiver != null && isRegFilter) {
            // Unregisters through the context stored by regFilter or onAttach.
            context.unregisterReceiver(receiver);
            isRegFilter = false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onPause() {
        super.onPause();
        unRegFilter();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    //显示加载中
    public void showReq() {
        // Loading state: hides the empty view and shows the loading view; the list itself is left
        // unchanged.
        widget_empty.setVisibility(View.GONE);
        widget_loading.setVisibility(View.VISIBLE);
    }

    //查询完成显示列表
    public void showResNotNull() {
        widget_empty.setVisibility(View.GONE);
        widget_loading.setVisibility(View.GONE);
    }


    //查询完成显示空
    public void showResNull() {
        widget_empty.setVisibility(View.VISIBLE);
        widget_loading.setVisibility(View.GONE);
    }

    public void showPopupDismiss() {

    }

    @Override
    public void onClick(View v) {

    }

    public void customSearch(String startTime, String endTime) {
    }

    /**
     * Counts non-success replies over the fragment's life. For type 3, replies with states -1, 0,
     * -1 show the empty view only on the third; for type 1 the first one does.
     */
    int responseCount=0;
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.hikam.pro.FENROFEN_GET_PLAYBACK_VIDEO_RECORD")) {
                 // A reply without a state defaults to -1 and is handled as a failure.
                 int    state = intent.getIntExtra("state",-1);

                if (state ==1){
                String videoTimeRecordStr=intent. getStringExtra("videoTimeRecord");
                 // The date extras fall back to fixed defaults when absent; every record from one
                 // reply gets the same date.
                 int   year= intent.getIntExtra("year",1991);
                 int   month= intent.getIntExtra("month",1);
                 int   day= intent.getIntExtra("day",1);
                    updataList(videoTimeRecordStr,year,month,day);

                }else{
                    responseCount++;
                    if (responseCount == 3||mType==1){
                        showResNull();
                    }
                }
            }
        }
    };

    private  void updataList(String videoTimeRecordStr,int year,int month,int day){


        // The SDK utility turns the record string into time ranges. Each range becomes a
        // FenrofenRecord that combines the reply's date with that range's start and end times and
        // flags.
        ArrayList<VideoTimeRecord> sdCardVideoRecords = FenrofenDeviceUtil.getSDCardVideoRecords(videoTimeRecordStr);

        for (int i=0;i<sdCardVideoRecords.size();i++){
            VideoTimeRecord videoTimeRecord=sdCardVideoRecords.get(i);
            FenrofenRecord fenrofenRecord=new FenrofenRecord(year,month,day, videoTimeRecord.StartHour,
                    videoTimeRecord.StartMinute, videoTimeRecord.StartSecond,
                    videoTimeRecord.EndHour, videoTimeRecord.EndMinute, videoTimeRecord.EndSecond,
                    videoTimeRecord.bHasVideo,videoTimeRecord.bInit, videoTimeRecord.recordType);
            list.add(fenrofenRecord);
            // Sorting after each append keeps the list newest first, including records merged from
            // several replies.
            ListAllSort(list);
        }

        // Any state 1 reply switches to the list view, even one whose string yields no records.
        showResNotNull();//显示列表
        adapter.notifyDataSetChanged();
        listView.invalidate();
        // Ends the list view's load-more state after the refresh.
        listView.loadMoreFinish();
    }

    /**
     * Sorts in place by each record's end time, newest first.
     */
    private void ListAllSort(List<FenrofenRecord> list) {
        Collections.sort(list, new Comparator<FenrofenRecord>() {
            @Override
            public int compare(FenrofenRecord t1, FenrofenRecord t2) {
                // The key is built from the date and end time without zero padding; single-digit
                // parts still parse, because numeric pattern fields accept fewer digits when
                // followed by a separator.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date1 = simpleDateFormat.parse(t1.getYear() + "-" + t1.getMonth() + "-" + t1.getDay() + " " + t1.EndHour + ":" + t1.EndMinute + ":" + t1.EndSecond);
                    Date date2 = simpleDateFormat.parse(t2.getYear() + "-" + t2.getMonth() + "-" + t2.getDay() + " " + t2.EndHour + ":" + t2.EndMinute + ":" + t2.EndSecond);
                    long time1 = date1.getTime();
                    long time2 = date2.getTime();

                    // Orders records newest first. Equal times return 0. A parse failure returns 0.
                    if (time1 > time2) {
                        return -1;
                    } else if (time1 < time2) {
                        return 1;
                    } else {
                        return 0;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }
}
