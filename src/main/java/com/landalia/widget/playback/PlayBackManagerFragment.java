/*
 * Lists the recordings a camera holds for one time span and starts playback of the one tapped.
 * Requests go out through P2PHandler and every answer comes back as a broadcast to
 * playbackReceiver, which is registered when the tab becomes visible or resumes while visible and
 * is unregistered when it is hidden or paused. updataList appends each page of results to five
 * parallel lists kept index-aligned, and play reads the tapped index from them. The P2P_READY
 * answer then hands nameList and that index to PlayBackActivity. Load-more asks for the next page
 * with its end set one minute before the adapter's end time.
 */
package com.landalia.widget.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.hikam.R;
import com.landalia.P2PConnect;
import com.landalia.PlayBackActivity;
import com.landalia.activity.ModifyLocalPwdActivity;
import com.landalia.data.Contact;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.LoadMoreListView;
import com.landalia.widget.NormalDialog;
import com.p2p.core.MediaPlayer;
import com.p2p.core.P2PHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One tab of the recordings on a camera's SD card: those of the last day, three days or month
 * (type 1, 3, 30), or of the span picked in the date popup (type 0, customSearch). The camera
 * lists them (RET_GET_PLAYBACK_FILES); a tap plays one: the camera takes the call (P2P_ACCEPT), its
 * video comes (P2P_READY) and PlayBackActivity shows it. An empty list asks whether the camera has
 * an SD card; a refused password asks for the right one.
 */
public class PlayBackManagerFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys for the contact and the tab type; newInstance writes them and onCreate reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The camera whose recordings are listed; its model, id and password go with every request
     * made here.
     */
    Contact mParam1;
    /**
     * Type 0 is the custom search; any other value is passed to getStartTimeByIndex to get the
     * start of the span, which always ends now.
     */
    private int mType;
    private OnFragmentInteractionListener mListener;
    /**
     * Set in onAttach and set again to the activity in regFilter, so registering and unregistering
     * the receiver go through the same context.
     */
    Context context;

    CloudPlayBackListAdapter adapter;
    private LoadMoreListView lv;
    private RelativeLayout widget_empty, widget_loading;
    /**
     * Keeps playbackReceiver from being registered twice, and from being unregistered while not
     * registered, which Android rejects with an exception.
     */
    private boolean isRegFilter = false;
    /**
     * True until the tab has asked for its list once, so showing the tab again does not repeat the
     * search.
     */
    private boolean isFirstIn = true;
    /**
     * Counts the non-empty pages added since the last clearList; while it is 0, an empty answer
     * means there are no files at all rather than no more files.
     */
    private int current_pager = 0;

    /**
     * Five parallel lists: index i of each describes the same file, in the order the camera sent
     * them.
     */
    List<String> nameList = new ArrayList<>();
    List<Integer> rateList = new ArrayList<>();
    List<Integer> sampleList = new ArrayList<>();
    List<Integer> solutionList = new ArrayList<>();
    List<Integer> videoMIMEList = new ArrayList<>();

    /**
     * Position and name of the file being played; they are read later, when P2P_READY arrives, and
     * handed on to PlayBackActivity.
     */
    int indicator = -1;
    String fileName;
    /**
     * Loading dialog shown while the call is set up; cancelling it rejects the call, and P2P_READY
     * or P2P_REJECT dismisses it.
     */
    NormalDialog load_record;

    /**
     * The arguments travel in the Bundle so that a fragment recreated by the system gets the same
     * contact and type back.
     */
    public static PlayBackManagerFragment newInstance(Contact contact, int type) {
        PlayBackManagerFragment fragment = new PlayBackManagerFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, contact);
        args.putInt(ARG_PARAM2, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must implement the listener; onClick calls it so that the custom tab can open
        // the date popup.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = (Contact) getArguments().getSerializable(ARG_PARAM1);
            mType = getArguments().getInt(ARG_PARAM2);
        }
        // the first tab asks at once; the others when they are first shown
        if (mType == 1) {
            // Registering before the search means the receiver is already in place when the answer
            // arrives; clearing isFirstIn stops setUserVisibleHint from searching a second time.
            regFilter();
            isFirstIn = false;
            search(CloudPlayBackManager.getInstance().getStartTimeByIndex(mType), new Date());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_playback_manager, container, false);
        // The custom tab has no fixed span to refresh, so a reset action is shown in place of the
        // refresh one.
        if (mType == 0) {
            v.findViewById(R.id.tv_refresh).setVisibility(View.GONE);
            v.findViewById(R.id.tv_reset).setVisibility(View.VISIBLE);
        }
        adapter = new CloudPlayBackListAdapter(context, nameList, rateList);
        // The adapter keeps the start of the span, and the load-more listener reads it back for
        // every later page.
        adapter.setStartTime(CloudPlayBackManager.getInstance().getStartTimeByIndex(mType));
        lv = (LoadMoreListView) v.findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadStart() {
                // the list is the latest first: the next page ends where this one did
                Date end = adapter.getEndTime();
                if (end != null && adapter.getStartTime() != null) {
                    // Example: if the adapter's end time is 10:30, the next page is asked from the
                    // span's start up to 10:29. Nothing is asked when either time is null.
                    search(adapter.getStartTime(), new Date(end.getTime() - 60 * 1000));
                }
            }

            @Override
            public void onLoadFinish() {
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the count lies past the last file, so the tap only shows a
                // notice.
                if (adapter.getCount() == position) {
                    T.showShort(context, getResources().getString(R.string.no_more_data));
                    return;
                }
                play(position);
            }
        });
        widget_loading = (RelativeLayout) v.findViewById(R.id.widget_loading);
        widget_empty = (RelativeLayout) v.findViewById(R.id.widget_empty);
        widget_empty.setOnClickListener(this);
        return v;
    }

    private void search(Date start, Date end) {
        P2PHandler.getInstance().getRecordFiles(mParam1.contactModel, mParam1.contactId, mParam1.contactPassword, start, end);
    }

    /** Calls the camera to play the recording at position. */
    private void play(int position) {
        indicator = position;
        fileName = nameList.get(position);
        // The file's sample rate is stored globally, then handed to the native audio setup before
        // the connect.
        MediaPlayer.currentSampleRate = sampleList.get(position);
        load_record = new NormalDialog(context);
        load_record.showLoadingDialog2();
        load_record.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                P2PHandler.getInstance().reject();
            }
        });
        // Records that a call to this contact is in progress before the connect asks the camera
        // for the file by name.
        P2PConnect.setCurrent_state(1);
        P2PConnect.setCurrent_call_id(mParam1.contactId);
        P2pJni.P2PMediaSetAudioPara(MediaPlayer.currentSampleRate, 6400);
        P2PHandler.getInstance().playbackConnect(mParam1.contactModel, mParam1.contactId, mParam1.contactPassword, fileName);
    }

    public void customSearch(String start, String end, Contact contact) {
        // Earlier results are dropped, and the empty view is shown until the new search starts
        // loading.
        if (nameList.size() != 0) {
            clearList();
            adapter.notifyDataSetChanged();
        }
        showResNull();
        // Both strings must match this pattern; a string that does not parse only prints the stack
        // trace and leaves the empty view on screen.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date startTime = sdf.parse(start);
            Date endTime = sdf.parse(end);
            // A start after the end shows an error and asks nothing; a start equal to the end is
            // still searched.
            if (startTime.after(endTime)) {
                T.showShort(context, R.string.search_error3);
                return;
            }
            // Load-more pages stay inside this span because the adapter's start is replaced with
            // the custom start.
            adapter.setStartTime(startTime);
            search(startTime, endTime);
            widget_empty.setVisibility(View.GONE);
            widget_loading.setVisibility(View.VISIBLE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void clearList() {
        nameList.clear();
        rateList.clear();
        sampleList.clear();
        solutionList.clear();
        videoMIMEList.clear();
        // Resetting the page count makes the next answer count as a first page again.
        current_pager = 0;
    }

    /** The first page fills the list (an empty one asks for the SD card), later pages add to it. */
    public void updataList(String[] names, int[] rates, int[] samples, int[] solutions, int[] videoMIMEs) {
        // An empty first page asks for the SD card capacity; its answer (RET_GET_SD_CARD_CAPACITY)
        // then tells the user when no card is found.
        if (current_pager == 0 && names.length == 0) {
            showResNull();
            P2PHandler.getInstance().getSdCardCapacity(mParam1.contactModel, mParam1.contactId, mParam1.contactPassword, "80000");
            return;
        }
        // An empty later page means no more files, so load-more is closed instead of finished.
        if (names.length == 0) {
            lv.loadClose();
            return;
        }
        showResNotNull();
        current_pager++;
        // All five arrays are read at the same index i, so each must be at least as long as names.
        for (int i = 0; i < names.length; i++) {
            nameList.add(names[i]);
            rateList.add(rates[i]);
            sampleList.add(samples[i]);
            solutionList.add(solutions[i]);
            videoMIMEList.add(videoMIMEs[i]);
        }
        adapter.notifyDataSetChanged();
        // Ends the current load-more so that the list can ask for another page when the user
        // scrolls to the bottom.
        lv.loadMoreFinish();
    }

    public void showPopupDismiss() {
        // When the popup closes with nothing listed, the empty view returns in place of the
        // loading one.
        if (nameList.size() == 0) {
            showResNull();
        }
    }

    public void showResNull() {
        widget_empty.setVisibility(View.VISIBLE);
        widget_loading.setVisibility(View.GONE);
    }

    public void showResNotNull() {
        widget_empty.setVisibility(View.GONE);
        widget_loading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.widget_empty) {
            widget_empty.setVisibility(View.GONE);
            widget_loading.setVisibility(View.VISIBLE);
            // On the custom tab a tap on the empty view opens the date popup; on the others it
            // clears the list and searches the span again up to now.
            if (mType == 0) {
                mListener.onPopupWinShow();
            } else {
                clearList();
                adapter.notifyDataSetChanged();
                search(CloudPlayBackManager.getInstance().getStartTimeByIndex(mType), new Date());
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hidden tab stops listening, so the answers go to the tab that is on screen.
        if (!isVisibleToUser) {
            unRegFilter();
            return;
        }
        regFilter();
        // The custom tab never searches by itself; it waits for customSearch.
        if (isFirstIn && mType != 0) {
            isFirstIn = false;
            search(CloudPlayBackManager.getInstance().getStartTimeByIndex(mType), new Date());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a resume the receiver is registered again only if the tab is visible, while
        // onPause always unregisters it.
        if (getUserVisibleHint()) {
            regFilter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unRegFilter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The host is not referenced after detach.
        mListener = null;
    }

    public void regFilter() {
        if (isRegFilter || getActivity() == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hikam.pro.RET_GET_PLAYBACK_FILES");
        filter.addAction("com.hikam.pro.ACK_RET_GET_PLAYBACK_FILES");
        filter.addAction("com.hikam.pro.RET_GET_SD_CARD_CAPACITY");
        filter.addAction("com.hikam.pro.P2P_ACCEPT");
        filter.addAction("com.hikam.pro.P2P_READY");
        filter.addAction("com.hikam.pro.P2P_REJECT");
        // The activity becomes the context, so unRegFilter uses the same one that registered the
        // receiver.
        context = getActivity();
        context.registerReceiver(playbackReceiver, filter);
        isRegFilter = true;
    }

    public void unRegFilter() {
        if (isRegFilter) {
            context.unregisterReceiver(playbackReceiver);
            isRegFilter = false;
        }
    }

    BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.hikam.pro.RET_GET_PLAYBACK_FILES".equals(action)) {
                // Each extra is read as an array; a missing array arrives as null.
                updataList(intent.getStringArrayExtra("recordList"), intent.getIntArrayExtra("rateList"),
                        intent.getIntArrayExtra("sampleList"), intent.getIntArrayExtra("solutionList"),
                        intent.getIntArrayExtra("videoMIMEList"));
            } else if ("com.hikam.pro.ACK_RET_GET_PLAYBACK_FILES".equals(action)) {
                showResNull();
                // A result of 9999 opens the local password screen for this contact; any failure
                // leaves the empty view shown.
                if (intent.getIntExtra("result", -1) == 9999) {
                    Intent modify = new Intent(getActivity(), ModifyLocalPwdActivity.class);
                    modify.putExtra("contact", mParam1);
                    startActivity(modify);
                }
            } else if ("com.hikam.pro.RET_GET_SD_CARD_CAPACITY".equals(action)) {
                // A state of -1 from the capacity query shows the SD card error prompt.
                if (intent.getIntExtra("state", -1) == -1) {
                    Utils.showPromptDialog(PlayBackManagerFragment.this.context, R.string.playback_sdcard_error_title,
                            R.string.playback_sdcard_error_tips);
                }
            } else if ("com.hikam.pro.P2P_ACCEPT".equals(action)) {
                // Once the camera accepts the call, audio is opened and playing starts.
                P2PHandler.getInstance().openAudioAndStartPlaying(1);
            } else if ("com.hikam.pro.P2P_READY".equals(action)) {
                if (load_record != null && load_record.isShowing()) load_record.dismiss();
                // The player gets the file, the camera's credentials, the whole name list and the
                // index of the file being played.
                Intent playControl = new Intent(PlayBackManagerFragment.this.context, PlayBackActivity.class);
                playControl.putExtra("type", 1);
                playControl.putExtra("fileName", fileName);
                playControl.putExtra("contactModel", mParam1.contactModel);
                playControl.putExtra("contactId", mParam1.contactId);
                playControl.putExtra("contactPassword", mParam1.contactPassword);
                // The cast holds because nameList is created as an ArrayList.
                playControl.putStringArrayListExtra("nameList", (ArrayList<String>) nameList);
                playControl.putExtra("indicator", indicator);
                startActivity(playControl);
            } else if ("com.hikam.pro.P2P_REJECT".equals(action)) {
                // A refusal is reported only while the dialog is still showing, so a call the user
                // already cancelled shows no message.
                if (load_record != null && load_record.isShowing()) {
                    load_record.dismiss();
                    T.showShort(PlayBackManagerFragment.this.context, R.string.playback_refused);
                }
            }
        }
    };

    /**
     * Implemented by the host activity; onAttach throws when it is missing.
     */
    public interface OnFragmentInteractionListener {
        void onPopupWinShow();
    }
}
