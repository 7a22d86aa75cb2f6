/*
 * Hosts SD-card playback for one camera in a single-page pager. onCreate requests content
 * transitions before setting the layout, then initData reads the CameraInfo from the intent and
 * hands it to the FenrofenUser singleton, and initComponent connects the pager and tabs. finish
 * asks the singleton's device controller to stop its connection. onDestroy starts a background
 * thread that reports a device operation to the cloud storage endpoint, using a SharedPreferences
 * flag keyed by device and day so that a successful report is sent only once per device per day.
 */
package com.landalia.widget.meariplayback;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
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

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.CmdReportOperReq;
import com.landalia.entity.CmdReportOperResp;
import com.landalia.entity.RecordVideo;
import com.landalia.global.NpcCommon;
import com.landalia.net.CMD;
import com.landalia.net.HKHttpClient;
import com.landalia.utils.PagerAdapter;
import com.landalia.wheel.widget.WheelView;
import com.landalia.widget.HeaderView;
import com.landalia.widget.SlidingTab;
import com.landalia.widget.WrapPopupWindow;
import com.landalia.widget.playback.PlayBackManagerFragment;
import com.landalia.widget.playback.PlayBackS3ManagerFragment;
import com.landalia.widget.playback.RecordManagerFragment;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Implements several listener interfaces; among them, only the back button's onClick and the popup
 * and focus handlers have bodies that act.
 */
public class FenrofenPlayBackHomeActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener, PlayBackManagerFragment.OnFragmentInteractionListener, PlayBackS3ManagerFragment.OnFragmentInteractionListener, RecordManagerFragment.OnPlayListener{
    private String TAG = this.getClass().getSimpleName();
    private SlidingTabLayout slidingTabLayout;
    private PagerAdapter pagerAdapter;
    private SlidingTab tab;
    private ViewPager vp;
    private HeaderView header_img;
    private TextView header_tv_name;
    Context mContext;
    private RelativeLayout rl_head, rl_title;
    private WrapPopupWindow popupWindow;
    private ImageView btn_back;
    private ImageView cloud_type;
    private int current_pager = 0;
    private Button date_cancel;
    public WheelView year;
    public WheelView month;
    public WheelView day;
    public WheelView hour;
    public WheelView minute;
    private EditText startTime;
    private EditText endTime;
    private Button btn_search;
    private ArrayList<Fragment> mFragments;
    /**
     * Set only when the intent carries extras. It is shared by the pager page, the singleton and
     * the report thread.
     */
    CameraInfo cameraInfo;
    /**
     * Holds the page instance most recently built by getItem.
     */
    FenrofenPlayBackSdFragment sdFragment;
    private boolean isRecordMode = false;
    public static final int START_TIME = 0;
    public static final int END_TIME = 1;
    private Handler handler = new Handler();

    private void initComponent() {
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        cloud_type = (ImageView) findViewById(R.id.cloud_type);
        vp = (ViewPager) findViewById(R.id.viewPager);
        // Keeps up to three pages on each side of the current one alive; the single page here is
        // never dropped.
        vp.setOffscreenPageLimit(3);
        vp.setAdapter(new myPagerAdapter(getSupportFragmentManager()));
        tab = (SlidingTab) findViewById(R.id.tabs);
        tab.setShouldExpand(true);
        tab.setTabPaddingLeftRight(20);
        tab.setTextColor(getResources().getColor(R.color.colorTitleText));
        tab.setIndicatorColor(getResources().getColor(R.color.text_color_blue));
        tab.setDividerColor(getResources().getColor(R.color.colorTitleText));
        // The indicator bar here is 10 pixels tall.
        tab.setIndicatorHeight(10);
        tab.setViewPager(vp);
        tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 3) {
                    popupWindow.showAtLocation(tab,
                            Gravity.END | Gravity.BOTTOM, 0, 0);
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
        tab.SetOnTabClickListener(new SlidingTab.OnTabClickListener() {
            @Override
            public void onTabClick(int pos) {
                if (pos == 3) {
                    onPopupWinShow();
                }
            }
        });

    }

    private void initData() {
        // Without extras, cameraInfo stays null and the singleton's camera is left unchanged.
        if (getIntent().getExtras() != null) {
            cameraInfo = (CameraInfo)getIntent().getExtras().getSerializable("cameraInfo");
            // Publishing the camera on the FenrofenUser singleton lets other code, such as the
            // controller used in stopConnect, work against the same device.
            FenrofenUser.getInstance().setCameraInfo(cameraInfo);
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if a feature is
        // requested after content has been added.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.activity_playback_home);
        // Kept so the report thread started from onDestroy can reach SharedPreferences.
        mContext = this;
        // initData runs before initComponent so the camera is already loaded when the adapter
        // builds its page.
        initData();
        initComponent();
        regFilter();
    }

    private void regFilter() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The back button follows the same path as the system back key.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The report is started after super.onDestroy on its own thread, which keeps a reference
        // to this activity until it finishes.
        pushDevInfo();
    }

    @Override
    public void onPopupWinShow() {
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(tab,
                    Gravity.END | Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.start_time:
                startTime.setTextColor(Color.BLUE);
                startTime.setHintTextColor(Color.BLUE);
                endTime.setTextColor(Color.BLACK);
                endTime.setHintTextColor(Color.BLACK);
                break;
            case R.id.end_time:
                startTime.setTextColor(Color.BLACK);
                startTime.setHintTextColor(Color.BLACK);
                endTime.setTextColor(Color.BLUE);
                endTime.setHintTextColor(Color.BLUE);
                break;
            default:
                break;
        }
    }

    @Override
    protected final void onPause(){
        super.onPause();
        // Passing null clears every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }

    @Override
    public int getActivityInfo_2() {
        return 100861;
    }

    private void stopConnect() {
        // When the singleton holds no controller, nothing is stopped.
        FenrofenDeviceController controller = FenrofenUser.getInstance().getController();
        if (controller != null) {
            // Both callbacks are empty, so the outcome of stopping the connection has no effect
            // here.
            controller.stopConnect(new FenrofenDeviceListener() {
                @Override
                public void onSuccess(String msg) {
                }

                @Override
                public void onFailed(String msg) {
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every call to finish, after the activity has been marked as finishing.
        stopConnect();
    }

    private void pushDevInfo() {
        new Thread(){
            @Override
            public void run() {
                // The day string is used as the flag key, as oper_date and again when the flag is
                // set, so all three agree. For example, the first onDestroy on a given day sends a
                // report, and once it succeeds later onDestroy calls on that day skip it.
                String dateTime = CMD.getDateTime("yyyy-MM-dd");
                boolean is_report = SharedPreferencesManager.getInstance().getReportDeviceOperFlag(mContext, cameraInfo.getDeviceID(), dateTime);
                if (!is_report) {
                    // Language and country come from the current configuration, for example "en"
                    // and "US".
                    Locale myLocale = getResources().getConfiguration().locale;
                    String lang = myLocale.getLanguage();
                    String region = myLocale.getCountry();
                    CmdReportOperReq cmdReportOperReq = new CmdReportOperReq();
                    cmdReportOperReq.setService_token("SERVICE_TOKEN_PLACEHOLDER");
                    cmdReportOperReq.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS"));
                    // The current time in milliseconds serves as the message id.
                    cmdReportOperReq.setMessage_id(System.currentTimeMillis());
                    cmdReportOperReq.setMessage_cmd("app_report_oper_req");
                    CmdReportOperReq.CmdParamBean cmdParamBean = new CmdReportOperReq.CmdParamBean();
                    cmdParamBean.setApp_account(NpcCommon.mThreeNum);
                    cmdParamBean.setApp_type("Android");
                    cmdParamBean.setApp_lang(lang);
                    cmdParamBean.setApp_region(region);
                    // Device types other than 4 and 5 are reported as "Fenrofen"; type 5 splits by
                    // the ptz value, where 1 picks one model string and any other value the other.
                    String deviceModel = "Fenrofen";
                    // Type 4 reports the d1 model string. Type 5 reports r9 when ptz is 1 and r8
                    // for any other ptz value.
                    if (cameraInfo.getDevTypeID() == 4) {
                        deviceModel = getString(R.string.d1);
                    } else if (cameraInfo.getDevTypeID() == 5) {
                        if (cameraInfo.getPtz() == 1) {
                            deviceModel = getString(R.string.r9);
                        } else {
                            deviceModel = getString(R.string.r8);
                        }
                    }
                    cmdParamBean.setDevice_model(deviceModel);
                    // sub_type 0 and oper_type 2 are fixed for every report sent from here.
                    cmdParamBean.setSub_type(0);
                    cmdParamBean.setDevice_id(cameraInfo.getDeviceID());
                    cmdParamBean.setOper_type(2);
                    cmdParamBean.setOper_date(dateTime);
                    cmdReportOperReq.setCmd_param(cmdParamBean);
                    HKHttpClient client = HKHttpClient.getInstance();
                    client.asyncPost(cmdReportOperReq, CMD.URL_CLOUD_STORAGE, new HKHttpClient.HKCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // Only an HTTP 200 response with a body is parsed. Any other status
                            // leaves the flag unset.
                            if (response.code() == 200) {
                                ResponseBody body = response.body();
                                String string = null;
                                if (body != null) {
                                    try {
                                        string = body.string();
                                        if (string != null) {
                                            Gson gson = new Gson();
                                            CmdReportOperResp cmdReportOperResp = gson.fromJson(string, CmdReportOperResp.class);
                                            // A null parse result is treated as code -1, and any
                                            // non-zero code leaves the flag false, so the report
                                            // is retried later.
                                            int code = cmdReportOperResp == null ? -1 : cmdReportOperResp.getResult_code();
                                            if (code == 0) {
                                                SharedPreferencesManager.getInstance().setReportDeviceOperFlag(mContext, cameraInfo.getDeviceID(), dateTime, true);
                                            }
                                        }
                                    } catch (IOException | JsonParseException e) {
                                        // Read or JSON errors are only printed, and the flag stays
                                        // unset.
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

    class myPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * One title gives getCount a value of 1, so the pager holds only the SD-card page.
         */
        String[] titles = new String[] {
                getResources().getString(R.string.playback_sdcard)
        };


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
            switch (position)
            {
                // Position 0 is the only case; any other position returns null.
                case 0:
                    sdFragment = FenrofenPlayBackSdFragment.newInstance(cameraInfo);
                    fragment = sdFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Leaving record mode makes rl_head and rl_title visible again, and openRecordMode hides both;
     * each method does nothing when the mode already matches.
     */
    public void closeRecordMode() {
        if (!isRecordMode) {
            return;
        }
        isRecordMode = false;
        rl_head.setVisibility(View.VISIBLE);
        rl_title.setVisibility(View.VISIBLE);
    }

    public void openRecordMode() {
        if (isRecordMode) {
            return;
        }
        isRecordMode = true;
        rl_head.setVisibility(View.GONE);
        rl_title.setVisibility(View.GONE);
    }

    @Override
    public void play(RecordVideo record) {
    }
}
