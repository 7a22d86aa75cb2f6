/*
 * Runs a cloud playback screen: a pager holds four list fragments covering 1 day, 3 days, 30 days
 * and a custom range, and a date-picker popup serves the custom tab. onCreate reads the device
 * contact from the intent, builds the pager and the popup, asks the cloud storage endpoint for the
 * device's feature type, and binds AuthorizedService. That service's token callback fills the
 * static awsS3Token and wakes any thread waiting on its monitor. Wheel scrolls rewrite whichever
 * time field last changed focus, and the search button passes both strings to the custom fragment.
 */
package com.landalia.widget.playback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.streamax.miotp.jni.DeviceCloudConfig;
import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.google.gson.Gson;
import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.adapter.DateNumericAdapter;
import com.landalia.data.Contact;
import com.landalia.entity.CmdGetAWSTokenRes;
import com.landalia.entity.CmdGetFeatureReq;
import com.landalia.entity.CmdGetFeatureResp;
import com.landalia.entity.RecordVideo;
import com.landalia.global.AccountPersist;
import com.landalia.global.AuthorizedService;
import com.landalia.net.CMD;
import com.landalia.net.HKHttpClient;
import com.landalia.utils.PagerAdapter;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.wheel.widget.OnWheelScrollListener;
import com.landalia.wheel.widget.WheelView;
import com.landalia.widget.HeaderView;
import com.landalia.widget.SlidingTab;
import com.landalia.widget.WrapPopupWindow;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CloudPlayBackManagerActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener, CloudPlayBackManagerFragment.OnFragmentInteractionListener, RecordManagerFragment.OnPlayListener {

    private String TAG = getClass().getSimpleName();
    private int current_pager = 0;
    private RelativeLayout rl_head;
    private RelativeLayout rl_title;
    private boolean isRecordMode = false;

    /**
     * Shared token object whose monitor is the wait/notify point for the token request, so the
     * callbacks copy fields into it rather than replacing the reference; a new object would leave
     * waiters blocked on the old monitor.
     */
    public static CmdGetAWSTokenRes awsS3Token = new CmdGetAWSTokenRes();
    /**
     * Set to true on both success and failure, so a waiter must not take it as proof that
     * awsS3Token holds a valid session.
     */
    public static boolean isTokenReturn = false;
    public static String cloudMaster = "";

    public static final int START_TIME = 0;
    public static final int END_TIME = 1;


    private ViewPager vp;
    private SlidingTab tab;
    private PagerAdapter pagerAdapter;
    private WrapPopupWindow popupWindow;

    /**
     * Static so other classes can reach the current device; it is overwritten from the intent each
     * time onCreate runs.
     */
    public static Contact contact;

    private HeaderView header_img;
    private TextView header_tv_name;
    private ImageView btn_back;

    private EditText startTime;
    private EditText endTime;

    private Button btn_search;
    private Button date_cancel;

    public WheelView year, month, day, hour, minute;

    private Handler handler = new Handler();


    /**
     * True only between onServiceConnected and onServiceDisconnected; onDestroy unbinds only while
     * it is true.
     */
    private boolean mBound = false;

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            AuthorizedService.AuthorizedBinder binder = (AuthorizedService.AuthorizedBinder) service;
            final AuthorizedService authorizedService = binder.getService();

            mBound = true;
            authorizedService.requestAuthorized(new AuthorizedService.OnTokenCallback() {
                @Override
                public void onFailed(int msgId) {
                    // Locks the shared token object so that notifyAll is legal here and waiters
                    // see isTokenReturn together with any field updates.
                    synchronized (awsS3Token) {
                        Log.e(TAG, "get token failed");
                        isTokenReturn = true;
                        awsS3Token.notifyAll();
                    }
                }

                @Override
                public void onSuccess(CmdGetAWSTokenRes token, DeviceCloudConfig cloudConfig) {
                    //设置PlayBackManagerActivity的当前云存储bucket相关信息
                    synchronized (awsS3Token) {
                        Log.i(TAG, "get token successful");
                        isTokenReturn = true;
                        cloudMaster = cloudConfig.masterAccount;
                        awsS3Token.setSessionToken(token.getSessionToken());
                        awsS3Token.setSessionKey(token.getSessionKey());
                        awsS3Token.setSessionId(token.getSessionId());
                        awsS3Token.setRegion(token.getRegion());
                        awsS3Token.notifyAll();
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };

    /**
     * Builds a feature request for the short form of the device id and posts it asynchronously;
     * network failures are ignored and the result is only logged.
     */
    private void getDeviceFeatureType(String devId) {
        CmdGetFeatureReq cmdGetFeatureReq = new CmdGetFeatureReq();
        // The current time in milliseconds doubles as the request's message id.
        cmdGetFeatureReq.setMessage_id(System.currentTimeMillis());
        cmdGetFeatureReq.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS"));
        cmdGetFeatureReq.setService_token("YOUR_SERVICE_TOKEN");
        cmdGetFeatureReq.setMessage_cmd("app_get_feature_req");

        CmdGetFeatureReq.CmdParamBean cmdParamBean = new CmdGetFeatureReq.CmdParamBean();
        cmdParamBean.setDevice_id(Utils.showShortDevID(devId));

        cmdGetFeatureReq.setCmd_param(cmdParamBean);

        String url = CMD.URL_CLOUD_STORAGE;

        HKHttpClient.getInstance().asyncPost(cmdGetFeatureReq, url, new HKHttpClient.HKCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only HTTP 200 with a body is parsed; any other status, or a nonzero result_code,
                // ends the callback with no effect.
                if (response.code() == 200) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            String json = body.string();
                            if (json != null) {
                                CmdGetFeatureResp cmdBase = new Gson().fromJson(json, CmdGetFeatureResp.class);
                                if (cmdBase.getResult_code() == 0) {
                                    int feature_type = cmdBase.getResult_info().getFeature_type();//0-free, 7-7d, 14-14d, 30-30d, 60-60d
                                    Log.i(TAG, "feature_type = " + feature_type);
                                    // Values other than the five listed cases match no branch and
                                    // are silently ignored.
                                    switch (feature_type){
                                        case 0:
                                            Log.i(TAG, "set free ico");
                                            break;
                                        case 7:
                                            Log.i(TAG, "set 7d ico");
                                            break;
                                        case 14:
                                            Log.i(TAG, "set 14d ico");
                                            break;
                                        case 30:
                                            Log.i(TAG, "set 30d ico");
                                            break;
                                        case 60:
                                            Log.i(TAG, "set 60d ico");
                                            break;
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content transitions have to be requested before setContentView adds content to the
        // window, so this call must stay first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.activity_playback_cloud_manager);

        Intent intent = getIntent();
        // contact has to be set before initComponent, which reads contactId and contactName from
        // it.
        contact = (Contact) intent.getSerializableExtra("contact");

        //初始化UI
        initComponent();
        //初始化Date Picker
        initPopupWin();
        //注册广播过滤
        regFilter();

        //判断设备是否是付费云
        getDeviceFeatureType(contact.contactId);

        //请求AWS token
        Intent bindIntent = new Intent(this, AuthorizedService.class);
        // The user id and the contact travel to AuthorizedService as extras; the token result
        // arrives later through mConnection.
        String authFlag = AccountPersist.getInstance().getUserId(this);
        bindIntent.putExtra("contact", contact);
        bindIntent.putExtra("userId", authFlag);
        bindService(bindIntent, mConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unbinding when the connection never came up or has dropped.
        if (mBound) {
            unbindService(mConnection);
        }
    }

    public Contact getContact() {
        return contact;
    }

    /**
     * 初始化UI元素
     */
    private void initComponent() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        rl_head = (RelativeLayout) findViewById(R.id.header_bar);
        rl_title = (RelativeLayout) findViewById(R.id.layout_title);

        header_img = (HeaderView) findViewById(R.id.header_img);
        // The transition name on this header image presumably pairs with a shared-element
        // transition started by the calling screen.
        header_img.updateImage(contact.contactId, false);

        header_img.setTransitionName("sharedImage");

        header_tv_name = (TextView) findViewById(R.id.contactName);
        header_tv_name.setText(contact.contactName);

        vp = (ViewPager) findViewById(R.id.viewPager);

        tab = (SlidingTab) findViewById(R.id.tabs);

        // With four pages, a limit of 3 keeps every page alive from any position, so all four
        // fragments stay instantiated.
        vp.setOffscreenPageLimit(3);
        vp.setAdapter(new myPagerAdapter(getSupportFragmentManager()));

        tab.setShouldExpand(true);
        tab.setTabPaddingLeftRight(20);
        tab.setTextColor(this.getResources().getColor(R.color.black));
        tab.setIndicatorColor(this.getResources().getColor(R.color.black));
        tab.setIndicatorHeight(4);

        tab.setViewPager(vp);
        tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //如果选择了custom search tab,则显示搜索栏
                if (position == 3) {
                    // Selecting the custom tab, index 3, opens the date picker anchored to the tab
                    // strip.
                    popupWindow.showAtLocation(tab, Gravity.BOTTOM | Gravity.END, 0, 0);
                }

                // Recorded so that onResume knows which fragment should re-register its filter.
                current_pager = position;

                // 增加录制模式
                if (position == 4) {
                    openRecordMode();
                } else {
                    closeRecordMode();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tab.SetOnTabClickListener(new SlidingTab.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                switch (index) {
                    case 3:
                        // Tapping the custom tab again while it is already selected fires no page
                        // change, so the click also opens the popup; onPopupWinShow ignores the
                        // call when the popup is already open.
                        onPopupWinShow();
                        break;

                }
            }
        });

    }

    private void initPopupWin() {
        View popupLayout = LayoutInflater.from(this).inflate(R.layout.play_back_date_pick, null);

        // The alpha of 230 out of 255 makes the popup background slightly see-through.
        popupLayout.getBackground().setAlpha(230);

        btn_search = (Button) popupLayout.findViewById(R.id.search_btn);
        btn_search.setOnClickListener(this);

        date_cancel = (Button) popupLayout.findViewById(R.id.date_cancel);
        date_cancel.setOnClickListener(this);

        year = (WheelView) popupLayout.findViewById(R.id.date_year);

        month = (WheelView) popupLayout.findViewById(R.id.date_month);

        day = (WheelView) popupLayout.findViewById(R.id.date_day);

        hour = (WheelView) popupLayout.findViewById(R.id.date_hour);

        minute = (WheelView) popupLayout.findViewById(R.id.date_minute);

        startTime = (EditText) popupLayout.findViewById(R.id.start_time);
        endTime = (EditText) popupLayout.findViewById(R.id.end_time);

        // TYPE_NULL keeps the soft keyboard hidden, so these fields change only through the wheels
        // via updateSearchEdit.
        startTime.setInputType(InputType.TYPE_NULL);
        startTime.setOnFocusChangeListener(this);
        endTime.setInputType(InputType.TYPE_NULL);
        endTime.setOnFocusChangeListener(this);

        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        // The base year 2010 is repeated in updateSearchEdit and updateStatus as the offset for
        // the year wheel index, so all three must change together.
        int startYear = 2010;
        int stopYear = 2036;
        year.setViewAdapter(new DateNumericAdapter(this, startYear, stopYear));
        // Each wheel index is the value minus the range minimum; for example, a current year of
        // 2024 selects item 14.
        year.setCurrentItem(curYear - startYear);
        year.addScrollingListener(scrollListener);
        year.setCyclic(true);

        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int minMonth = 1;
        int maxMonth = 12;
        month.setViewAdapter(new DateNumericAdapter(this, minMonth, maxMonth));
        month.setCurrentItem(curMonth - minMonth);
        month.addScrollingListener(scrollListener);
        month.setCyclic(true);


        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        int minDay = 1;
        int maxDay = 31;
        // The day wheel starts at 1 to 31 whatever the month; updateStatus narrows it only after a
        // wheel scrolls.
        day.setViewAdapter(new DateNumericAdapter(this, minDay, maxDay));
        day.setCurrentItem(curDay - minDay);
        day.addScrollingListener(scrollListener);
        day.setCyclic(true);

        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        int minHour = 0;
        int maxHour = 23;
        hour.setViewAdapter(new DateNumericAdapter(this, minHour, maxHour));
        hour.setCurrentItem(curHour - minHour);
        hour.addScrollingListener(scrollListener);
        hour.setCyclic(true);

        int curMinute = calendar.get(Calendar.MINUTE);
        int minMinute = 0;
        int maxMinute = 59;
        minute.setViewAdapter(new DateNumericAdapter(this, minMinute, maxMinute));
        minute.setCurrentItem(curMinute - minMinute);
        minute.addScrollingListener(scrollListener);
        minute.setCyclic(true);

        popupWindow = new WrapPopupWindow(this);
        popupWindow.setContentView(popupLayout);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
    }

    private void regFilter() {
    }

    @Override
    public int getActivityInfo_2() {
        return 100861;
    }

    /**
     * Maps pager positions 0 to 3 to fragments asked for 1, 3, 30 and 0 days, and keeps a
     * reference to each fragment for onResume and onClick.
     */
    class myPagerAdapter extends FragmentStatePagerAdapter {
        String[] titles = {
                CloudPlayBackManagerActivity.this.getResources().getString(R.string.one_day),
                CloudPlayBackManagerActivity.this.getResources().getString(R.string.three_day),
                CloudPlayBackManagerActivity.this.getResources().getString(R.string.one_month),
                CloudPlayBackManagerActivity.this.getResources().getString(R.string.customize)
        };

        public myPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Four titles give four pages, so getItem only ever sees positions 0 to 3.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    oneDayFragment = CloudPlayBackManagerFragment.newInstance(contact, 1);
                    return oneDayFragment;
                case 1:
                    threeDayFragment = CloudPlayBackManagerFragment.newInstance(contact, 3);
                    return threeDayFragment;
                case 2:
                    oneMonthFragment = CloudPlayBackManagerFragment.newInstance(contact, 30);
                    return oneMonthFragment;
                case 3:
                    customFragment = CloudPlayBackManagerFragment.newInstance(contact, 0);
                    return customFragment;
                default:
                    break;
            }
            return null;
        }

        /**
         * FragmentStatePagerAdapter can restore a saved fragment without calling getItem, so the
         * custom fragment reference is refreshed from the returned item; the other three
         * references are not refreshed here.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 3) {
                customFragment = (CloudPlayBackManagerFragment) item;
            }
            return item;
        }

    }

    /**
     * Defaults to 0, which equals START_TIME, so the start field is written until the end field
     * changes focus.
     */
    int focusedTimeIndex;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.start_time:
                focusedTimeIndex = START_TIME;
                startTime.setTextColor(Color.BLUE);
                startTime.setHintTextColor(Color.BLUE);
                endTime.setTextColor(Color.BLACK);
                endTime.setHintTextColor(Color.BLACK);
                break;
            case R.id.end_time:
                focusedTimeIndex = END_TIME;
                startTime.setTextColor(Color.BLACK);
                startTime.setHintTextColor(Color.BLACK);
                endTime.setTextColor(Color.BLUE);
                endTime.setHintTextColor(Color.BLUE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                // Sends the raw field text in the yyyy-MM-dd HH:mm form that updateSearchEdit
                // builds, or whatever the field held before any scroll.
                customFragment.customSearch(startTime.getText().toString(), endTime.getText().toString(), contact);
                popupWindow.dismiss();
                break;
            case R.id.date_cancel:
                // Cancel tells the custom fragment that the picker is closing before the popup is
                // dismissed.
                customFragment.showPopupDismiss();
                popupWindow.dismiss();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;

        }
    }

    @Override
    public void onPopupWinShow() {
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(tab, Gravity.BOTTOM | Gravity.END, 0, 0);
        }
    }

    CloudPlayBackManagerFragment oneDayFragment;
    CloudPlayBackManagerFragment threeDayFragment;
    CloudPlayBackManagerFragment oneMonthFragment;
    CloudPlayBackManagerFragment customFragment;

    @Override
    protected final void onPause() {
        super.onPause();
        // Clears every pending callback on this handler, which cancels the delayed filter
        // registration from onResume if the pause comes within 500 ms.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Passes 1 to the P2P mute call each time the screen resumes.
        P2pJni.P2PMediaSetMute(1);
        // After 500 ms, only the fragment on the current page registers its filter; a null check
        // covers pages whose fragment reference was never set.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (current_pager) {
                    case 0:
                        if (oneDayFragment != null)
                            oneDayFragment.regFilter();
                        break;
                    case 1:
                        if (threeDayFragment != null)
                            threeDayFragment.regFilter();
                        break;
                    case 2:
                        if (oneMonthFragment != null)
                            oneMonthFragment.regFilter();
                        break;
                    case 3:
                        if (customFragment != null)
                            customFragment.regFilter();
                        break;
                }
            }
        }, 500);

    }

    private boolean wheelScrolled = false;

    /**
     * Both the start and the end of a scroll recompute the day range first and then rebuild the
     * time text from the wheel positions.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
            wheelScrolled = true;
            updateStatus();
            updateSearchEdit();
        }

        public void onScrollingFinished(WheelView wheel) {
            wheelScrolled = false;
            updateStatus();
            updateSearchEdit();
        }
    };

    /**
     * Converts wheel indexes to values (year index plus 2010, month and day index plus 1, hour and
     * minute as they are) and zero-pads each to two digits; for example, indexes 14, 2, 4, 9 and
     * 30 give "2024-03-05 09:30".
     */
    public void updateSearchEdit() {
        Timestamp curTime = new Timestamp(System.currentTimeMillis());
        int curYear = 2010 + year.getCurrentItem();
        int curMonth = month.getCurrentItem() + 1;
        int curDay = day.getCurrentItem() + 1;
        int curHour = hour.getCurrentItem();
        int curMinute = minute.getCurrentItem();

        StringBuilder date = new StringBuilder();

        //Year
        date.append(curYear).append("-");

        //Month
        if (curMonth < 10)
            date.append("0").append(curMonth).append("-");
        else
            date.append(curMonth).append("-");

        //Day
        if (curDay < 10)
            date.append("0").append(curDay).append(" ");
        else
            date.append(curDay).append(" ");


        //Hour
        if (curHour < 10)
            date.append("0").append(curHour).append(":");
        else
            date.append(curHour).append(":");

        //Minute
        if (curMinute < 10)
            date.append("0").append(curMinute);
        else
            date.append(curMinute);

        // Only the field that last changed focus is overwritten; the other keeps its text.
        if (focusedTimeIndex == START_TIME)
            startTime.setText(date.toString());
        else
            endTime.setText(date.toString());
    }

    /**
     * Resizes the day wheel to the length of the selected month, scrolling the wheel first when
     * the current day falls outside the new range.
     */
    public void updateStatus() {
        int curMonth, curYear;
        curYear = 2010 + year.getCurrentItem();
        curMonth = 1 + month.getCurrentItem();
        switch (curMonth) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day.setViewAdapter(new DateNumericAdapter(this, 1, 31));
                break;
            case 2:
                boolean isLeapYear = false;
                // Century years are leap years only when divisible by 400; for example, 2000 is a
                // leap year, 2100 is not, and 2024 is, being divisible by 4.
                if (curYear % 100 == 0) {
                    isLeapYear = curYear % 400 == 0 ? true : false;
                } else {
                    isLeapYear = curYear % 4 == 0 ? true : false;
                }

                if (isLeapYear) {
                    // Index 29 or above means day 30 or 31, which a 29-day February lacks.
                    if (day.getCurrentItem() > 28) {
                        day.scroll(30, 2000);
                    }
                    day.setViewAdapter(new DateNumericAdapter(this, 1, 29));
                } else {
                    // Index 28 or above means day 29 or later, past a 28-day February.
                    if (day.getCurrentItem() > 27) {
                        day.scroll(30, 2000);
                    }
                    day.setViewAdapter(new DateNumericAdapter(this, 1, 28));
                }
                break;
            default:
                // Covers April, June, September and November; index 30 is day 31.
                if (day.getCurrentItem() > 29) {
                    day.scroll(30, 2000);
                }
                day.setViewAdapter(new DateNumericAdapter(this, 1, 30));
                break;
        }
    }

    /**
     * 增加录制模式
     */
    public void openRecordMode() {
        // The isRecordMode guard makes repeated calls harmless, and closeRecordMode mirrors it by
        // showing the bars again.
        if (isRecordMode) {
            return;
        }
        isRecordMode = true;
        // 隐藏标题栏
        rl_head.setVisibility(View.GONE);
        rl_title.setVisibility(View.GONE);

    }

    public void closeRecordMode() {
        if (!isRecordMode) {
            return;
        }
        isRecordMode = false;
        rl_head.setVisibility(View.VISIBLE);
        rl_title.setVisibility(View.VISIBLE);
    }


    @Override
    public void play(final RecordVideo recordVideo) {// 播放云端录像
        // Recordings whose path already ends in ".mp4" are skipped; otherwise muxing runs on a new
        // thread so the native call stays off the UI thread.
        if (recordVideo.getPath() != null && recordVideo.getPath().endsWith(".mp4")) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String pathname = recordVideo.getVideopath();
                // Removes the last five characters of videopath before passing the name to the
                // muxer, so the path must be at least five characters long; a nonzero result from
                // the muxer counts as failure.
                String name = pathname.substring(0, pathname.length() - 5);
                int muxer = P2pJni.P2PClientSdkVideoRecordMuxer(name);
                if (muxer != 0) {
                    T.showShort(CloudPlayBackManagerActivity.this, "failed !");
                }
            }
        }).start();
    }
}
