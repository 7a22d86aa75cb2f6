/*
 * Runs the playback screen for one device, whose Contact arrives in the launch intent, with a
 * pager for SD-card and cloud playback and a date-time wheel popup. onCreate stores the contact in
 * a static field and asks the P2P layer for more device settings; mReceiver catches the reply
 * broadcast and keeps the device subtype. It then builds the tabs and popup, sends two async
 * cloud-storage requests (the subscription flag and the plan icon) and binds AuthorizedService.
 * That service's callback fills the shared static awsS3Token and wakes any thread waiting on it.
 * onDestroy undoes the registrations and, from a background thread, reports a device operation at
 * most once per day.
 */
package com.landalia.widget.playback;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.activity.PremiumPlansActivity;
import com.landalia.adapter.DateNumericAdapter;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.CmdGetAWSTokenRes;
import com.landalia.entity.CmdGetDevPlanRes;
import com.landalia.entity.CmdGetFeatureReq;
import com.landalia.entity.CmdGetFeatureResp;
import com.landalia.entity.CmdGetFeatures;
import com.landalia.entity.CmdReportOperReq;
import com.landalia.entity.CmdReportOperResp;
import com.landalia.entity.RecordVideo;
import com.landalia.global.AccountPersist;
import com.landalia.global.AuthorizedService;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.global.PlayBackLoader;
import com.landalia.net.CMD;
import com.landalia.net.HKHttpClient;
import com.landalia.utils.FileUtils;
import com.landalia.utils.PagerAdapter;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.NormalDialog;
import com.landalia.wheel.widget.OnWheelScrollListener;
import com.landalia.wheel.widget.WheelView;
import com.landalia.widget.HeaderView;
import com.landalia.widget.SlidingTab;
import com.landalia.widget.WrapPopupWindow;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PlayBackHomeActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener,
        PlayBackManagerFragment.OnFragmentInteractionListener, PlayBackS3ManagerFragment.OnFragmentInteractionListener,
        RecordManagerFragment.OnPlayListener {
    /**
     * Simple class name, used as the log tag in the token callbacks.
     */
    private String TAG = getClass().getSimpleName();
    private ImageView btn_back;

    private RelativeLayout rl_head, rl_title;
    private SlidingTabLayout slidingTabLayout;

    private ViewPager vp;
    private SlidingTab tab;

    PlayBackSdFragment sdFragment;
    PlayBackS3Fragment s3Fragment;
    private ArrayList<Fragment> mFragments;
    /**
     * Index of the page selected last; onResume uses it to choose which fragment re-registers its
     * receiver.
     */
    private int current_pager = 0;
    /**
     * Guards openRecordMode and closeRecordMode, so repeated calls with the same mode return
     * before touching view visibility again.
     */
    private boolean isRecordMode = false;

    //弹出窗口
    private WrapPopupWindow popupWindow;
    /**
     * Set in onCreate from the intent extra "contact". Being static, each new instance overwrites
     * it. Most methods here dereference it without a null check, so the extra must be present.
     */
    public static Contact contact;
    private ImageView cloud_type;
    private TextView header_tv_name;
    private HeaderView header_img;

    private EditText startTime;
    private EditText endTime;
    public WheelView year;
    public WheelView month;
    public WheelView day;
    public WheelView hour;
    public WheelView minute;
    private Button date_cancel;
    private Button btn_search;


    private Handler handler = new Handler();
    private PagerAdapter pagerAdapter;
    private boolean isRegFilter;
    Context mContext;


    /**
     * One object serves as both the token holder and the monitor. The service callback copies
     * fields into this existing instance instead of replacing the reference. Replacing it would
     * leave any thread waiting on the old instance never notified.
     */
    public static CmdGetAWSTokenRes awsS3Token = new CmdGetAWSTokenRes();
    /**
     * Set true on success and on failure alike, so it only signals that a reply arrived, not that
     * the token is usable; nothing here resets it to false.
     */
    public static boolean isTokenReturn;
    /**
     * Stays false until getDevicePlan's response marks an auto-renew product. It is read when the
     * plan icon is clicked, not when the listener is built, so a late response still counts.
     */
    boolean isSubscription = false;


    /**
     * True between connection and disconnection; onDestroy unbinds only when it is set.
     */
    private boolean mBound = false;


    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder binder) {
            // The cast assumes the service returns its local AuthorizedBinder, so the service must
            // run in this process.
            AuthorizedService authorizedService = ((AuthorizedService.AuthorizedBinder) binder).getService();
            mBound = true;
            // A token is requested once per connection. Both outcomes lock awsS3Token, update it
            // and call notifyAll, so a waiter is never left blocked by a failed request.
            authorizedService.requestAuthorized(new AuthorizedService.OnTokenCallback() {
                @Override
                public void onSuccess(CmdGetAWSTokenRes res, DeviceCloudConfig config) {
                    synchronized (awsS3Token) {
                        Log.i(TAG, "get token successful");
                        isTokenReturn = true;
                        // Only the success path sets cloudMaster; on failure it keeps its previous
                        // value, initially the empty string.
                        cloudMaster = config.masterAccount;
                        awsS3Token.setSessionToken(res.getSessionToken());
                        awsS3Token.setSessionKey(res.getSessionKey());
                        awsS3Token.setSessionId(res.getSessionId());
                        awsS3Token.setRegion(res.getRegion());
                        awsS3Token.notifyAll();
                    }
                }

                @Override
                public void onFailed(int code) {
                    synchronized (awsS3Token) {
                        Log.e(TAG, "get token failed");
                        isTokenReturn = true;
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

    public static String cloudMaster = "";

    /**
     * Must run after setContentView and after contact is assigned, because it reads
     * contact.contactId and contact.contactName. The page listener uses popupWindow, which
     * initPopupWin creates afterwards. This works only because page selection happens after
     * onCreate returns.
     */
    private void initComponent() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        cloud_type = (ImageView) findViewById(R.id.cloud_type);

        rl_head = (RelativeLayout) findViewById(R.id.header_bar);
        rl_title = (RelativeLayout) findViewById(R.id.layout_title);

        header_img = (HeaderView) findViewById(R.id.header_img);
        header_img.updateImage(contact.contactId, false);
        header_img.setTransitionName("sharedImage");
        header_tv_name = (TextView) findViewById(R.id.contactName);
        header_tv_name.setText(contact.contactName);

        vp = (ViewPager) findViewById(R.id.viewPager);
        // A limit of 3 is more than the two pages, so neither fragment is torn down when switching
        // tabs.
        vp.setOffscreenPageLimit(3);
        // The adapter's getItem stores each fragment it creates in sdFragment or s3Fragment, which
        // onResume relies on.
        vp.setAdapter(new myPagerAdapter(getSupportFragmentManager()));
        tab = (SlidingTab) findViewById(R.id.tabs);
        tab.setShouldExpand(true);
        tab.setTabPaddingLeftRight(20);
        tab.setTextColor(getResources().getColor(R.color.colorTitleText));
        tab.setIndicatorColor(getResources().getColor(R.color.text_color_blue));
        tab.setDividerColor(getResources().getColor(R.color.colorTitleText));
        tab.setIndicatorHeight(10);
        tab.setViewPager(vp);
        tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 3 shows the date popup, and selecting page 4 enters record mode.
                // Any other page leaves record mode, so it is restored whenever the user moves
                // elsewhere.
                if (position == 3) {
                    popupWindow.showAtLocation(tab, Gravity.END | Gravity.BOTTOM, 0, 0);
                }
                current_pager = position;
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
        // Clicking tab 3 goes through onPopupWinShow, which skips the call if the popup is already
        // visible.
        tab.SetOnTabClickListener(new SlidingTab.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                if (index == 3) {
                    onPopupWinShow();
                }
            }
        });


    }

    /**
     * Fixed value handed to BaseActivity through this override.
     */
    @Override
    public int getActivityInfo_2() {
        return 100861;
    }


    /**
     * Wheel items are zero-based and map to values by fixed offsets: year item = year − 2010,
     * month item = month − 1, day item = day − 1, hour and minute item = value. For example,
     * 2024-03-05 14:07 sets items 14, 2, 4, 14 and 7.
     */
    private void initPopupWin() {
        View popview = LayoutInflater.from(this).inflate(R.layout.play_back_date_pick, null);
        // An alpha of 230 out of 255 makes the popup background about 90% opaque.
        popview.getBackground().setAlpha(230);

        btn_search = (Button) popview.findViewById(R.id.search_btn);
        btn_search.setOnClickListener(this);
        date_cancel = (Button) popview.findViewById(R.id.date_cancel);
        date_cancel.setOnClickListener(this);
        year = (WheelView) popview.findViewById(R.id.date_year);
        month = (WheelView) popview.findViewById(R.id.date_month);
        day = (WheelView) popview.findViewById(R.id.date_day);
        hour = (WheelView) popview.findViewById(R.id.date_hour);
        minute = (WheelView) popview.findViewById(R.id.date_minute);
        startTime = (EditText) popview.findViewById(R.id.start_time);
        endTime = (EditText) popview.findViewById(R.id.end_time);

        // TYPE_NULL keeps the soft keyboard away, so these fields are filled only by
        // updateSearchEdit. The focus listener decides which of the two receives the text.
        startTime.setInputType(InputType.TYPE_NULL);
        startTime.setOnFocusChangeListener(this);
        endTime.setInputType(InputType.TYPE_NULL);
        endTime.setOnFocusChangeListener(this);


        Calendar c = Calendar.getInstance();

        int curYear = c.get(Calendar.YEAR);
        year.setViewAdapter(new DateNumericAdapter(this, 2010, 2036));
        year.setCurrentItem(curYear - 2010);
        year.addScrollingListener(wheelScrollListener);
        // Cyclic wheels wrap, so scrolling past 2036 continues at 2010, and past 12 at 1.
        year.setCyclic(true);

        int curMonth = c.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
        month.setViewAdapter(new DateNumericAdapter(this, 1, 12));
        month.setCurrentItem(curMonth - 1);
        month.addScrollingListener(wheelScrollListener);
        month.setCyclic(true);

        int curDate = c.get(Calendar.DATE);
        day.setViewAdapter(new DateNumericAdapter(this, 1, 31));
        day.setCurrentItem(curDate - 1);
        day.addScrollingListener(wheelScrollListener);
        day.setCyclic(true);

        int curHour = c.get(Calendar.HOUR_OF_DAY);
        hour.setViewAdapter(new DateNumericAdapter(this, 0, 23));
        hour.setCurrentItem(curHour);
        hour.addScrollingListener(wheelScrollListener);
        hour.setCyclic(true);

        int curMinu = c.get(Calendar.MINUTE);
        minute.setViewAdapter(new DateNumericAdapter(this, 0, 59));
        minute.setCurrentItem(curMinu);
        minute.addScrollingListener(wheelScrollListener);
        minute.setCyclic(true);

        // Not focusable, so the popup does not take input focus from the window under it. Outside
        // touches are still delivered to it.
        popupWindow = new WrapPopupWindow(this);
        popupWindow.setContentView(popview);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
    }


    /**
     * Values for editTimeIndex. Its default of 0 equals START_TIME, so wheel changes fill the
     * start field until the end field gains focus.
     */
    public final static int START_TIME = 0;
    public final static int END_TIME = 1;
    int editTimeIndex;

    /**
     * 检查Popwindow各个Wheel变动状态
     */
    public void updateStatus() {
        int year_num = year.getCurrentItem() + 2010;
        int month_num = month.getCurrentItem() + 1;
        if (month_num == 1 || month_num == 3 || month_num == 5 || month_num == 7
                || month_num == 8 || month_num == 10 || month_num == 12) {
            day.setViewAdapter(new DateNumericAdapter(this, 1, 31));
        } else if (month_num == 2) {
            // && binds tighter than ||, so a year is leap when it is divisible by 4 but not by
            // 100, or divisible by 400. For example, 2024 gives 29 days and 2023 gives 28.
            if (year_num % 4 == 0 && year_num % 100 != 0 || year_num % 400 == 0) {
                if (day.getCurrentItem() > 28) {
                    day.scroll(30, 2000);
                }
                day.setViewAdapter(new DateNumericAdapter(this, 1, 29));
            } else {
                // Item 27 is day 28. For February 2023 with day item 30 (the 31st), 30 > 27, so
                // the wheel scrolls before the 1..28 adapter is set.
                if (day.getCurrentItem() > 27) {
                    day.scroll(30, 2000);
                }
                day.setViewAdapter(new DateNumericAdapter(this, 1, 28));
            }
        } else {
            if (day.getCurrentItem() > 29) {
                day.scroll(30, 2000);
            }

            day.setViewAdapter(new DateNumericAdapter(this, 1, 30));
        }
    }

    /**
     * Time search edittext setclick
     */
    public void updateSearchEdit() {
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        int year_num = year.getCurrentItem() + 2010;
        int month_num = month.getCurrentItem() + 1;
        int day_num = day.getCurrentItem() + 1;
        int hour_num = hour.getCurrentItem();
        int minu_num = minute.getCurrentItem();
        StringBuilder time = new StringBuilder();
        time.append(year_num);
        time.append('-');
        if (month_num < 10) {
            time.append("0");
            time.append(month_num);
            time.append('-');
        } else {
            time.append(month_num);
            time.append('-');
        }
        if (day_num < 10) {
            time.append("0");
            time.append(day_num);
            time.append(' ');
        } else {
            time.append(day_num);
            time.append(' ');
        }
        if (hour_num < 10) {
            time.append("0");
            time.append(hour_num);
            time.append(':');
        } else {
            time.append(hour_num);
            time.append(':');
        }
        if (minu_num < 10) {
            time.append("0");
            time.append(minu_num);
        } else {
            time.append(minu_num);
        }

        // Anything other than START_TIME writes to the end field.
        if (editTimeIndex == START_TIME) {
            startTime.setText(time.toString());
        } else {
            endTime.setText(time.toString());
        }

    }

    /**
     * True while any wheel is moving; this listener is the only place that writes it.
     */
    private boolean wheelScrolled = false;
    /**
     * All five wheels share this listener. Both events run updateStatus before updateSearchEdit,
     * so the day range is corrected before the text is formatted.
     */
    OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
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
     * Callback from the manager fragments. The isShowing check keeps the popup from being shown a
     * second time over itself.
     */
    @Override
    public void onPopupWinShow() {
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(tab, Gravity.END | Gravity.BOTTOM, 0, 0);
        }
    }

    public Contact getContact() {
        return contact;
    }

    /**
     * Only the back button has a case here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * requestFeature must come before setContentView, because Android throws once content is set.
     * contact must be read before the P2P call, initComponent and both HTTP requests, since each
     * uses it.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.activity_playback_home);
        mContext = this;
        contact = (Contact) getIntent().getSerializableExtra("contact");
        // The answer comes back asynchronously as the RET_GET_MORE_SETTINGS broadcast that
        // mReceiver handles.
        P2pJni.P2PClientSdkGetMoreSettings(contact.contactId, contact.contactPassword, 74837);
        initComponent();
        initPopupWin();
        regFilter();
        // Paired with release() in onDestroy.
        PlayBackLoader.getInstance().init(this);
        getDevicePlan();
        getDeviceFeatureType(contact.contactId);
        // The service receives the contact and the stored user id as extras. BIND_AUTO_CREATE
        // creates it if it is not running, and mConnection then requests the token.
        Intent authorizedIntent = new Intent(this, AuthorizedService.class);
        String userId = AccountPersist.getInstance().getUserId(this);
        authorizedIntent.putExtra("contact", contact);
        authorizedIntent.putExtra("userId", userId);
        bindService(authorizedIntent, mConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * pushDevInfo is called last and runs on its own thread. It reads contact, mContext and
     * device_subtype after the activity has been torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegFilter();
        PlayBackLoader.getInstance().release();
        if (mBound) {
            unbindService(mConnection);
        }
        pushDevInfo();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Mutes P2P media output each time the screen resumes.
        P2pJni.P2PMediaSetMute(1);
        // After 500 ms the visible fragment re-registers its receiver. onPause removes all pending
        // callbacks, so a pause within that window cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (current_pager == 0) {
                    if (sdFragment != null) {
                        sdFragment.regFilter();
                    }
                } else if (current_pager == 1) {
                    if (s3Fragment != null) {
                        s3Fragment.regFilter();
                    }
                }
            }
        }, 500);
        // The short-video cache folder is cleared off the main thread because it touches the file
        // system.
        new Thread() {
            @Override
            public void run() {
                File shortVideoFiles = new File(FileUtils.initPath() + "/hikam_shortav");
                clearCacheFile(shortVideoFiles);
            }
        }.start();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Passing null removes every pending callback and message, including the delayed
        // re-registration from onResume.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Record mode hides the header and title bars; closeRecordMode shows them again.
     */
    public void openRecordMode() {
        if (isRecordMode) {
            return;
        }
        isRecordMode = true;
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


    /**
     * Two pages whose count comes from titles. The default branch of getItem returns null, but it
     * is unreachable because getCount is 2. FragmentStatePagerAdapter may call getItem again after
     * restoring state, which refreshes the stored fragment references.
     */
    class myPagerAdapter extends FragmentStatePagerAdapter {
        String titles[] = new String[]{getResources().getString(R.string.playback_sdcard),
                getResources().getString(R.string.playback_cloud)};

        public myPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    sdFragment = PlayBackSdFragment.newInstance(contact);
                    fragment = sdFragment;
                    break;
                case 1:
                    s3Fragment = PlayBackS3Fragment.newInstance(contact);
                    fragment = s3Fragment;

                    break;
                default:
                    break;

            }

            return fragment;
        }


        @Override
        public CharSequence getPageTitle(int position) { // 标题
            return titles[position];
        }
    }

    /**
     * Acts only when the record has no path or its path does not end in ".mp4". The raw recording
     * is then muxed on a background thread.
     */
    @Override
    public void play(RecordVideo recordVideo) {
        if (recordVideo.getPath() == null || !recordVideo.getPath().endsWith(".mp4")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Drops the last five characters of getVideopath. For example, a 20-character
                    // path becomes its first 15 characters. This requires a non-null path of at
                    // least five characters.
                    String videoPath = recordVideo.getVideopath().substring(0, recordVideo.getVideopath().length() - 5);
                    // A non-zero return from the muxer is reported to the user as a short "failed
                    // !" message.
                    int state = P2pJni.P2PClientSdkVideoRecordMuxer(videoPath);
                    if (state != 0) {
                        T.showShort(PlayBackHomeActivity.this, "failed !");
                    }
                }
            }).start();
        }
    }


    /**
     * hasFocus is not checked, so the index and colours follow whichever field's listener fired
     * last. The active field turns blue and the other black.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.start_time:
                editTimeIndex = START_TIME;
                startTime.setTextColor(Color.BLUE);
                startTime.setHintTextColor(Color.BLUE);
                endTime.setTextColor(Color.BLACK);
                endTime.setHintTextColor(Color.BLACK);
                break;
            case R.id.end_time:
                editTimeIndex = END_TIME;
                startTime.setTextColor(Color.BLACK);
                startTime.setHintTextColor(Color.BLACK);
                endTime.setTextColor(Color.BLUE);
                endTime.setHintTextColor(Color.BLUE);
                break;
        }
    }

    /**
     * Stays -1 until a successful settings broadcast arrives; pushDevInfo sends nothing while it
     * is -1.
     */
    public static int device_subtype = -1;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A result of 0 means success. Only args2, the subtype, is kept; args1 and args3 are
            // read into locals and discarded.
            if (action.equals("com.hikam.pro.RET_GET_MORE_SETTINGS")) {
                int res = intent.getIntExtra("result", -1);
                if (res == 0) {
                    int _channel = intent.getIntExtra("args1", 0);
                    int subtype = intent.getIntExtra("args2", 0);
                    device_subtype = subtype;
                    int ice_scene = intent.getIntExtra("args3", 0);
                }
            }

        }
    };

    /**
     * Registration goes through mContext, which is this activity. isRegFilter makes unRegFilter a
     * no-op on a second call, because Android throws when unregistering a receiver that is not
     * registered.
     */
    private void regFilter() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.hikam.pro.RET_GET_MORE_SETTINGS");
        mContext.registerReceiver(mReceiver, myIntentFilter);
        isRegFilter = true;
    }


    public void unRegFilter() {
        if (isRegFilter) {
            mContext.unregisterReceiver(mReceiver);
            isRegFilter = false;
        }
    }


    /**
     * Called from HTTP callback threads, so all view work is posted to the UI thread. Feature
     * values 0, 7, 14, 30 and 60 choose an icon and a click action. Any other value only makes the
     * icon visible, with no new drawable or listener.
     */
    private void updateCloudIv(final int feature, final String date) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cloud_type.setVisibility(View.VISIBLE);
                switch (feature) {
                    case 0:
                        cloud_type.setImageDrawable(getResources().getDrawable(R.drawable.cloudplan0d));
                        cloud_type.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When Utils.isDe is true, the click opens PremiumPlansActivity
                                // with the feature, the validity date and the current
                                // isSubscription. Otherwise it shows the tip text that matches the
                                // plan.
                                if (Utils.isDe(PlayBackHomeActivity.this)) {
                                    PremiumPlansActivity.start(mContext, contact, feature, date, isSubscription);
                                } else {
                                    new NormalDialog(mContext).showTipDialog(mContext.getResources().getString(R.string.playback_no_tips));
                                }
                            }
                        });
                        break;
                    case 7:
                        cloud_type.setImageDrawable(getResources().getDrawable(R.drawable.cloudplan7d));
                        cloud_type.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Utils.isDe(PlayBackHomeActivity.this)) {
                                    PremiumPlansActivity.start(mContext, contact, feature, date, isSubscription);
                                } else {
                                    new NormalDialog(mContext).showTipDialog(mContext.getResources().getString(R.string.playback_7d_tips));
                                }

                            }
                        });
                        break;
                    case 14:
                        cloud_type.setImageDrawable(getResources().getDrawable(R.drawable.cloudplan14d));
                        cloud_type.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Utils.isDe(PlayBackHomeActivity.this)) {
                                    PremiumPlansActivity.start(mContext, contact, feature, date, isSubscription);
                                } else {
                                    new NormalDialog(mContext).showTipDialog(mContext.getResources().getString(R.string.playback_14d_tips));
                                }

                            }
                        });
                        break;
                    case 30:
                        cloud_type.setImageDrawable(getResources().getDrawable(R.drawable.cloudplan30d));
                        cloud_type.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Utils.isDe(PlayBackHomeActivity.this)) {
                                    PremiumPlansActivity.start(mContext, contact, feature, date, isSubscription);
                                } else {
                                    new NormalDialog(mContext).showTipDialog(mContext.getResources().getString(R.string.playback_30d_tips));
                                }

                            }
                        });
                        break;
                    case 60:
                        cloud_type.setImageDrawable(getResources().getDrawable(R.drawable.cloudplan60d));
                        cloud_type.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Utils.isDe(PlayBackHomeActivity.this)) {
                                    PremiumPlansActivity.start(mContext, contact, feature, date, isSubscription);
                                } else {
                                    new NormalDialog(mContext).showTipDialog(mContext.getResources().getString(R.string.playback_60d_tips));
                                }
                            }
                        });
                        break;
                    default:
                        break;

                }
            }
        });

    }


    /**
     * Sends app_get_feature_req for the short form of this device id. Only an HTTP 200 reply with
     * result_code 0 and a non-null result_info updates the icon. Network failures are ignored and
     * not retried.
     */
    private void getDeviceFeatureType(String devId) {
        String service_token = "SERVICE_TOKEN_PLACEHOLDER";
        String date_time = CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS");
        // The current time in milliseconds serves as the message id.
        long message_id = System.currentTimeMillis();
        String message_cmd = "app_get_feature_req";
        CmdGetFeatureReq cmd = new CmdGetFeatureReq();
        cmd.setMessage_id(message_id);
        cmd.setDate_time(date_time);
        cmd.setService_token(service_token);
        cmd.setMessage_cmd(message_cmd);
        CmdGetFeatureReq.CmdParamBean cmdParamBean = new CmdGetFeatureReq.CmdParamBean();
        cmdParamBean.setDevice_id(Utils.showShortDevID(devId));
        cmd.setCmd_param(cmdParamBean);
        HKHttpClient.getInstance().asyncPost(cmd, CMD.URL_CLOUD_STORAGE, new HKHttpClient.HKCallback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        try {
                            String resStr = responseBody.string();
                            if (resStr != null) {
                                Gson gson = new Gson();
                                CmdGetFeatureResp cmd = gson.fromJson(resStr, CmdGetFeatureResp.class);
                                int result = cmd.getResult_code();
                                if (result == 0) {
                                    CmdGetFeatureResp.ResultInfoBean resultInfoBean = cmd.getResult_info();
                                    if (resultInfoBean == null) {
                                        return;
                                    }
                                    int res = resultInfoBean.getFeature_type();
                                    String date = resultInfoBean.getPeriod_validity();
                                    updateCloudIv(res, date);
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

    /**
     * Asks for the features of every device in FList, then looks only at the entry whose device_id
     * matches this contact's short id. If no entry matches, nothing changes.
     */
    private void getDevicePlan() {
        String service_token = "SERVICE_TOKEN_PLACEHOLDER";
        String date_time = CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS");
        Long message_id = System.currentTimeMillis();
        String message_cmd = "app_get_features_req";
        CmdGetFeatures cmd = new CmdGetFeatures();
        cmd.setService_token(service_token);
        cmd.setDate_time(date_time);
        cmd.setMessage_id(message_id);
        cmd.setMessage_cmd(message_cmd);
        ArrayList<String> devIds = new ArrayList<>();
        for (int i = 0; i < FList.getInstance().size(); i++) {
            // This loop variable shadows the static contact field. The response callback below
            // uses the static field, which is the device this screen shows.
            Contact contact = FList.getInstance().get(i);
            devIds.add(Utils.showShortDevID(contact.contactId));
        }
        CmdGetFeatures.CmdParamBean bean = new CmdGetFeatures.CmdParamBean();
        bean.setDevice_ids(devIds);
        cmd.setCmd_param(bean);
        HKHttpClient.getInstance().asyncPost(cmd, CMD.URL_CLOUD_STORAGE, new HKHttpClient.HKCallback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        try {
                            String resStr = responseBody.string();
                            if (resStr != null) {
                                Gson gson = new Gson();
                                CmdGetDevPlanRes cmd = gson.fromJson(resStr, CmdGetDevPlanRes.class);
                                if (cmd.getResult_code() == 0) {
                                    if (cmd.getResult_info() == null) {
                                        return;
                                    }
                                    CmdGetDevPlanRes.ResultInfoBean.DeviceFeaturesBean resultInfoBean = null;
                                    for (int i = 0; i < cmd.getResult_info().getDevice_features().size(); i++) {
                                        if (cmd.getResult_info().getDevice_features().get(i).getDevice_id().equals(Utils.showShortDevID(contact.contactId))) {
                                            resultInfoBean = cmd.getResult_info().getDevice_features().get(i);
                                            break;
                                        }
                                    }
                                    if (resultInfoBean == null) {
                                        return;
                                    }
                                    // The product id is split on "_" and only the last segment is
                                    // checked. For example, "plan_30d_autorenew" ends in
                                    // "autorenew" and sets the flag, while "plan_30d" ends in
                                    // "30d" and leaves it false. A last segment containing
                                    // "autorenew2" also sets it.
                                    if (resultInfoBean.getProduct_id() != null && !resultInfoBean.getProduct_id().equals("")) {
                                        String[] proStr = resultInfoBean.getProduct_id().split("_");
                                        if (proStr[proStr.length - 1].equals("autorenew")) {
                                            isSubscription = true;
                                        } else if (proStr[proStr.length - 1].contains("autorenew2")) {
                                            isSubscription = true;
                                        }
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

    /**
     * Runs on a new thread. It returns early when the subtype is unknown, or when the
     * shared-preferences flag for this contact and today's "yyyy-MM-dd" date is already set.
     * Otherwise it posts an app_report_oper_req with the locale, model, subtype and short device
     * id.
     */
    private void pushDevInfo() {
        new Thread() {
            @Override
            public void run() {
                if (device_subtype == -1) {
                    return;
                }
                /**report device infomation**/
                final String date = CMD.getDateTime("yyyy-MM-dd");
                // The flag key combines the contact id and the day, so each device is reported at
                // most once per calendar day.
                boolean flag = SharedPreferencesManager.getInstance().getReportDeviceOperFlag(mContext, contact.contactId, date);
                if (flag) {
                    return;
                }
                // Language and country come from the current resource configuration, for example
                // "de" and "DE".
                Locale locale = getResources().getConfiguration().locale;
                String language = locale.getLanguage();
                String country = locale.getCountry();

                CmdReportOperReq cmd = new CmdReportOperReq();
                String service_token = "SERVICE_TOKEN_PLACEHOLDER";
                String date_time = CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS");
                long message_id = System.currentTimeMillis();
                String message_cmd = "app_report_oper_req";
                cmd.setService_token(service_token);
                cmd.setDate_time(date_time);
                cmd.setMessage_id(message_id);
                cmd.setMessage_cmd(message_cmd);

                CmdReportOperReq.CmdParamBean cmdParamBean = new CmdReportOperReq.CmdParamBean();
                cmdParamBean.setApp_account(NpcCommon.mThreeNum);
                cmdParamBean.setApp_type("Android");
                cmdParamBean.setApp_lang(language);
                cmdParamBean.setApp_region(country);
                cmdParamBean.setDevice_model(contact.contactModel);
                cmdParamBean.setSub_type(device_subtype);
                cmdParamBean.setDevice_id(Utils.showShortDevID(contact.contactId));
                cmdParamBean.setOper_type(2);
                cmdParamBean.setOper_date(date);
                cmd.setCmd_param(cmdParamBean);

                HKHttpClient.getInstance().asyncPost(cmd, CMD.URL_CLOUD_STORAGE, new HKHttpClient.HKCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.code() == 200) {
                            ResponseBody responseBody = response.body();
                            if (responseBody != null) {
                                try {
                                    String resStr = responseBody.string();
                                    if (resStr != null) {
                                        Gson gson = new Gson();
                                        CmdReportOperResp cmd = gson.fromJson(resStr, CmdReportOperResp.class);
                                        // Gson returns null for an empty body, which maps to -1
                                        // here. Only result 0 sets the daily flag, so a failed
                                        // report is tried again at the next onDestroy that day.
                                        int result = cmd == null ? -1 : cmd.getResult_code();
                                        if (result == 0) {
                                            SharedPreferencesManager.getInstance().setReportDeviceOperFlag(mContext, contact.contactId, date, true);
                                        }
                                    }
                                } catch (IOException | JsonParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                });
            }
        }.start();

    }

    /**
     * Deletes the plain files directly inside the folder and skips subdirectories. The recursive
     * call on a plain file does nothing, because listFiles returns null for a non-directory. A
     * missing folder also gives null, so nothing happens. A file that fails to delete is left in
     * place without any error.
     */
    private void clearCacheFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    continue;
                } else if (f.exists()) {
                    clearCacheFile(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }

                }
            }
        }

    }


}
