/*
 * Lists the device's recording time pieces for today and the two days before it. A connect-success
 * broadcast triggers queryRecordTimeSlice, which asks the shared camera P2P connection for each of
 * the three days. Every successful reply is appended to the static TimePieceList, re-sorted
 * latest-end-first and announced through mHandler, which refreshes the list or shows a no-data
 * toast and hides the loader. A connect-fail broadcast posts the empty-result message directly,
 * and the receiver is registered in onCreate, dropped in onPause and registered again in onResume.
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
import com.landalia.utils.T;
import com.landalia.widget.LoadMoreListView;
import com.tuya.adapter.TuyaPlayBackListAdapter;
import com.tuya.bean.RecordInfoBean;
import com.tuya.global.TuyaCameraP2PManage;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.utils.MessageUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class TuyaPlayBackThreeDayFragment extends Fragment implements View.OnClickListener {
    private TuyaPlayBackListAdapter adapter;
    private LoadMoreListView lv;
    private String devId;
    private ITuyaSmartCameraP2P mCameraP2P;
    /**
     * Static, so every instance of this fragment shares it; the adapter is handed this same list,
     * so appending and sorting here is what notifyDataSetChanged shows.
     */
    public static ArrayList<TimePieceBean> TimePieceList = new ArrayList<>();
    private RelativeLayout widget_loading;
    private RelativeLayout widget_empty;
    /**
     * Tracks whether connectReceiver is registered, so onResume does not register twice and
     * unRegFilter does not unregister an absent receiver.
     */
    private boolean isRegFilter = false;
    private Context mContext;
    /**
     * Messages 2045 and 2046 both go to handleDataDay, which hides the loader for either arg1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 2045:
                    handleDataDay(message);
                    break;

                case 2046:
                    handleDataDay(message);
                    break;

                default:
                    break;

            }

            super.handleMessage(message);
        }
    };

    private void ListAllSort(List<TimePieceBean> pieceBeanList) {
        // Sorts in place, latest end time first; Collections.sort is stable, so pieces with equal
        // end times keep their insertion order.
        Collections.sort(pieceBeanList, new TimePieceEndTimeComparator());
    }

    /**
     * arg1 == 0 (data parsed) and arg1 == 1 (empty day or failure) both hide the loader; the
     * 'no data' message shows while the list is still empty.
     */
    private void handleDataDay(Message message) {
        if (message.arg1 == 0 || message.arg1 == 1) {
            // Example: today returns two pieces (2045, arg1 0) and yesterday none (2046, arg1 1);
            // the second message finds size 2 and just refreshes again, but if the empty day
            // replied first it would toast before the pieces arrive.
            if (TimePieceList.size() > 0) {
                adapter.notifyDataSetChanged();
            } else {
                T.showShort(mContext, "No data for query date");
            }
            widget_loading.setVisibility(View.GONE);
        }
    }

    private void initComponent(View view) {
        widget_loading = (RelativeLayout) view.findViewById(R.id.widget_loading);
        widget_empty = (RelativeLayout) view.findViewById(R.id.widget_empty);
        widget_empty.setOnClickListener(this);

        // Passes the static list itself to the adapter; handleDataDay only calls
        // notifyDataSetChanged after parsePlaybackData has appended to that list.
        adapter = new TuyaPlayBackListAdapter(mContext, TimePieceList);
        lv = (LoadMoreListView) view.findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnLoadMoreListener(new ThreeDayLoadMoreListener());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TuyaPlayBackActivity.start(mContext, 3, devId, position);
            }
        });
    }

    private void intiData() {
        // devId stays null when the fragment is created without arguments; newInstance always
        // supplies it.
        if (null != getArguments()) {
            devId = getArguments().getString("devId");
        }
        // Empties results that a previous instance left in the shared static list before this one
        // starts querying.
        TimePieceList.clear();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so regFilter in onCreate sees a non-null context.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regFilter();
        intiData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playback_manager, container, false);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        initComponent(view);
        return view;
    }

    public static TuyaPlayBackThreeDayFragment newInstance(String devId) {

        TuyaPlayBackThreeDayFragment fragment = new TuyaPlayBackThreeDayFragment();
        Bundle args = new Bundle();
        args.putString("devId", devId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isRegFilter) {
            regFilter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters on pause; onResume registers again.
        unRegFilter();
    }

    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hikam.pro.TUYA_CONNECT_SUCCESS");
        filter.addAction("com.hikam.pro.TUYA_CONNECT_FAIL");

        if (mContext != null) {
            mContext.registerReceiver(connectReceiver, filter);
        }
        isRegFilter = true;
    }

    public void unRegFilter() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // the isRegFilter check avoids.
        if (connectReceiver != null && isRegFilter) {
            mContext.unregisterReceiver(connectReceiver);
            isRegFilter = false;
        }
    }

    BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Success starts the three-day query; failure posts the same 2046/arg1 1 message as an
            // empty day, so the loader hides and an empty list toasts.
            if (intent.getAction().equals("com.hikam.pro.TUYA_CONNECT_SUCCESS")) {
                queryRecordTimeSlice();
            } else {
                if (intent.getAction().equals("com.hikam.pro.TUYA_CONNECT_FAIL")) {
                    mHandler.sendMessage(MessageUtil.getMessage(2046, 1));
                }
            }
        }
    };

    private void parsePlaybackData(String jsonObject) {
        RecordInfoBean recordInfo = JSON.parseObject(jsonObject, RecordInfoBean.class);
        // A nonzero count with a null or empty item list still sorts and posts 2045, so the
        // handler refreshes with whatever earlier days added.
        if (recordInfo.getCount() != 0) {
            List<TimePieceBean> timePieceBeanList = recordInfo.getItems();
            if (timePieceBeanList != null && timePieceBeanList.size() != 0) {
                // Appends rather than replaces, so the three days' replies accumulate in one list.
                TimePieceList.addAll(timePieceBeanList);
            }
            ListAllSort(TimePieceList);
            mHandler.sendMessage(MessageUtil.getMessage(2045, 0));
        } else {
            mHandler.sendMessage(MessageUtil.getMessage(2046, 1));
        }
    }

    private void queryRecordTimeSlice() {
        mCameraP2P = TuyaCameraP2PManage.getInstance().getmCameraP2P();
        // When no P2P instance exists or isConnecting() returns false, no query runs and no
        // message is posted.
        if (mCameraP2P != null && mCameraP2P.isConnecting()) {
            // Query today and the two previous days
            for (int i = 0; i < 3; i++) {
                // A fresh Calendar each pass; adding -i days rolls across month and year
                // boundaries, so on the first of a month i = 1 gives the previous month's last
                // day.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -i);
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so adding 1 turns it into 1 to 12.
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DATE);
                // Each day gets its own callback, and each success calls parsePlaybackData once,
                // so up to three parses feed the same list.
                mCameraP2P.queryRecordTimeSliceByDay(year, month, day, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        parsePlaybackData(data);
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {

                    }
                });
            }
        }
    }
}
