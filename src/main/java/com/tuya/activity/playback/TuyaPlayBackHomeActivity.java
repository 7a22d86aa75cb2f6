/*
 * Hosts the playback screen for one camera. It reads the device id from the launch intent and
 * binds the shared P2P manager to it. It then shows a tabbed pager whose only page is the SD card
 * playback fragment. The manager is initialised in onCreate before the pager is built and released
 * in onDestroy. After that, a background thread reports a device operation to the cloud storage
 * endpoint at most once per device per day, using a flag kept in shared preferences.
 */
package com.tuya.activity.playback;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.CmdReportOperReq;
import com.landalia.entity.CmdReportOperResp;
import com.landalia.global.NpcCommon;
import com.landalia.net.CMD;
import com.landalia.net.HKHttpClient;
import com.landalia.utils.AppUtils;
import com.landalia.widget.SlidingTab;
import com.tuya.global.TuyaCameraP2PManage;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TuyaPlayBackHomeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btn_back, cloud_type;
    private SlidingTab tab;
    private ViewPager vp;
    String devId;
    private int p2pType;
    Context mContext;
    private TuyaPlayBackSdFragment fragment1;
    private ITuyaSmartCameraP2P mCameraP2P;

    /**
     * Launches the activity with the device id under the "devId" extra, the key initData reads
     * back.
     */
    public static void start(Context context, String devId) {
        AppUtils.startActivityWithExtra(context, TuyaPlayBackHomeActivity.class, "devId", devId);
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_home);
        mContext = this;
        // initData must run before initView, because the pager adapter hands devId to the SD
        // fragment it creates.
        initData();
        initView();
    }

    @Override
    public int getActivityInfo_2() {
        return 152;
    }

    private void initData() {
        devId = getIntent().getStringExtra("devId");
        // Binds the shared P2P manager singleton to this device, so the playback fragments can
        // later fetch the camera connection from the same instance.
        TuyaCameraP2PManage.getInstance().init(devId);

    }

    private void initView() {
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        cloud_type = findViewById(R.id.cloud_type);

        vp = findViewById(R.id.viewPager);
        // Keeps neighbouring pages alive instead of destroying them; with a single page the value
        // only matters if more pages are added.
        vp.setOffscreenPageLimit(3);
        // The adapter must be set before tab.setViewPager below, since the strip builds its tabs
        // from the adapter's titles.
        vp.setAdapter(new myPagerAdapter(getSupportFragmentManager()));
        tab = findViewById(R.id.tabs);

        tab.setShouldExpand(true);
        tab.setTabPaddingLeftRight(20);
        tab.setTextColor(getResources().getColor(R.color.colorTitleText));
        tab.setIndicatorColor(getResources().getColor(R.color.text_color_blue));
        tab.setDividerColor(getResources().getColor(R.color.colorTitleText));
        tab.setIndicatorHeight(10);
        tab.setViewPager(vp);
        // No page change needs handling here, so all three callbacks are left empty.
        tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tab.SetOnTabClickListener(new SlidingTab.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
            }

        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        }
    }

    /**
     * Serves a single page. getCount follows the titles array, so adding a page means adding a
     * title string and a matching case in getItem.
     */
    class myPagerAdapter extends FragmentStatePagerAdapter {
        String[] titles = new String[]{
                getResources().getString(R.string.playback_sdcard),
        };

        public myPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Keeps a reference in the activity's field. A fragment that the manager
                    // restores after recreation is returned without calling getItem, so it does
                    // not pass through here.
                    fragment1 = TuyaPlayBackSdFragment.newInstance(devId);
                    return fragment1;
            }
            // Not reached while the titles array holds one entry.
            return null;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

    @Override
    protected final void onDestroy() {
        // The P2P manager is released before the report is queued; the report needs only devId and
        // the context, not the camera connection.
        TuyaCameraP2PManage.getInstance().release();
        super.onDestroy();

        // The report runs on its own thread and completes independently of the activity's
        // teardown.
        pushDevInfo();
    }

    private void pushDevInfo() {
        new Thread() {
            @Override
            public void run() {
                String date = CMD.getDateTime("yyyy-MM-dd");
                // The flag is keyed by device and by the yyyy-MM-dd date. Once it is set, later
                // destroys for the same device on the same day skip the request entirely.
                if (!SharedPreferencesManager.getInstance().getReportDeviceOperFlag(mContext, devId, date)) {
                    Locale locale = getResources().getConfiguration().locale;
                    String language = locale.getLanguage();
                    String country = locale.getCountry();
                    CmdReportOperReq operReq = new CmdReportOperReq();
                    operReq.setService_token("SERVICE_TOKEN_PLACEHOLDER");
                    operReq.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS"));
                    // Current epoch milliseconds serve as the message id.
                    operReq.setMessage_id(System.currentTimeMillis());
                    operReq.setMessage_cmd("app_report_oper_req");

                    CmdReportOperReq.CmdParamBean operReqBean = new CmdReportOperReq.CmdParamBean();
                    operReqBean.setApp_account(NpcCommon.mThreeNum);
                    operReqBean.setApp_type("Android");
                    operReqBean.setApp_lang(language);
                    operReqBean.setApp_region(country);
                    operReqBean.setDevice_model("BabyCamera");
                    operReqBean.setSub_type(0);
                    operReqBean.setDevice_id(devId);
                    operReqBean.setOper_type(2);

                    operReqBean.setOper_date(date);
                    operReq.setCmd_param(operReqBean);
                    // Sent asynchronously, and a failure is not retried here. Because the flag
                    // then stays unset, the next onDestroy on the same day sends the report again.
                    HKHttpClient.getInstance().asyncPost(operReq, CMD.URL_CLOUD_STORAGE, new HKHttpClient.HKCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response resp) {
                            // Only an HTTP 200 whose JSON body parses with result_code 0 marks the
                            // day as reported. Any other status, a null body or a read or parse
                            // error leaves the flag unset.
                            if (resp.code() == 200) {
                                ResponseBody body = resp.body();
                                if (body != null) {
                                    try {
                                        String cloudDayRespJson = body.string();
                                        Gson gson = new Gson();
                                        CmdReportOperResp operResp = gson.fromJson(cloudDayRespJson, CmdReportOperResp.class);
                                        if (cloudDayRespJson != null) {
                                            if (operResp != null && operResp.getResult_code() == 0) {
                                                SharedPreferencesManager.getInstance().setReportDeviceOperFlag(mContext, devId, date, true);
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
            }
        }.start();
    }

}
