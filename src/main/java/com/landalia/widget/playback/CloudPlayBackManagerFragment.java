/*
 * Lists cloud recordings for one camera and plays the one the user taps. Result pages are
 * requested through CloudPlayBackManager and come back as broadcasts; playbackReceiver hands them
 * to updataList, which appends them to five parallel lists that the adapter displays. Tapping a
 * row posts a getS3PlaybackList request, sorts the returned parts by group and offset, has
 * HKS3Client assemble them into a local file, then opens a cloud playback connection; the
 * P2P_READY broadcast then starts PlayBackActivity. Any request needing the shared token first
 * waits on the CloudPlayBackManagerActivity.awsS3Token monitor until a session token exists.
 * Receiver registration is tracked by isRegFilter across onCreate, visibility changes, onResume
 * and onPause.
 */
package com.landalia.widget.playback;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.hikam.R;
import com.landalia.P2PConnect;
import com.landalia.PlayBackActivity;
import com.landalia.activity.ModifyLocalPwdActivity;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.CmdGetS3PlaybackList;
import com.landalia.entity.CmdGetS3PlaybackListRes;
import com.landalia.global.AccountPersist;
import com.landalia.global.MyApp;
import com.landalia.net.CMD;
import com.landalia.net.HKHttpClient;
import com.landalia.net.HKS3Client;
import com.landalia.utils.FileUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.LoadMoreListView;
import com.p2p.core.MediaPlayer;
import com.p2p.core.P2PHandler;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * mType decides behaviour. When it is 0 the refresh button is hidden, reset is shown, and a retry
 * opens the host's search popup. When it is 1 the index search starts in onCreate. Other values
 * search on first visibility.
 */
public class CloudPlayBackManagerFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static int sampleRate = 8000;
    /**
     * Log tag built from the runtime class name, so a subclass logs under its own name.
     */
    String TAG = getClass().getSimpleName() + "--";

    CloudPlayBackListAdapter adapter;
    private LoadMoreListView lv;
    private RelativeLayout widget_empty;
    private RelativeLayout widget_loading;

    /**
     * Set only after registerReceiver succeeds and cleared after unregistering, so unRegFilter
     * never unregisters a receiver that was not registered.
     */
    private boolean isRegFilter = false;
    /**
     * Lets setUserVisibleHint run its first-visibility search once; for types 0 and 1 it returns
     * before clearing this flag.
     */
    private boolean isFirstIn = true;
    /**
     * Zero means the next updataList call is treated as the first page. It becomes 1 after the
     * first non-empty page, and customSearch sets it back to 0 when it clears the lists.
     */
    private int current_pager = 0;

    /**
     * The camera whose recordings are listed, read from the Serializable argument in onCreate.
     */
    Contact mParam1;

    private int mType;
    private OnFragmentInteractionListener mListener;
    Context context;

    /**
     * Parallel lists: index i in each of the five describes the same recording. They are appended
     * together in updataList, cleared together in customSearch, and read at one position on an
     * item click. The adapter holds nameList and rateList directly, so changes show after
     * notifyDataSetChanged.
     */
    List<String> nameList = new ArrayList<String>();
    List<Integer> rateList = new ArrayList<Integer>();
    List<Integer> sampleList = new ArrayList<Integer>();
    List<Integer> solutionList = new ArrayList<Integer>();
    List<Integer> videoMIMEList = new ArrayList<Integer>();


    /**
     * Position of the last tapped row, passed to cloudPlaybackConnect and PlayBackActivity; stays
     * -1 until the first tap.
     */
    int indicator = -1;

    /**
     * Snapshot of the tapped row's attributes, copied from the parallel lists on the UI thread and
     * read later by the download thread and the receiver.
     */
    int solution;
    String fileName;
    int codetype;
    int frameRate;
    /**
     * Progress dialog shown from the tap until P2P_READY or P2P_REJECT dismisses it, or the back
     * key does.
     */
    AlertDialog load_record;
    View load_view;

    /**
     * Total byte size of all parts of the selected recording, summed in the S3 list response and
     * passed to cloudPlaybackConnect.
     */
    long fileLength = 0;

    /**
     * Posts the delayed re-registration from onResume; onPause removes every pending callback so a
     * queued registration cannot run after the pause.
     */
    private Handler handler = new Handler();

    /**
     * Per-user, per-camera value from preferences. When it is null, requests use
     * CloudPlayBackManagerActivity.cloudMaster instead, and only after the token wait.
     */
    private String cloudMaster = null;

    public CloudPlayBackManagerFragment() {
    }

    /**
     * Arguments go through a Bundle so the framework can restore them when it recreates the
     * fragment; mType ends up as mType in onCreate.
     */
    public static CloudPlayBackManagerFragment newInstance(Contact param1, int mType) {
        CloudPlayBackManagerFragment fragment = new CloudPlayBackManagerFragment();
        Bundle args = new Bundle();

        args.putSerializable(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, mType);

        fragment.setArguments(args);
        Log.e("few", "newInstance");
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = (Contact) getArguments().getSerializable(ARG_PARAM1);
            mType = getArguments().getInt(ARG_PARAM2);
            String userId = AccountPersist.getInstance().getUserId(context);
            // The key is the user id joined to the contact id, e.g. user "u1" and contact "123"
            // give "u1123".
            cloudMaster = SharedPreferencesManager.getInstance().getCloudMaster(context, userId + mParam1.contactId);

            Log.e("few", "onCreate" + mType);
        }
        if (mType == 1) {
            regFilter();
            isFirstIn = true;
            if (cloudMaster != null) {
                CloudPlayBackManager.getInstance().searchIndex(mType, mParam1, cloudMaster);
            } else {
                // A worker thread, because wait() would block the UI thread. It holds the
                // awsS3Token monitor so token checks and the search are serialised with other
                // holders. If no session token exists, it returns at once when isTokenReturn is
                // already set; otherwise it waits, which releases the monitor until another thread
                // notifies it.
                new Thread() {
                    public void run() {
                        synchronized (CloudPlayBackManagerActivity.awsS3Token) {
                            //串行计算，获得sts
                            if (CloudPlayBackManagerActivity.awsS3Token.getSessionToken() == null) {
                                try {
                                    if (CloudPlayBackManagerActivity.isTokenReturn) {
                                        return;
                                    }
                                    CloudPlayBackManagerActivity.awsS3Token.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Checked again after waking, since a notify or interrupt can arrive
                            // with no token; in that case no search is made.
                            if (CloudPlayBackManagerActivity.awsS3Token.getSessionToken() == null) {
                                return;
                            }

                            CloudPlayBackManager.getInstance().searchIndex(mType, mParam1, CloudPlayBackManagerActivity.cloudMaster);
                        }
                    }
                }.start();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_playback_manager, container, false);
        initComponent(v);

        return v;
    }

    /**
     * Wires the list, paging, item click and empty view. It must run after onCreate, because the
     * visibility of the type-0 buttons and the adapter's start time both depend on mType.
     */
    private void initComponent(View v) {
        if (mType == 0) {// 隐藏刷新按钮
            ((TextView) v.findViewById(R.id.tv_refresh)).setVisibility(View.GONE);
        }
        if (mType == 0) {// 显示重置
            ((TextView) v.findViewById(R.id.tv_reset)).setVisibility(View.VISIBLE);
        }
        // The adapter shares these list instances rather than copying them, which is why
        // updataList only appends and then notifies.
        adapter = new CloudPlayBackListAdapter(context, nameList, rateList);
        Log.e("few", "getStartTimeByIndex");
        // 自由查询时的开始时间
        adapter.setStartTime(CloudPlayBackManager.getInstance().getStartTimeByIndex(mType));
        lv = (LoadMoreListView) v.findViewById(R.id.lv);
        lv.setAdapter(adapter);
        //滚动加载更多事件
        lv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadStart() {
                // The next page covers the adapter's current start and end times, so it continues
                // the range set by customSearch or the index search.
                CloudPlayBackManager.getInstance().searchNextPager(adapter.getStartTime(), adapter.getEndTime(), mParam1, CloudPlayBackManagerActivity.cloudMaster);
            }

            @Override
            public void onLoadFinish() {
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the adapter count is a row past the last data item, so only
                // a toast is shown.
                if (adapter.getCount() == position) {
                    T.showShort(context, getResources().getString(R.string.no_more_data));
                    return;
                }

                // Values are copied into fields before the thread starts, because the thread and
                // the later P2P_READY intent read fileName, frameRate, solution, codetype and
                // indicator.
                indicator = position;
                fileName = nameList.get(position);
                frameRate = rateList.get(position);
                solution = solutionList.get(position);
                codetype = videoMIMEList.get(position);
                // A static player setting, so it must be set before the audio parameters below and
                // before the connection starts.
                MediaPlayer.currentSampleRate = sampleList.get(position);

                load_view = LayoutInflater.from(context).inflate(R.layout.dialog_load_record, null);
                load_record = new AlertDialog.Builder(context,R.style.hikamDialog).create();
                // The content view is set after show(), because the dialog installs its own layout
                // when it is first shown and would otherwise replace this view.
                load_record.show();
                load_record.setContentView(load_view);
                load_record.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only ACTION_DOWN of the back key is handled, so one press dismisses the
                        // dialog and rejects the pending P2P call once. Returning true consumes
                        // the key.
                        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            if (load_record != null && load_record.isShowing()) {
                                load_record.dismiss();
                                P2PHandler.getInstance().reject();
                            }
                            return true;
                        }
                        return false;
                    }
                });
                // The dialog content is fixed at 222 by 130 dp, converted to pixels for this
                // screen's density.
                FrameLayout.LayoutParams dr = new FrameLayout.LayoutParams(Utils.dip2px(context, 222), Utils
                        .dip2px(context, 130));
                load_view.setLayoutParams(dr);

                final ImageView mImages = (ImageView) load_view.findViewById(R.id.load_record_img);
                final AnimationDrawable animationDrawable = (AnimationDrawable) mImages.getDrawable();

                ViewTreeObserver vto = mImages.getViewTreeObserver();
                // Starting the animation from a pre-draw listener means it begins once the image
                // is laid out. The listener stays registered, so start() is called before every
                // draw.
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        animationDrawable.start();
                        return true;
                    }
                });
                // Records the call state and target device in P2PConnect's static fields before
                // any connection is made.
                P2PConnect.setCurrent_state(1);
                P2PConnect.setCurrent_call_id(mParam1.contactId);

                P2pJni.P2PMediaSetAudioPara(MediaPlayer.currentSampleRate, 6400);


                Log.e("playback",fileName);

                new Thread() {

                    @Override
                    public void run() {
                        // The same token wait as in onCreate. The S3 request also needs
                        // CloudPlayBackManagerActivity.cloudMaster, which is used here even when
                        // the fragment's own cloudMaster is set.
                        synchronized (CloudPlayBackManagerActivity.awsS3Token) {
                            //串行计算，获得sts
                            if (CloudPlayBackManagerActivity.awsS3Token.getSessionToken() == null) {
                                try {
                                    if (CloudPlayBackManagerActivity.isTokenReturn) {
                                        return;
                                    }
                                    CloudPlayBackManagerActivity.awsS3Token.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (CloudPlayBackManagerActivity.awsS3Token.getSessionToken() == null) {
                                return;
                            }

                            CmdGetS3PlaybackList cmdGetS3PlaybackList = new CmdGetS3PlaybackList();
                            // The message id is the current epoch time in whole seconds, narrowed
                            // to int.
                            cmdGetS3PlaybackList.setMessage_id((int) (System.currentTimeMillis() / 1000));
                            cmdGetS3PlaybackList.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss"));
                            cmdGetS3PlaybackList.setMagic_number("MAGIC_NUMBER_PLACEHOLDER");
                            cmdGetS3PlaybackList.setMessage_cmd("getS3PlaybackList");

                            CmdGetS3PlaybackList.CmdParamBean cmdParamBean = new CmdGetS3PlaybackList.CmdParamBean();
                            cmdParamBean.setMasterName(CloudPlayBackManagerActivity.cloudMaster);
                            cmdParamBean.setCameraID(Utils.showShortDevID(mParam1.contactId));
                            cmdParamBean.setFileName(fileName);

                            cmdGetS3PlaybackList.setCmd_param(cmdParamBean);

                            HKHttpClient.getInstance().asyncPost(cmdGetS3PlaybackList, CMD.URL_S3_RESOURCES, new HKHttpClient.HKCallback() {
                                @Override
                                public void onFailure(Call call, IOException e) {

                                }

                                @Override
                                public void onResponse(Call call, Response response) {
                                    // Only an HTTP 200 with a body is parsed; any other response
                                    // leaves the dialog as it is.
                                    if (response.code() == 200) {
                                        ResponseBody body = response.body();
                                        if (body != null) {
                                            try {
                                                String responseBody = body.string();

                                                if(responseBody == null) {
                                                   return;
                                                }

                                                Gson gson = new Gson();
                                                CmdGetS3PlaybackListRes cmdGetS3PlaybackListRes = gson.fromJson(responseBody, CmdGetS3PlaybackListRes.class);

                                                // total_num sizes the output arrays and bounds every
                                                // loop over the response list, so the list must hold
                                                // at least that many parts.
                                                int total_num = cmdGetS3PlaybackListRes.getTotal_num();

                                                if(total_num <= 0) {
                                                   return;
                                                }

                                                fileLength = 0;

                                                // treeSetOne collects the distinct group keys in
                                                // string order. treeSetTwo is refilled for each
                                                // group with that group's offsets in numeric order.
                                                TreeSet<String> treeSetOne = new TreeSet<String>();
                                                TreeSet<Long> treeSetTwo = new TreeSet<Long>();

                                                String[] regionList = new String[total_num];
                                                String[] bucketList = new String[total_num];
                                                String[] s3_keyList = new String[total_num];
                                                long[] s3_sizeList = new long[total_num];
                                                long[] s3_data_offsetList = new long[total_num];

                                                for (int i = 0; i < total_num; i++) {

                                                   CmdGetS3PlaybackListRes.AlarmListBean.ListBean listBean = cmdGetS3PlaybackListRes.getAlarm_list().getList().get(i);
                                                   fileLength += listBean.getObject_size();

                                                   Log.e("s3_key sort start", "" + listBean.getS3_key());

                                                   String first = PlayBackS3ManagerFragment.s3KeyGroup(listBean.getS3_key());

                                                   treeSetOne.add(first);
                                                }

                                               // The next free slot in the output arrays. Example:
                                               // parts a@100, b@0 and a@0 (group@offset) fill the
                                               // slots as a@0, a@100, b@0.
                                               int index = 0;

                                               for (String firstLetter : treeSetOne) {

                                                   treeSetTwo.clear();

                                                   for(int i = 0; i < total_num; i++) {
                                                      CmdGetS3PlaybackListRes.AlarmListBean.ListBean listBean = cmdGetS3PlaybackListRes.getAlarm_list().getList().get(i);
                                                      // The match compares the part's own group segment
                                                      // for equality, so each part falls in one group.
                                                      if(PlayBackS3ManagerFragment.s3KeyGroup(listBean.getS3_key()).equals(firstLetter)){
                                                         treeSetTwo.add(listBean.getData_offset());
                                                      }
                                                   }

                                                   // For each offset, the first part whose group and
                                                   // offset match is copied. Two parts sharing both
                                                   // collapse into one offset in the set, so fewer
                                                   // slots are filled and the trailing ones stay null
                                                   // or zero.
                                                   for (Long offset : treeSetTwo) {
                                                      for(int j = 0; j < total_num; j++) {
                                                         CmdGetS3PlaybackListRes.AlarmListBean.ListBean listBean = cmdGetS3PlaybackListRes.getAlarm_list().getList().get(j);
                                                         if(PlayBackS3ManagerFragment.s3KeyGroup(listBean.getS3_key()).equals(firstLetter) && listBean.getData_offset() == offset){
                                                            regionList[index] = listBean.getAws_region();
                                                            bucketList[index] = listBean.getBucket_name();
                                                            s3_keyList[index] = listBean.getS3_key();
                                                            s3_sizeList[index] = listBean.getObject_size();
                                                            s3_data_offsetList[index] = listBean.getData_offset();
                                                            break;
                                                         }
                                                      }

                                                      index++;
                                                   }
                                                }

                                                for (int i = 0; i < total_num; i++) {
                                                    Log.e("s3_key sort end", "" + s3_keyList[i]);
                                                }


                                                // The region of the first part after sorting is used
                                                // for every download.
                                                String region = regionList[0];
                                                String userId = AccountPersist.getInstance().getUserId(MyApp.app);

                                                // The local file name is the fourth '/'-separated
                                                // segment of fileName. For example, "x/y/z/rec.mp4"
                                                // gives "rec.mp4" under the shortav directory.
                                                String filePath = FileUtils.initPath() + "/hikam_shortav/"
                                                        + fileName.split("\\/")[3];

                                                // The sorted arrays are passed in part order.
                                                // onStartPlayback is the callback that starts the
                                                // connection; the other two callbacks only log or do
                                                // nothing.
                                                HKS3Client.getInstance().syncS3Record(CloudPlayBackManagerActivity.awsS3Token,
                                                        region, bucketList, s3_keyList, s3_sizeList, s3_data_offsetList, filePath,
                                                        new HKS3Client.RecordCallback() {
                                                            @Override
                                                            public void onFailure(String message) {

                                                            }

                                                            @Override
                                                            public void onResponse(final File file) {
                                                                Log.i(TAG, file.getAbsolutePath());
                                                            }

                                                            @Override
                                                            public void onStartPlayback(final File file) {

                                                                Log.i(TAG, file.getAbsolutePath());
                                                                // Adds the file to the system media index so media
                                                                // apps can list it.
                                                                MediaScannerConnection.scanFile(MyApp.app, new String[]{file.getAbsolutePath()}, null, null);

                                                                int duration = 0;
                                                                // A name containing "endtime" gets a duration one
                                                                // second short of a full day (86399 seconds).
                                                                if (fileName.contains("endtime")) {
                                                                    duration = 24 * 3600 - 1;
                                                                } else {
                                                                    // The four-character extension is dropped and dots
                                                                    // become colons, so getDuration can parse the times.
                                                                    // For example, "x_10.00.00_10.05.30.mp4" becomes
                                                                    // "x_10:00:00_10:05:30".
                                                                    String suffix = fileName.substring(fileName.length() - 4);
                                                                    String playName = fileName.substring(0, fileName.length() - 4)
                                                                            .replaceAll("\\.", ":");
                                                                    duration = getDuration(playName);
                                                                }
                                                                P2PHandler.getInstance().cloudPlaybackConnect(mParam1.contactModel, mParam1.contactId,
                                                                        mParam1.contactPassword, file.getAbsolutePath(), frameRate, solution, codetype, indicator, fileLength, duration);
                                                            }
                                                        });
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                }
                            });
                        }
                    }

                }.start();
            }
        });
        widget_loading = (RelativeLayout) v.findViewById(R.id.widget_loading);
        widget_empty = (RelativeLayout) v.findViewById(R.id.widget_empty);
        widget_empty.setOnClickListener(this);
    }

    /**
     * Clears the list before a new free search and resets paging, so updataList treats the next
     * result as a first page. All five parallel lists are cleared together.
     */
    public void customSearch(String start, String end, Contact contact) {
        if (nameList.size() != 0) {
            nameList.clear();
            rateList.clear();
            sampleList.clear();
            solutionList.clear();
            videoMIMEList.clear();
            adapter.notifyDataSetChanged();
            current_pager = 0;// 将列表页数重置
        }
        showResNull();
        // Uses minute precision. Equal start and end times pass, because after() is false for
        // them.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date startTime = sdf.parse(start);
            Date endTime = sdf.parse(end);

            // 比较两个时间的大小
            if (startTime.after(endTime)) {
                // ..时间错误
                T.showShort(context, R.string.search_error3);
                return;
            } else {
                // 将搜索的开始时间传给adapter，用作循环查询的判断临界
                adapter.setStartTime(startTime);

                if (cloudMaster != null) {
                    CloudPlayBackManager.getInstance().searchNextPager(startTime, endTime, contact, cloudMaster);
                } else {
                    new Thread() {
                        public void run() {
                            synchronized (CloudPlayBackManagerActivity.awsS3Token) {
                                //串行计算，获得sts
                                if (CloudPlayBackManagerActivity.awsS3Token.getSessionToken() == null) {
                                    try {
                                        if (CloudPlayBackManagerActivity.isTokenReturn) {
                                            return;
                                        }
                                        CloudPlayBackManagerActivity.awsS3Token.wait();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (CloudPlayBackManagerActivity.awsS3Token.getSessionToken() == null) {
                                    return;
                                }

                                CloudPlayBackManager.getInstance().searchNextPager(startTime, endTime, contact, CloudPlayBackManagerActivity.cloudMaster);
                            }
                        }
                    }.start();
                }
                // The loading view is shown at once, while the request runs asynchronously;
                // updataList later swaps it for the list or the empty view.
                widget_empty.setVisibility(View.GONE);
                widget_loading.setVisibility(View.VISIBLE);

            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Splits on "_", then reads elements 1 and 2 as H:M:S start and end times and returns end
     * minus start in seconds. Example: "x_10:00:00_10:05:30" gives 36330 - 36000 = 330. There is
     * no midnight wrap, so an end earlier than the start gives a negative value. A non-numeric
     * field throws NumberFormatException.
     */
    public int getDuration(String file) {
        String[] startEnd = file.split("_");

        String[] start = startEnd[1].split(":");
        String[] end = startEnd[2].split(":");

        int[] startInt = new int[3];
        int[] endInt = new int[3];

        for (int i = 0; i < 3; i++) {
            startInt[i] = Integer.valueOf(start[i]);
            endInt[i] = Integer.valueOf(end[i]);
        }

        int duration = endInt[0] * 3600 + endInt[1] * 60 + endInt[2] - (startInt[0] * 3600 + startInt[1] * 60 + startInt[2]);

        return duration;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * The uri is ignored; this only asks the host to show its popup.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onPopupWinShow();
        }
    }

    @Override
    public void onDetach() {
        // Dropping the listener and context means later callbacks find mListener null and no
        // longer reach the detached host.
        super.onDetach();
        mListener = null;
        this.context = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        unRegFilter();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 延迟两秒后重新注册广播
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // onCreate or the visibility may have registered it already
                if (!isRegFilter) {
                    regFilter();
                }
            }
        }, 2000);
    }


    /**
     * Listens for the S3 file list, the SD-card capacity reply, the playback-file ack, the P2P
     * accept, ready and reject events, and screen off. The context is taken again from
     * getActivity(); if the fragment has no activity, it returns without registering and
     * isRegFilter is left unchanged.
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.hikam.pro.ACK_RET_GET_PLAYBACK_FILES");
        filter.addAction("com.hikam.pro.RET_GET_S3_PLAYBACK_FILES");
        filter.addAction("com.hikam.pro.RET_GET_SD_CARD_CAPACITY");
        filter.addAction("com.hikam.pro.P2P_ACCEPT");
        filter.addAction("com.hikam.pro.P2P_READY");
        filter.addAction("com.hikam.pro.P2P_REJECT");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context = getActivity();
        if (context == null) {
            return;
        } else {
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app (ContextCompat's form of
            // it needs an androidx core that this build can't take).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On Android 13 and later, the receiver must be registered with an exported flag.
                context.registerReceiver(playbackReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(playbackReceiver, filter);
            }
            Log.e("few", "register");
        }
        isRegFilter = true;
    }

    public void unRegFilter() {
        // Unregisters through the context saved by regFilter, so it pairs with that registration.
        if (playbackReceiver != null && isRegFilter) {
            context.unregisterReceiver(playbackReceiver);
            isRegFilter = false;
        }
    }

    /**
     * Dispatches on the intent action. The S3 list feeds updataList, the P2P events drive the load
     * dialog and the player launch, and the other actions show prompts.
     */
    BroadcastReceiver playbackReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.hikam.pro.RET_GET_S3_PLAYBACK_FILES")) {// 视频名称
                // The five arrays are parallel, one entry per recording, in the same order as the
                // lists they are appended to.
                String[] recordList = (String[]) intent.getCharSequenceArrayExtra("recordList");
                int[] rateList = intent.getIntArrayExtra("rateList");
                int[] sampleList = intent.getIntArrayExtra("sampleList");
                int[] solutionList = intent.getIntArrayExtra("solutionList");
                int[] videoMIMEList = intent.getIntArrayExtra("videoMIMEList");

                updataList(recordList, rateList, sampleList, solutionList, videoMIMEList);


            } else if (intent.getAction().equals("com.hikam.pro.RET_GET_SD_CARD_CAPACITY")) {
                int state = intent.getIntExtra("state", -1);
                // -1 is also the default when the extra is missing, so a missing state shows the
                // SD-card error too.
                if (state == -1) {
                    Utils.showPromptDialog(CloudPlayBackManagerFragment.this.context, R.string.playback_sdcard_error_title,
                            R.string.playback_sdcard_error_tips);
                }
            } else if (intent.getAction().equals("com.hikam.pro.ACK_RET_GET_PLAYBACK_FILES")) {
                // 需要更改密码
                if (intent.getIntExtra("result", -1) == 9999) {
                    Intent intent1 = new Intent(getActivity(), ModifyLocalPwdActivity.class);
                    intent1.putExtra("contact", mParam1);

                    startActivity(intent1);
                }
            } else if (intent.getAction().equals("com.hikam.pro.P2P_ACCEPT")) {
                // 启动播放器
                P2PHandler.getInstance().openAudioAndStartPlaying(2);
            } else if (intent.getAction().equals("com.hikam.pro.P2P_READY")) {
                // 设备已经准备好

                if (load_record != null && load_record.isShowing()) load_record.dismiss();

                // 跳转至播放器

                Intent playControl = new Intent(CloudPlayBackManagerFragment.this.context, PlayBackActivity.class);
                // The player receives the full parallel lists, the tapped indicator and the search
                // start time, so it can step to other recordings. The casts rely on the fields
                // having been created as ArrayList. FLAG_ACTIVITY_NEW_TASK is set because the
                // intent's context may not be an activity.
                playControl.putExtra("type", 2);
                playControl.putExtra("fileName", fileName);
                playControl.putExtra("contactModel", mParam1.contactModel);
                playControl.putExtra("contactId", mParam1.contactId);
                playControl.putExtra("contactPassword", mParam1.contactPassword);

                playControl.putIntegerArrayListExtra("solutionList", (ArrayList<Integer>) solutionList);
                playControl.putStringArrayListExtra("videoMIMEList", (ArrayList) videoMIMEList);
                playControl.putIntegerArrayListExtra("rateList", (ArrayList<Integer>) rateList);
                playControl.putIntegerArrayListExtra("sampleList", (ArrayList<Integer>) sampleList);
                playControl.putStringArrayListExtra("nameList", (ArrayList<String>) nameList);
                playControl.putExtra("indicator", indicator);
                playControl.putExtra("startTime", adapter.getStartTime());
                playControl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(playControl);

            } else if (intent.getAction().equals("com.hikam.pro.P2P_REJECT")) {
                if (load_record != null && load_record.isShowing()) load_record.dismiss();
                // 挂断
                P2PHandler.getInstance().reject();

            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.widget_empty:
                showReq();
                break;
        }
    }

    /**
     * Implemented by the host activity (onAttach checks this) to show its search-type popup.
     */
    public interface OnFragmentInteractionListener {
        void onPopupWinShow();
    }

    /**
     * Swaps the empty view for the loading view before the request. Type 0 asks the host popup to
     * pick the search; any other type searches the index directly or after the token wait.
     */
    public void showReq() {// 请求录像文件列表
        widget_empty.setVisibility(View.GONE);
        widget_loading.setVisibility(View.VISIBLE);
        if (mType == 0) {// 唤醒搜索类别选择界面
            if (mListener != null) {
                mListener.onPopupWinShow();
            }
        } else {
            if (cloudMaster != null) {
                CloudPlayBackManager.getInstance().searchIndex(mType, mParam1, cloudMaster);
            } else {
                new Thread() {
                    public void run() {
                        synchronized (CloudPlayBackManagerActivity.awsS3Token) {
                            //串行计算，获得sts
                            if (CloudPlayBackManagerActivity.awsS3Token.getSessionToken() == null) {
                                try {
                                    if (CloudPlayBackManagerActivity.isTokenReturn) {
                                        return;
                                    }
                                    CloudPlayBackManagerActivity.awsS3Token.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (CloudPlayBackManagerActivity.awsS3Token.getSessionToken() == null) {
                                return;
                            }

                            CloudPlayBackManager.getInstance().searchIndex(mType, mParam1, CloudPlayBackManagerActivity.cloudMaster);
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Assumes the four int arrays are at least as long as new_data. On the first page, an empty
     * result shows the empty view and queries SD-card capacity; the reply's -1 state triggers the
     * error prompt. On later pages, an empty result closes load-more and returns before
     * loadMoreFinish.
     */
    public void updataList(String[] new_data, int[] rateList, int[] sampleList, int[] solutionList, int[] videoMIMEList) {
        Log.e(TAG, TAG + "new data come,the len is :" + new_data.length);
        int len = new_data.length;

        if (current_pager == 0) {// 首页
            if (len == 0) {
                showResNull();
                P2PHandler.getInstance().getSdCardCapacity(mParam1.contactModel, mParam1.contactId, mParam1.contactPassword, "80000");
                return;
            }
            showResNotNull();
            // Incremented only for a non-empty first page, so an empty first result leaves the
            // next result still treated as the first page.
            current_pager++;
            // 加载首页至Adapter List
            for (int i = 0; i < len; i++) {
                nameList.add(new_data[i]);
                this.rateList.add(rateList[i]);
                this.sampleList.add(sampleList[i]);
                this.solutionList.add(solutionList[i]);
                this.videoMIMEList.add(videoMIMEList[i]);
            }
            adapter.notifyDataSetChanged();
        } else {// 翻其他页
            // 加载更多的若是空表示没有更多了
            if (len == 0) {
                lv.loadClose();
                lv.invalidate();
                return;
            } else {// 添加至adapter
                for (int i = 0; i < len; i++) {
                    nameList.add(new_data[i]);
                    this.rateList.add(rateList[i]);
                    this.sampleList.add(sampleList[i]);
                    this.solutionList.add(solutionList[i]);
                    this.videoMIMEList.add(videoMIMEList[i]);
                }

                adapter.notifyDataSetChanged();
            }
        }
        // loadMoreFinish is reached on the first page and on later non-empty pages, ending the
        // footer's loading state.
        lv.invalidate();
        lv.loadMoreFinish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called after the host popup closes. If nothing is listed, it reverts from loading to the
     * empty view; otherwise it leaves the views unchanged.
     */
    public void showPopupDismiss() {
        if (nameList.size() == 0) {
            widget_empty.setVisibility(View.VISIBLE);
            widget_loading.setVisibility(View.GONE);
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {// 显示
            regFilter();
            if (isFirstIn) {
                if (mType == 0) {
                    return;
                } else if (mType == 1) {// 在onCreate中处理
                    return;
                }
                if (cloudMaster != null) {
                    CloudPlayBackManager.getInstance().searchIndex(mType, mParam1, cloudMaster);
                } else {
                    new Thread() {
                        public void run() {
                            synchronized (CloudPlayBackManagerActivity.awsS3Token) {
                                //串行计算，获得sts
                                if (CloudPlayBackManagerActivity.awsS3Token.getSessionToken() == null) {
                                    try {
                                        if (CloudPlayBackManagerActivity.isTokenReturn) {
                                            return;
                                        }
                                        CloudPlayBackManagerActivity.awsS3Token.wait();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (CloudPlayBackManagerActivity.awsS3Token.getSessionToken() == null) {
                                    return;
                                }

                                CloudPlayBackManager.getInstance().searchIndex(mType, mParam1, CloudPlayBackManagerActivity.cloudMaster);
                            }
                        }
                    }.start();
                }
                isFirstIn = false;
            }
        } else {
            unRegFilter();
        }
    }
}
