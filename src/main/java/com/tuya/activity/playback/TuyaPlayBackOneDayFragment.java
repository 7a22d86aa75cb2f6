/*
 * Lists today's recorded video slices for one camera and opens playback of a tapped slice. A
 * broadcast receiver registered in onCreate waits for the P2P connect result. On success the
 * fragment asks which days of the current month have recordings and, if today is among them,
 * requests today's time slices. The reply is parsed on the handler's thread into the static
 * TimePieceList and sorted by end time. A handler message then refreshes the adapter or shows the
 * empty view, and each failure path sends the empty-view message. Being static, the list is shared
 * by all instances and cleared when a new one is created.
 */
package com.tuya.activity.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.hikam.R;
import com.landalia.widget.LoadMoreListView;
import com.tuya.adapter.TuyaPlayBackListAdapter;
import com.tuya.bean.RecordInfoBean;
import com.tuya.global.TuyaCameraP2PManage;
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

public class TuyaPlayBackOneDayFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout widget_empty, widget_loading;
    private Context mContext;
    private LoadMoreListView lv;
    private ITuyaSmartCameraP2P mCameraP2P;
    private TuyaPlayBackListAdapter adapter;
    private String devId;
    /**
     * The adapter's backing list. An item click passes the row position, which indexes this list
     * in its sorted order.
     */
    public static ArrayList<TimePieceBean> TimePieceList=new ArrayList<>();
    private boolean isRegFilter = false;

    // Sorts by end time, newest first
    private void ListAllSort(List<TimePieceBean> sortedMsgList) {
        Collections.sort(sortedMsgList, new Comparator<TimePieceBean>() {
            @Override
            public int compare(TimePieceBean timePieceBean, TimePieceBean t1) {
                // The arguments are swapped to reverse the natural order, so with end times 100
                // and 300 the slice ending at 300 comes first.
                return Integer.compare(t1.getEndTime(), timePieceBean.getEndTime());
            }
        });
    }

    /**
     * Built with the no-argument constructor on the thread that creates the fragment, so its
     * messages and posted runnables run on that thread's looper. Camera callbacks reach the views
     * only through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2045://有录像
                case 2046:
                    // Both codes go to one method, and only arg1 decides the outcome: 0 means a
                    // successful query, any other value shows the empty view.
                    handleDataDay(msg);
                    break;

            }
            super.handleMessage(msg);
        }
    };

    private void handleDataDay(Message msg) {
        // With arg1 0 but an empty list the empty view is still shown. The loading view is hidden
        // on every path.
        if (msg.arg1 == 0) {
            if (TimePieceList.size() > 0) {
                adapter.notifyDataSetChanged();
            } else {
                widget_empty.setVisibility(View.VISIBLE);
            }
            widget_loading.setVisibility(View.GONE);
        } else {
            widget_empty.setVisibility(View.VISIBLE);
            widget_loading.setVisibility(View.GONE);
        }
    }

    private void initComponent(View v) {
        widget_loading = v.findViewById(R.id.widget_loading);
        widget_empty = v.findViewById(R.id.widget_empty);
        widget_empty.setOnClickListener(this);
        // The adapter is given the static list itself, so clear and addAll on TimePieceList
        // followed by notifyDataSetChanged update the rows.
        adapter = new TuyaPlayBackListAdapter(mContext, TimePieceList);
        lv = (LoadMoreListView) v.findViewById(R.id.lv);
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
                // The position indexes TimePieceList in the newest-first order produced by
                // ListAllSort.
                TuyaPlayBackActivity.start(mContext, 1, devId, position);
            }
        });

    }

    @Override
    public void onClick(View v) {

    }



    private void intiData() {
        if (getArguments() != null) {
            devId = getArguments().getString("devId");
        }
        // Clears slices left by an earlier instance, since the static list outlives any single
        // fragment.
        TimePieceList.clear();
    }


    public static TuyaPlayBackOneDayFragment newInstance(String devId) {
        TuyaPlayBackOneDayFragment fragment = new TuyaPlayBackOneDayFragment();
        Bundle args = new Bundle();
        args.putString("devId", devId);
        fragment.setArguments(args);
        return fragment;
    }

    //解析查询回来的录像信息数据
    private void parsePlaybackData(String data) {
        // Runs on the UI thread, where the adapter reads the list. A count of 0 shows the empty
        // view. New items replace the slices of an earlier connection.
        RecordInfoBean recordInfoBean = JSON.parseObject(data, RecordInfoBean.class);
        int count = recordInfoBean.getCount();
        if (count != 0) {
            List<TimePieceBean> items = recordInfoBean.getItems();
            // When count is nonzero but items is null or empty, the old contents stay, are
            // re-sorted and are still reported as success.
            if (items != null && items.size() != 0) {
                TimePieceList.clear();
                TimePieceList.addAll(items);

            }
            ListAllSort(TimePieceList);
            // The view updates go through the handler like those of the other replies.
            mHandler.sendMessage(MessageUtil.getMessage(2045, 0));
        } else {

            // arg1 1 sends handleDataDay down its empty-view branch.
            mHandler.sendMessage(MessageUtil.getMessage(2046, 1));
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already set mContext by this point, so the registration reaches the
        // context.
        regFilter();
        intiData();
    }
    private void queryRecordTimeSlice() {
        // The connection is read from the shared manager at query time, after the connect
        // broadcast, rather than when the fragment is created.
        mCameraP2P = TuyaCameraP2PManage.getInstance().getmCameraP2P();
        if (mCameraP2P != null) {
            // With no connection object, or one that is not connecting, nothing is requested and
            // the loading view stays as it is.
            if (mCameraP2P.isConnecting()) {
                int year = Calendar.getInstance().get(Calendar.YEAR);
                // Calendar months count from 0, so 1 is added to get 1 to 12; for example, March
                // gives 2 + 1 = 3.
                int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                mCameraP2P.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        MonthDays monthDays = JSON.parseObject(data, MonthDays.class);
                        List<String> days = monthDays.getDataDays();
                        // Days are matched as unpadded strings, so on the 5th the month's list
                        // must contain "5" for the slice query to run.
                        if (days.contains(String.valueOf(day))) {
                            mCameraP2P.queryRecordTimeSliceByDay(year, month, day, new OperationDelegateCallBack() {
                                @Override
                                public void onSuccess(int sessionId, int requestId, String data) {
                                    // Slice data is handed to the handler's thread before the list
                                    // or adapter is touched.
                                    mHandler.post(() -> parsePlaybackData(data));
                                }

                                @Override
                                public void onFailure(int sessionId, int requestId, int errCode) {
                                    mHandler.sendMessage(MessageUtil.getMessage(2046,1));
                                }
                            });
                        } else {
                            mHandler.sendMessage(MessageUtil.getMessage(2046,1));
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageUtil.getMessage(2046,1));
                    }
                });
            }
        }

    }

    /**
     * A success broadcast starts the month-then-day query chain; a failure broadcast goes straight
     * to the empty view.
     */
    BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.hikam.pro.TUYA_CONNECT_SUCCESS")) {
                queryRecordTimeSlice();

            } else if (intent.getAction().equals("com.hikam.pro.TUYA_CONNECT_FAIL")) {
                mHandler.sendMessage(MessageUtil.getMessage(2046,1));
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playback_manager, container, false);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        initComponent(view);
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate has already registered once, so the flag keeps the first resume from
        // registering a second time; after each pause it is false again.
        if (!isRegFilter) {
            regFilter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is removed on pause and registered again on resume. isRegFilter stops a
        // second unregister.
        unRegFilter();
    }

    /**
     * 描述：注册广播
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hikam.pro.TUYA_CONNECT_SUCCESS");
        filter.addAction("com.hikam.pro.TUYA_CONNECT_FAIL");
        if(mContext!=null){
            mContext.registerReceiver(connectReceiver, filter);
        }
        isRegFilter = true;
    }

    public void unRegFilter() {
        // connectReceiver is set by its field initialiser, so isRegFilter is what decides whether
        // unregisterReceiver is called.
        if (connectReceiver != null) {
            if (isRegFilter) {
                mContext.unregisterReceiver(connectReceiver);
                isRegFilter = false;
            }
        }
    }


}
