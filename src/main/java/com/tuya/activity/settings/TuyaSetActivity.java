/*
 * Settings screen for one device, opened through start() with the device id. onCreate reads the
 * id, loads the cached device bean, initialises the shared device-control helper and wires each
 * row to onClick, which opens the matching sub-screen, dialog or web page. The helper's message
 * listener is registered in onResume and removed in onPause. onDestroy releases the helper and
 * starts PushReportThread to send the daily operation report. The alarm-push checkbox mirrors the
 * process-wide Constants.PUSH_STATUS flag; tapping it shows a spinner until the SDK callback
 * updates the flag and restores the icon.
 */
package com.tuya.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.utils.T;
import com.landalia.web.HKWebView;
import com.landalia.widget.NormalDialog;
import com.tuya.global.Constants;
import com.tuya.global.IDevControlMsgListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.utils.TuyaDevControlUtils;

import java.util.Locale;

public class TuyaSetActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout name_control;
    private RelativeLayout info_control;
    private RelativeLayout net_control;
    private RelativeLayout alarm_control;
    private RelativeLayout record_control;
    private RelativeLayout sd_card_control;
    private RelativeLayout video_control;
    private RelativeLayout device_share;
    private RelativeLayout check_device_update;
    private RelativeLayout device_control;

    private RelativeLayout rl_faq;

    ImageView img_receive_alarm;
    ProgressBar progressBar_receive_alarm;
    private ImageView back_btn;

    /**
     * Package-visible, like mContext, because PushReportThread and PushReportCallback read both.
     * It is set in initData and passed to every sub-screen.
     */
    String devId;
    Context mContext;
    /**
     * Cached device bean from the SDK's data instance. getCameraInfo, the share-row check and the
     * rename screen read it, so it has to be loaded before initView runs.
     */
    private DeviceBean mDevInfo;
    private ITuyaDevice mDevice;

    /**
     * Initialises the shared control helper for this device. onResume registers a listener on the
     * same helper, so this runs in onCreate first.
     */
    private void connect() {
        TuyaDevControlUtils.getInstance().init(mContext, devId);
    }

    private void getCameraInfo() {
        NormalDialog tipDialog = new NormalDialog(mContext);
        // Values are read from the cached bean when the row is tapped. The model label is fixed
        // text.
        tipDialog.showDeviceInfoDialog(
                mDevInfo.getUuid(),
                mDevInfo.getVerSw(),
                "Baby Camera",
                mDevInfo.getIp());

    }

    /**
     * Must run before initView, which dereferences mDevInfo.
     */
    private void initData() {
        devId = getIntent().getStringExtra("devId");
        mDevInfo = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        connect();
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        name_control = (RelativeLayout) findViewById(R.id.name_control);
        info_control = (RelativeLayout) findViewById(R.id.info_control);
        alarm_control = (RelativeLayout) findViewById(R.id.alarm_control);
        record_control = (RelativeLayout) findViewById(R.id.record_control);
        sd_card_control = (RelativeLayout) findViewById(R.id.sd_card_control);
        video_control = (RelativeLayout) findViewById(R.id.video_control);
        device_share = (RelativeLayout) findViewById(R.id.device_share);
        rl_faq = (RelativeLayout) findViewById(R.id.rl_faq);

        check_device_update = (RelativeLayout) findViewById(R.id.check_device_update);
        device_control = (RelativeLayout) findViewById(R.id.device_control);
        net_control = (RelativeLayout) findViewById(R.id.net_control);

        img_receive_alarm = (ImageView) findViewById(R.id.img_receive_alarm);
        progressBar_receive_alarm = (ProgressBar) findViewById(R.id.progressBar_receive_alarm);

        back_btn.setOnClickListener(this);
        name_control.setOnClickListener(this);
        info_control.setOnClickListener(this);
        alarm_control.setOnClickListener(this);
        record_control.setOnClickListener(this);
        sd_card_control.setOnClickListener(this);
        video_control.setOnClickListener(this);
        device_share.setOnClickListener(this);
        check_device_update.setOnClickListener(this);
        net_control.setOnClickListener(this);
        device_control.setOnClickListener(this);
        img_receive_alarm.setOnClickListener(this);
        rl_faq.setOnClickListener(this);

        // The share row is made visible only for devices that are not shared with this user. For
        // shared devices it keeps the layout's default visibility.
        if (!mDevInfo.isShare) {
            device_share.setVisibility(View.VISIBLE);
        }

        // The icon starts from the process-wide flag, which setPushStatus updates after a
        // successful request.
        if (Constants.PUSH_STATUS) {
            img_receive_alarm.setImageResource(R.drawable.ic_checkbox_on);
        } else {
            img_receive_alarm.setImageResource(R.drawable.ic_checkbox_off);
        }
        // Same end state that applyPushStatusUi restores after a toggle: spinner hidden, checkbox
        // shown.
        progressBar_receive_alarm.setVisibility(View.GONE);
        img_receive_alarm.setVisibility(View.VISIBLE);
    }

    /**
     * The report runs on its own thread, which holds a reference to this activity and reads its
     * devId, mContext and resources.
     */
    private void pushDevInfo() {
        PushReportThread pushReportThread = new PushReportThread(this);
        pushReportThread.start();
    }

    /**
     * The id travels in the devId extra, which initData reads back.
     */
    public static void start(Context context, String devId) {
        Intent intent = new Intent(context, TuyaSetActivity.class);
        intent.putExtra("devId", devId);
        context.startActivity(intent);
    }

    @Override
    public int getActivityInfo_2() {
        return 144;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.name_control:
                TuyaSetDeviceNameActivity.start(mContext, 1, devId, mDevInfo.getName());
                break;
            case R.id.info_control:
                getCameraInfo();
                break;
            case R.id.alarm_control:
                TuyaAlarmControlActivity.start(mContext, devId);
                break;
            case R.id.record_control:
                TuyaRecordControlActivity.start(mContext, devId);
                break;
            case R.id.sd_card_control:
                TuyaSDCardInfoActivity.start(mContext, devId);
                break;
            case R.id.video_control:
                TuyaVideoControlActivity.start(mContext, devId);
                break;
            case R.id.device_share:
                TuyaDeviceShareActivity.start(mContext, devId);
                break;
            case R.id.check_device_update:
                TuyaDevUpdateActivity.start(mContext, devId);
                break;
            case R.id.device_control:
                TuyaDevManageActivity.start(mContext, devId);
                break;
            case R.id.img_receive_alarm:
                // The checkbox is swapped for a spinner while the request runs. Both SDK callbacks
                // restore it, and it cannot be tapped again while it is hidden.
                progressBar_receive_alarm.setVisibility(View.VISIBLE);
                img_receive_alarm.setVisibility(View.GONE);
                // Requests the opposite of the current flag. For example, a flag of false asks for
                // true.
                setPushStatus(!Constants.PUSH_STATUS);
                break;
            case R.id.rl_faq: {
                // The FAQ page is picked by appending the default locale's language code to a
                // fixed address.
                String url = "https://vendor.example/BabyCamera-0-faq-" + Locale.getDefault().getLanguage();
                Log.i("DebugWeb", "url: " + url);
                Intent intent = new Intent(this, HKWebView.class);
                intent.putExtra("otherUrl", url);
                intent.putExtra("title", getString(R.string.quick_guide_faq));
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_set);
        // mContext is set before initData because connect() passes it to the helper.
        mContext = this;
        initData();
        initView();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // The helper is released first, and then the report thread starts. The thread needs only
        // devId, mContext and resources from this activity.
        TuyaDevControlUtils.getInstance().release();
        pushDevInfo();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Paired with registerDevMsg in onResume, so the listener is attached only while the
        // screen is in the foreground.
        TuyaDevControlUtils.getInstance().unRegisterDevMsg();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // A new listener is created on each resume and removed again in onPause.
        TuyaDevControlUtils.getInstance()
                .registerDevMsg(new DevListener());
    }

    /**
     * Receives device messages from the helper. Every callback is left empty, so no message
     * changes this screen.
     */
    private class DevListener implements IDevControlMsgListener {

        @Override
        public void dpMsg(String devId, String msg) {

        }

        @Override
        public void sendDpSuccess(String devId) {

        }

        @Override
        public void sendDpError(String devId, String dpId, String error) {

        }

        @Override
        public void getDpByDpIdSuccess() {

        }

        @Override
        public void getDpByDpIdError(String dpCode, String error) {

        }
    }

    /**
     * Asks the SDK to turn push on or off. Both callbacks post their UI work through runOnUiThread
     * before touching the views.
     */
    public void setPushStatus(boolean on) {
        TuyaHomeSdk.getPushInstance().setPushStatus(on, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                Log.i("DebugPush", "setPushStatus: " + aBoolean);
                // Inverts the flag rather than storing on. Because onClick passes the inverse of
                // the flag, a success starting from false ends with the flag true, which matches
                // the request.
                Constants.PUSH_STATUS = !Constants.PUSH_STATUS;
                // this refers to the anonymous callback, so this::applyPushStatusUi is its own
                // helper below.
                runOnUiThread(this::applyPushStatusUi);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On error the flag is left unchanged, and the checkbox comes back showing it.
                runOnUiThread(this::showPushError);
            }

            // Shows the error, then redraws the checkbox from the unchanged flag and hides the
            // spinner.
            private void showPushError() {
                T.showShort(mContext, R.string.operator_error);
                applyPushStatusUi();
            }

            // Used by both outcomes. It picks the icon from the flag and swaps the spinner back
            // for the checkbox, undoing what onClick changed.
            private void applyPushStatusUi() {
                if (Constants.PUSH_STATUS) {
                    img_receive_alarm.setImageResource(R.drawable.ic_checkbox_on);
                } else {
                    img_receive_alarm.setImageResource(R.drawable.ic_checkbox_off);
                }
                progressBar_receive_alarm.setVisibility(View.GONE);
                img_receive_alarm.setVisibility(View.VISIBLE);
            }
        });
    }
}
