/*
 * search fires one asynchronous request per day, from today backwards, and each successful answer
 * appends that day's records to the list the adapter also holds. The waiting counter is set to
 * days before the first request and falls on every answer, error or not. Only the last answer
 * sorts the list, refreshes the adapter and swaps the loading view for either the list or the
 * empty view.
 */
package com.landalia.widget.meariplayback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.hikam.R;
import com.landalia.activity.fenrofen.FenrofenRecord;
import com.landalia.widget.LoadMoreListView;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.ICloudVideoTimeRecordCallback;
import com.dormelin.ppsplayer.VideoTimeRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * The camera's recordings in the SDK's cloud over the last days (1 for today, 30 for the last
 * thirty days), newest first: the cloud's recording times of each day, asked a day at a time.
 */
public class FenrofenPlayBackCloudManagerFragment extends Fragment {
    private int days;
    private CameraInfo cameraInfo;
    /**
     * The same instance is handed to the adapter, so adding here and then calling
     * notifyDataSetChanged is how rows appear.
     */
    public ArrayList<FenrofenRecord> list = new ArrayList<FenrofenRecord>();
    private FenrofenPlayBackListAdapter adapter;
    private View widget_loading;
    private View widget_empty;
    /**
     * Days asked whose answer has not come yet; the list shows once all have answered.
     */
    private int waiting;

    /**
     * Values go through the arguments bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static FenrofenPlayBackCloudManagerFragment newInstance(int days, CameraInfo cameraInfo) {
        FenrofenPlayBackCloudManagerFragment fragment = new FenrofenPlayBackCloudManagerFragment();
        Bundle args = new Bundle();
        args.putInt("days", days);
        args.putSerializable("cameraInfo", cameraInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            days = getArguments().getInt("days");
            cameraInfo = (CameraInfo) getArguments().getSerializable("cameraInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playback_manager, container, false);
        adapter = new FenrofenPlayBackListAdapter(getActivity(), list);
        ((LoadMoreListView) view.findViewById(R.id.lv)).setAdapter(adapter);
        widget_loading = view.findViewById(R.id.widget_loading);
        widget_empty = view.findViewById(R.id.widget_empty);
        search();
        return view;
    }

    private void search() {
        list.clear();
        waiting = days;
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < days; i++) {
            final int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, hence the +1; year, month and day are copied into
            // finals on each pass, so each callback tags its records with its own day while the
            // calendar moves on.
            final int month = calendar.get(Calendar.MONTH) + 1;
            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            // With days 3 and today the 10th, the loop asks for the 10th, 9th and 8th, and
            // Calendar.add carries it across month or year borders.
            FenrofenUser.getInstance().getCloudVideoTimeRecordInDay(cameraInfo.getDeviceUUID(), year, month, day, "",
                    new ICloudVideoTimeRecordCallback() {
                        @Override
                        public void onSuccess(String dayText, ArrayList<VideoTimeRecord> videoRecords) {
                            for (VideoTimeRecord v : videoRecords) {
                                list.add(new FenrofenRecord(year, month, day, v.StartHour, v.StartMinute, v.StartSecond,
                                        v.EndHour, v.EndMinute, v.EndSecond, v.bHasVideo, v.bInit, v.recordType));
                            }
                            answered();
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            // A failed day still counts as answered, so one error cannot leave the
                            // list loading forever.
                            answered();
                        }
                    });
            calendar.add(Calendar.DATE, -1);
        }
    }

    private void answered() {
        // Only the answer that brings waiting to 0 goes on, and only while the fragment is still
        // attached, since otherwise its views would not be shown.
        if (--waiting > 0 || !isAdded()) {
            return;
        }
        Collections.sort(list, new RecordEndTimeComparator());
        adapter.notifyDataSetChanged();
        widget_loading.setVisibility(View.GONE);
        widget_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
