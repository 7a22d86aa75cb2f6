/*
 * Settings screen for one camera, opened with a serialized CameraInfo in the "cameraInfo" extra.
 * onCreate loads the camera, builds a device controller and publishes both on the FenrofenUser
 * singleton, then connects, wires the rows and may warn about battery. Each row either opens
 * another settings screen or runs an async SDK call whose callback returns to the UI thread
 * through runOnUiThread. The alarm push checkbox keeps its state in alarmPushStatus and mirrors it
 * into the shared device list. On destroy the connection is stopped and device use is reported to
 * the server once per device per day.
 */
package com.landalia.activity.fenrofen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.CmdReportOperReq;
import com.landalia.entity.CmdReportOperResp;
import com.landalia.fragment.ContactFrag;
import com.landalia.global.NpcCommon;
import com.landalia.net.CMD;
import com.landalia.net.HKHttpClient;
import com.landalia.utils.T;
import com.landalia.web.HKWebView;
import com.landalia.widget.NormalDialog;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IPushStatusCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FenrofenSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back_btn;

    private RelativeLayout info_control;
    private RelativeLayout name_control;
    private RelativeLayout alarm_control;
    private RelativeLayout record_control;
    private RelativeLayout video_control;
    private RelativeLayout sd_card_control;
    private RelativeLayout device_control;
    private RelativeLayout net_control;
    private RelativeLayout rl_faq;

    private RelativeLayout check_device_update;

    private RelativeLayout device_share;

    /**
     * Read from the launching intent in intiData; nearly every other method reads it, so intiData
     * must run first.
     */
    CameraInfo cameraInfo;
    /**
     * Built in intiData and shared through FenrofenUser; connect and stopConnect act on this same
     * instance.
     */
    FenrofenDeviceController deviceController;

    /**
     * Loading dialog shared by connect and the device info row; it is set to null after each
     * dismiss so later checks skip a dialog already closed.
     */
    NormalDialog loading;
    Context mContext;

    ImageView img_receive_alarm;
    ProgressBar progressBar_receive_alarm;
    /**
     * Mirror of the camera's close-push value: 0 shows the checkbox as on, any other value as off.
     * It is overwritten from cameraInfo in initComponent and after each successful toggle.
     */
    int alarmPushStatus = 1;

    @Override
    public int getActivityInfo_2() {
        return 115;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenrofen_setting);
        mContext = this;

        // Order matters: intiData creates the controller that connect uses and loads the
        // cameraInfo that initComponent and isLowBattery read.
        intiData();
        connect();
        initComponent();
        isLowBattery();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The disconnect result is ignored; the report below runs on its own thread and still
        // reads mContext and cameraInfo after this screen is gone.
        stopConnect();
        pushDevInfo();
    }

    private void initComponent() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        rl_faq = findViewById(R.id.rl_faq);
        back_btn.setOnClickListener(this);
        rl_faq.setOnClickListener(this);
        img_receive_alarm = (ImageView) findViewById(R.id.img_receive_alarm);
        progressBar_receive_alarm = (ProgressBar) findViewById(R.id.progressBar_receive_alarm);
        img_receive_alarm.setOnClickListener(this);
        // The checkbox starts from the state stored in the camera, before any toggle.
        alarmPushStatus = cameraInfo.getClosePush();
        setPirUi();
        name_control = (RelativeLayout) findViewById(R.id.name_control);
        info_control = (RelativeLayout) findViewById(R.id.info_control);
        alarm_control = (RelativeLayout) findViewById(R.id.alarm_control);
        record_control = (RelativeLayout) findViewById(R.id.record_control);
        video_control = (RelativeLayout) findViewById(R.id.video_control);
        sd_card_control = (RelativeLayout) findViewById(R.id.sd_card_control);
        net_control = (RelativeLayout) findViewById(R.id.net_control);
        device_control = (RelativeLayout) findViewById(R.id.device_control);
        device_share = (RelativeLayout) findViewById(R.id.device_share);
        check_device_update = (RelativeLayout) findViewById(R.id.check_device_update);
        name_control.setOnClickListener(this);
        info_control.setOnClickListener(this);
        alarm_control.setOnClickListener(this);
        record_control.setOnClickListener(this);
        video_control.setOnClickListener(this);
        sd_card_control.setOnClickListener(this);
        device_control.setOnClickListener(this);
        net_control.setOnClickListener(this);
        check_device_update.setOnClickListener(this);
        device_share.setOnClickListener(this);

        // Only the owner of the device may share it
        String myUserAccount = FenrofenUser.getInstance().getUserInfo().getUserAccount();
        if (myUserAccount.equals(cameraInfo.getUserAccount())) {
            device_share.setVisibility(View.VISIBLE);
        } else {
            device_share.setVisibility(View.GONE);
        }
    }


    /**
     * If the extra is missing, cameraInfo stays null. The controller and FenrofenUser still receive
     * it, and later calls on cameraInfo will throw.
     */
    private void intiData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cameraInfo = (CameraInfo) extras.getSerializable("cameraInfo");
        }
        deviceController = new FenrofenDeviceController();
        deviceController.setCameraInfo(cameraInfo);
        // The same controller and camera are published on the FenrofenUser singleton. The setting
        // screens started from onClick get only a Context, and shared state is how they find this
        // device.
        FenrofenUser.getInstance().setCameraInfo(cameraInfo);
        FenrofenUser.getInstance().setController(deviceController);
    }


    private void connect() {
        // When already connected, no dialog is created and dismissLoadingDialog has nothing to
        // close.
        if (!deviceController.isConnected()) {
            loading = new NormalDialog(this);
            loading.showLoadingDialog2();
            // The listener may fire off the UI thread, so both outcomes go through runOnUiThread;
            // SettingConnectResultTask gets 0 on success and 1 on failure.
            deviceController.startConnect(new FenrofenDeviceListener() {
                @Override
                public void onSuccess(String successMsg) {
                    // Publishes the camera and controller on the singleton again once the
                    // connection is up.
                    FenrofenUser.getInstance().setCameraInfo(cameraInfo);
                    FenrofenUser.getInstance().setController(deviceController);
                    runOnUiThread(new SettingConnectResultTask(FenrofenSettingActivity.this, 0));
                }
                @Override
                public void onFailed(String failedMsg) {
                    runOnUiThread(new SettingConnectResultTask(FenrofenSettingActivity.this, 1));

                }
            });
        } else {
            runOnUiThread(() -> dismissLoadingDialog());
        }
    }

    /**
     * Fetches the current parameters from the device through the FenrofenUser singleton. Only kind 0
     * has a result action, which is the device info dialog. Any other kind just closes the loading
     * dialog.
     */
    private void getDeviceParams(int kind) {
        FenrofenUser.getInstance().getDeviceParams(new IGetDeviceParamsCallback() {
            @Override
            public void onFailed(int i, String id) {
                // On failure the loading dialog is closed and a generic error toast is shown; no
                // dialog with partial data appears.
                runOnUiThread(() -> {
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                        loading = null;
                    }
                    T.showShort(mContext, R.string.net_error_operator_fault);
                });
            }

            @Override
            public void onSuccess(DeviceParams deviceParams) {
                runOnUiThread(() -> {

                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                        loading = null;
                    }
                    if (kind == 0) {
                        // The serial number is not in DeviceParams; it is read from preferences by
                        // the camera UUID, and an empty stored value is shown as the no_dev_id
                        // string.
                        String devSnNum = SharedPreferencesManager.getInstance().getDevSnNum(mContext, cameraInfo.getDeviceUUID());
                        NormalDialog normalDialog = new NormalDialog(mContext);
                        Log.i("DebugTestFenrofen", "getDeviceUUID: " + cameraInfo.getDeviceUUID()+ "   "+ cameraInfo.getDeviceID());
                        String devSN = "".equals(devSnNum) ? getString(R.string.no_dev_id) : devSnNum;
                        String devModel;
                        // Model mapping shared with the report and FAQ code: type 4 gives d1, type
                        // 5 gives r9 when ptz is 1 and r8 otherwise. Only the fallback differs,
                        // here "Device".
                        if (cameraInfo.getDevTypeID() == 4) {
                            devModel = getString(R.string.d1);
                        } else if(cameraInfo.getDevTypeID() == 5) {
                            if (cameraInfo.getPtz() == 1) {
                                devModel = getString(R.string.r9);
                            } else {
                                devModel = getString(R.string.r8);
                            }
                        } else {
                            devModel = "Device";
                        }
                        // Firmware version and IP come from the device; serial and model come from
                        // local data.
                        normalDialog.showDeviceInfoDialog(devSN,deviceParams.getFirmwareVersion(),devModel,deviceParams.getIp());
                    }

                });
            }
        });
    }

    /**
     * Sends the wanted close-push value; the caller passes the opposite of alarmPushStatus, so
     * status 1 sends 0 and status 0 sends 1.
     */
    private void DeviceAlarmPush(int status) {
        FenrofenUser.getInstance().closeDeviceAlarmPush(cameraInfo.getDeviceUUID(), status, new IPushStatusCallback() {
            @Override
            public void onError(int code, String errMsg) {
                // On error the spinner is hidden and the checkbox returns, but alarmPushStatus is
                // not changed, so the box keeps its old state.
                runOnUiThread(() -> {
                    img_receive_alarm.setVisibility(View.VISIBLE);
                    progressBar_receive_alarm.setVisibility(View.GONE);
                    T.showShort(mContext, errMsg);
                });
            }

            @Override
            public void onSuccess(int close_push) {
                // Runs on the callback thread: the value confirmed by the device is written into
                // this camera and into every entry of the shared device list with the same UUID,
                // so other screens see it.
                cameraInfo.setClosePush(close_push);
                for (int i = 0; i < ContactFrag.mearDevList.size(); i++) {
                    if (cameraInfo.getDeviceUUID().equals(ContactFrag.mearDevList.get(i).getDeviceUUID())) {
                        ContactFrag.mearDevList.get(i).setClosePush(close_push);
                    }
                }
                // Only the field and the views are changed on the UI thread; setPirUi also hides
                // the spinner shown by onClick.
                runOnUiThread(()-> {
                    alarmPushStatus = close_push;
                    setPirUi();
                });
            }
        });
    }

    private void isLowBattery(){
        // A dcb value of 1 shows a one-time prompt with the battery_remained text each time the
        // screen is created.
        if (cameraInfo.getDcb() == 1) {
            String lowBatteryStr = getString(R.string.battery_remained);
            NormalDialog lowBatteryDialog = new NormalDialog(mContext,"Prompt", lowBatteryStr,"","");
            lowBatteryDialog.showPromptDialog2();
        }
    }

    void dismissLoadingDialog() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
            loading = null;
        }
    }


    // Reports the use of this device to the server, at most once per day
    private void pushDevInfo() {
        new Thread() {
            @Override
            public void run() {
                // The day string is the key of the once-per-day flag; a second destroy on the same
                // day finds the flag set and sends nothing.
                String dateTime = CMD.getDateTime("yyyy-MM-dd");
                if (!SharedPreferencesManager.getInstance().getReportDeviceOperFlag(mContext, cameraInfo.getDeviceID(), dateTime)) {
                    // Language and country come from the app's current configuration locale, so
                    // for English in the US they are "en" and "US".
                    Locale locale = getResources().getConfiguration().locale;
                    String language = locale.getLanguage();
                    String country = locale.getCountry();

                    CmdReportOperReq cmdReportOperReq = new CmdReportOperReq();
                    cmdReportOperReq.setService_token("SERVICE_TOKEN_PLACEHOLDER");
                    cmdReportOperReq.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS"));
                    cmdReportOperReq.setMessage_id(System.currentTimeMillis());
                    cmdReportOperReq.setMessage_cmd("app_report_oper_req");

                    CmdReportOperReq.CmdParamBean cmdParamBean = new CmdReportOperReq.CmdParamBean();
                    cmdParamBean.setApp_account(NpcCommon.mThreeNum);
                    cmdParamBean.setApp_type("Android");
                    cmdParamBean.setApp_lang(language);
                    cmdParamBean.setApp_region(country);
                    String devType;
                    // Same mapping as the device info dialog, with "Fenrofen" as the fallback
                    // model name.
                    if (cameraInfo.getDevTypeID() == 4) {
                        devType = getString(R.string.d1);
                    } else if(cameraInfo.getDevTypeID() == 5) {
                        if (cameraInfo.getPtz() == 1) {
                            devType = getString(R.string.r9);
                        } else {
                            devType = getString(R.string.r8);
                        }
                    } else {
                        devType = "Fenrofen";
                    }
                    cmdParamBean.setDevice_model(devType);
                    cmdParamBean.setSub_type(0);
                    cmdParamBean.setDevice_id(cameraInfo.getDeviceID());
                    // Operation type 3 and sub type 0 are fixed for every report sent from this
                    // screen.
                    cmdParamBean.setOper_type(3);
                    cmdParamBean.setOper_date(dateTime);
                    cmdReportOperReq.setCmd_param(cmdParamBean);

                    // The post is asynchronous, so this thread ends at once and the reply arrives
                    // in the callback below.
                    HKHttpClient.getInstance().asyncPost(cmdReportOperReq, CMD.URL_CLOUD_STORAGE, new HKHttpClient.HKCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // Only an HTTP 200 reply is parsed; any other status leaves the flag
                            // unset.
                            if (response.code() == HttpURLConnection.HTTP_OK) {
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String string = null;
                                    try {
                                        string = body.string();
                                        if (string != null) {
                                            Gson gson = new Gson();
                                            // If the body is not valid JSON, Gson throws an
                                            // unchecked exception that the catch below handles.
                                            // A body of JSON "null" gives a null response object.
                                            CmdReportOperResp cmdReportOperResp = gson.fromJson(string, CmdReportOperResp.class);
                                            // The day is marked as reported only when the server
                                            // answers with result code 0; any other code allows a
                                            // retry later that day.
                                            if (cmdReportOperResp != null && cmdReportOperResp.getResult_code() == 0) {
                                                SharedPreferencesManager.getInstance().setReportDeviceOperFlag(
                                                        mContext,
                                                        cameraInfo.getDeviceID(),
                                                        dateTime,
                                                        true
                                                );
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

    private void stopConnect() {
        // Both outcomes are ignored; onDestroy does not wait for the disconnect to finish.
        deviceController.stopConnect(new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String successMsg) {

            }

            @Override
            public void onFailed(String failedMsg) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.rl_faq:
                // Fallback FAQ name for types other than 4 and 5; those two use the same model
                // mapping as the rest of the screen.
                String s = "Fenrofen-Device";
                if (cameraInfo.getDevTypeID() == 4) {
                    s = getString(R.string.d1);
                } else if(cameraInfo.getDevTypeID() == 5) {
                    if (cameraInfo.getPtz() == 1) {
                        s = getString(R.string.r9);
                    } else {
                        s = getString(R.string.r8);
                    }
                }
                // The page name joins the model name, "-0-faq-" and the device language code, so
                // model name X in English gives "X-0-faq-en".
                String url = "https://vendor.example/" + s + "-0-faq-" + Locale.getDefault().getLanguage();
                Log.i("DebugTestVendor", "url: " + url);
                Intent intent = new Intent(this, HKWebView.class);
                intent.putExtra("otherUrl", url);
                intent.putExtra("title", getString(R.string.quick_guide_faq));
                startActivity(intent);
                break;
            // A new loading dialog is created on each tap and closed by either callback of
            // getDeviceParams.
            case R.id.info_control:
                loading = new NormalDialog(mContext);
                loading.showLoadingDialog2();
                getDeviceParams(0);
                break;
            case R.id.name_control:
                // Screens that get only the context find the device through the FenrofenUser
                // singleton set in intiData.
                SetDeviceNameActivity.start(mContext, 1, cameraInfo);
                break;
            case R.id.alarm_control:
                AlarmControlActivity.start(mContext, cameraInfo);
                break;
            case R.id.record_control:
                RecordSetActivity.start(mContext);
                break;
            case R.id.video_control:
                VideoControlActivity.start(mContext);
                break;
            case R.id.sd_card_control:
                SdCardActivity.start(mContext);
                break;
            case R.id.device_control:
                DeviceManageActivity.start(mContext, cameraInfo);
                break;
            case R.id.net_control:
                FenrofenNetControlActivity.start(mContext);
                break;
            case R.id.check_device_update:
                FenrofenDeviceUpdateActivity.start(mContext);
                break;
            case R.id.device_share:
                FenrofenDeviceShareActivity.start(mContext, cameraInfo);
                break;
            case R.id.img_receive_alarm:
                // The checkbox is swapped for a spinner until the callback answers, which keeps
                // the user from tapping again during the request.
                progressBar_receive_alarm.setVisibility(View.VISIBLE);
                img_receive_alarm.setVisibility(View.GONE);
                // Asks for the opposite of the current state: 0 sends 1 and any other value sends
                // 0.
                if (alarmPushStatus == 0) {
                    DeviceAlarmPush(1);
                } else {
                    DeviceAlarmPush(0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws the checkbox from alarmPushStatus and always ends the loading state by showing the box
     * and hiding the spinner.
     */
    void setPirUi() {
        if (alarmPushStatus == 0) {
            img_receive_alarm.setImageResource(R.drawable.ic_checkbox_on);
        } else {
            img_receive_alarm.setImageResource(R.drawable.ic_checkbox_off);
        }
        img_receive_alarm.setVisibility(View.VISIBLE);
        progressBar_receive_alarm.setVisibility(View.GONE);

    }

}
