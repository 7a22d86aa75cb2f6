/*
 * Displays and toggles the cloud recording switch for one camera, which arrives as the "contact"
 * intent extra. On create it chains two HTTP requests (getDevicePlan, then getDeviceFeatureType)
 * to learn the subscription flag and plan length, registers resultReceiver, and asks the P2P layer
 * for the switch state, the master account and the region. Replies to those P2P calls come back as
 * broadcasts that update isOpen, deviceMaster and the stored region. A tap runs doSwitch on a
 * worker thread: it first makes sure this account is registered as master or slave for the device,
 * then sends the set-switch command. The set reply triggers a fresh get, and the get reply redraws
 * the switch through showOpenState or showCloseState. feature_type gates whether opening is
 * allowed, and isSubscription changes the expiry text built by setDate.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.streamax.miotp.jni.DeviceCloudConfig;
import cn.com.streamax.miotp.p2p.jni.P2pActivateDev;
import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.google.gson.Gson;
import com.hikam.R;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.CmdGetDevPlanRes;
import com.landalia.entity.CmdGetFeatureReq;
import com.landalia.entity.CmdGetFeatureResp;
import com.landalia.entity.CmdGetFeatures;
import com.landalia.global.AccountPersist;
import com.landalia.global.FList;
import com.landalia.net.CMD;
import com.landalia.net.HKHttpClient;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.MyInputDialog;
import com.landalia.widget.NormalDialog;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Screen state is shared between the main thread, the HTTP callback threads and the doSwitch
 * worker thread through the fields below.
 */
public class CloudStorageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back_btn;
    private ImageView img_switch;
    private RelativeLayout lo_add_slave;
    private RelativeLayout layout_alarm_switch;
    Contact contact;
    private final String TAG = "CloudStorageActivity";
    /**
     * OPEN and CLOSE are the values of the "state" extra in switch broadcasts and the switchState
     * sent to P2PClientSdkSetCloudSwitch.
     */
    private static final int OPEN = 1;
    private final int CLOSE = 0;
    /**
     * MASTER_FLAG and SLAVE_FLAG are written into P2pActivateDev.master_flag by setServiceAccount.
     */
    private static final int MASTER_FLAG = 1;
    private static final int SLAVE_FLAG = 0;
    private static final int TARGET_SERVER = 1;
    private static final int TARGET_DEVICE = 0;
    /**
     * Mirrors what the switch shows; only showOpenState and showCloseState change it, and onClick
     * reads it to choose the direction of a toggle.
     */
    private boolean isOpen = false;
    /**
     * Sequence number passed with each P2P request and post-incremented on every use, including
     * from the doSwitch worker thread.
     */
    int msg = 100966;
    /**
     * curAccount is filled in onCreate; masterAccount and isSlaveAccount are filled by
     * P2PClientSdkQueryDeviceMaster before they are read.
     */
    DeviceCloudConfig cloudConfig;
    private boolean isSlave;
    /**
     * Lets onDestroy unregister the receiver only if regFilter ran.
     */
    private boolean isRegFilter = false;
    RelativeLayout inputMask;
    /**
     * Master account reported by the device; null or empty sends doSwitch down the branch that
     * claims the master role.
     */
    String deviceMaster;
    private ProgressBar pb;
    Context mContext;
    /**
     * Becomes true in getDevicePlan when this device's product id ends in an auto-renew marker;
     * setDate and PremiumPlansActivity read it.
     */
    boolean isSubscription = false;
    /**
     * Plan length in days from the feature reply; it stays 0 until that reply succeeds, and 0
     * blocks turning recording on.
     */
    int feature_type = 0;
    private NormalDialog tipDialog = null;
    TextView tv_cloud_tips;

    LinearLayout llUpgrade;
    Button btnToPlan;
    MyInputDialog inputDialog;
    NormalDialog verificationDialog;
    @Override
    public int getActivityInfo_2() {
        return 1008054;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.layout_alarm_switch:
                // 判断当前状态开关是打开还是关闭
                if (isOpen) {
                    doSwitch(CLOSE);
                } else {
                    // Turning on needs a non-zero plan from the server; turning off is always
                    // allowed.
                    if (feature_type != 0) {
                        doSwitch(OPEN);
                    } else {
                        // Checking for a dialog that is already showing keeps repeated taps from
                        // stacking prompts.
                        if ((tipDialog == null) || (!tipDialog.isShowing())) {
                            tipDialog = new NormalDialog(mContext, mContext.getResources().getString(R.string.prompt),
                                    mContext.getResources().getString(R.string.no_open_cloud_recording), null, null);
                            tipDialog.setOnButtonCancelListener(new NormalDialog.OnButtonCancelListener() {
                                @Override
                                public void onClick() {
                                    tipDialog.dismiss();
                                    // Clearing the field lets the next tap build a new dialog.
                                    tipDialog = null;
                                }
                            });
                            tipDialog.showPromptDialog();
                        }
                    }

                }
                break;
            case R.id.lo_add_slave:
                showInputAccount();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_storage);
        mContext = this;
        contact = (Contact) getIntent().getSerializableExtra("contact");
        back_btn = findViewById(R.id.back_btn);
        img_switch = findViewById(R.id.img_switch);
        lo_add_slave = findViewById(R.id.lo_add_slave);
        inputMask = findViewById(R.id.dialog_input_mask);
        layout_alarm_switch = findViewById(R.id.layout_alarm_switch);
        llUpgrade = findViewById(R.id.ll_upgrade);
        btnToPlan = findViewById(R.id.btn_to_plan);
        back_btn.setOnClickListener(this);
        lo_add_slave.setOnClickListener(this);
        layout_alarm_switch.setOnClickListener(this);
        pb = findViewById(R.id.progressBar);
        tv_cloud_tips = findViewById(R.id.tv_cloud_tips);
        // Starts the asynchronous plan lookup, which itself chains the feature-type request.
        getDevicePlan();
        // The receiver is registered before the three P2P queries below, so their reply broadcasts
        // can be handled.
        regFilter();
        cloudConfig = new DeviceCloudConfig();
        String currentAccount = AccountPersist.getInstance().getUserId(mContext);
        // Must be set before any doSwitch, since isMaster calls equals on curAccount.
        cloudConfig.curAccount = currentAccount;
        // Each query gets its own msg value; the results come back through resultReceiver and not
        // as return values.
        P2pJni.P2PClientSdkGetCloudSwitch(contact.contactId, contact.contactPassword, msg++);
        P2pJni.P2PClientSdkGetCloudMaster(contact.contactId, contact.contactPassword, msg++);
        P2pJni.P2PClientSdkGetCloudRegion(contact.contactId, contact.contactPassword, msg++);
    }

    @Override
    protected void onDestroy() {
        // The flag is reset before unregistering so a repeat call cannot unregister twice.
        super.onDestroy();
        if (isRegFilter) {
            isRegFilter = false;
            this.unregisterReceiver(resultReceiver);
        }
    }

    /**
     * Subscribes to the five reply actions handled by resultReceiver.
     */
    private void regFilter() {
        IntentFilter resultFilter = new IntentFilter("com.hikam.pro.RET_GET_CLOUD_SWITCH");
        resultFilter.addAction("com.hikam.pro.RET_SET_CLOUD_SWITCH");
        resultFilter.addAction("com.hikam.pro.RET_GET_CLOUD_MASTER");
        resultFilter.addAction("com.hikam.pro.RET_SET_CLOUD_MASTER");
        resultFilter.addAction("com.hikam.pro.RET_GET_CLOUD_REGION");
        this.registerReceiver(resultReceiver, resultFilter);
        isRegFilter = true;
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and may touch views
     * directly.
     */
    BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.hikam.pro.RET_GET_CLOUD_SWITCH".equals(action)) {
                // A result of 0 means success; a missing extra reads as -1. A state other than
                // OPEN or CLOSE leaves the view untouched.
                int result  = intent.getIntExtra("result", -1);
                if (result == 0) {
                    final int state = intent.getIntExtra("state", -1);
                    if (state == OPEN) {
                        showOpenState();
                    } else if (state == CLOSE) {
                        showCloseState();
                    }
                }
            } else if("com.hikam.pro.RET_SET_CLOUD_SWITCH".equals(action)) {
                int result = intent.getIntExtra("result", -1);
                // On success the real state is queried again instead of being assumed. On failure
                // the view is restored from isOpen, which doSwitch left unchanged while showing
                // the progress bar.
                if (result == 0) {
                    // get switch 更新状态
                    P2pJni.P2PClientSdkGetCloudSwitch(contact.contactId, contact.contactPassword, msg++);
                } else if (isOpen) {
                    showOpenState();
                } else {
                    showCloseState();
                }
            } else if ("com.hikam.pro.RET_GET_CLOUD_MASTER".equals(action)) {
                // get master account
                int result = intent.getIntExtra("result", -1);
                if (result == 0) {
                    String master = intent.getStringExtra("master");
                    // deviceMaster changes only on success; after a failure it keeps its previous
                    // value, which is null at start.
                    deviceMaster = master;
                }
                Log.e(TAG, "RET_GET_CLOUD_MASTER result: " + result + " master :" + deviceMaster);
            } else if ("com.hikam.pro.RET_SET_CLOUD_MASTER".equals(action)) {
                int result = intent.getIntExtra("result", -1);
                Log.e(TAG, "RET_SET_CLOUD_MASTER result: " + result);
            } else if ("com.hikam.pro.RET_GET_CLOUD_REGION".equals(action)) {
                int result = intent.getIntExtra("result", -1);
                int region = intent.getIntExtra("region", -1);
                Log.e(TAG, "RET_GET_CLOUD_REGION result: " + result + " region: " + region);
                // The region is saved per device whatever the result, so -1 is stored if the extra
                // is absent.
                SharedPreferencesManager.getInstance().setCloudRegion(mContext, contact.contactId, region);
            }
        }
    };


    /**
     * 设置服务端账号；失败且当前账号不是主账号时，最多再重试5次。
     * @param masterFlag 主账号或子账号标志
     */
    public boolean setAccountFlag(int masterFlag) {
        boolean isSucess = setServiceAccount(masterFlag);
        if (!isSucess) {
            P2pJni.P2PClientSdkQueryDeviceMaster(contact.contactId, cloudConfig);
            if (!isMaster(cloudConfig.curAccount, cloudConfig.masterAccount)) {
                for (int i = 0; i < 5; i++) {
                    isSucess = setServiceAccount(masterFlag);
                    if (isSucess) {
                        break;
                    }
                }
            }
        }
        return isSucess;
    }


    /**
     * Activates the device with a one-element array for this license; only a return code of 0
     * counts as success.
     */
    public boolean setServiceAccount(int master_flag) {
        P2pActivateDev[] devs = new P2pActivateDev[1];
        P2pActivateDev dev = new P2pActivateDev();
        devs[0] = dev;
        dev.p2p_license = contact.contactId;
        dev.master_flag = master_flag;
        dev.obj_org_id = 1; // 当前组织机构ID
        dev.obj_number = "default";
        int ret = P2pJni.P2PClientSdkActivateDev(devs);
        return ret == 0 ? true : false;
    }


    /**
     * Calls equals on account, so account must be non-null; a null mastAccount simply gives false.
     */
    public boolean isMaster(String account, String mastAccount) {

        if (account.equals(mastAccount)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Shows the spinner and makes the row unclickable until showOpenState or showCloseState runs.
     * The blocking JNI work runs on a new thread. On the success paths the view is not updated
     * here; it waits for the RET_SET_CLOUD_SWITCH broadcast.
     */
    private void doSwitch(final int switchState) {
        pb.setVisibility(View.VISIBLE);
        img_switch.setVisibility(View.GONE);
        layout_alarm_switch.setClickable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The master value from the last RET_GET_CLOUD_MASTER reply decides whether to
                // claim master or to join as slave.
                if (deviceMaster != null && !"".equals(deviceMaster)) {
                    Log.e("cloud", "有主账号：" +deviceMaster);
                    // 有主账号
                    // 查询主从关系
                    P2pJni.P2PClientSdkQueryDeviceMaster(contact.contactId, cloudConfig);
                    // The master and slave relation is refreshed from the service on every toggle,
                    // so it is not cached between taps.
                    if (isMaster(cloudConfig.curAccount, cloudConfig.masterAccount) || cloudConfig.isSlaveAccount) {
                        // 当前是主账号或者从账号，直接发送
                        Log.e("cloud", "当前账号已经是主账号或者从账号，直接操作开关。");
                        P2pJni.P2PClientSdkSetCloudSwitch(contact.contactId, contact.contactPassword, switchState, msg++);
                        // 设置分享给我的账号
                        SharedPreferencesManager.getInstance().setCloudMaster(mContext, cloudConfig.curAccount + contact.contactId, cloudConfig.masterAccount);
                    } else {
                        // 没有主从关系，先设置再切换。
                        if (setAccountFlag(SLAVE_FLAG)) {
                            Log.e("cloud", "设置服务端子账号成功" + cloudConfig.curAccount);
                            P2pJni.P2PClientSdkSetCloudSwitch(contact.contactId, contact.contactPassword, switchState, msg++);
                            // 设置分享给我的账号
                            SharedPreferencesManager.getInstance().setCloudMaster(mContext, cloudConfig.curAccount + contact.contactId, cloudConfig.masterAccount);
                        } else {
                            Log.e("cloud", "设置服务端子账号成功" + cloudConfig.curAccount);
                            // Puts the view back to how it was before the tap: a failed OPEN
                            // request shows closed again, and a failed CLOSE shows open again.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (switchState == OPEN) {
                                        showCloseState();
                                    } else {
                                        showOpenState();
                                    }
                                    // This return only ends the UI runnable.
                                    return;
                                }
                            });
                        }

                    }


                } else {
                    Log.e("cloud", "没主账号");
                    // 没有主账号
                    // 设置位主账号
                    if (setAccountFlag(MASTER_FLAG)) {
                        Log.e("cloud", "设置服务端主账号成功");
                        // 设置分享给我的账号
                        SharedPreferencesManager.getInstance().setCloudMaster(mContext, cloudConfig.curAccount + contact.contactId, cloudConfig.curAccount);
                        P2pJni.P2PClientSdkSetCloudMaster(contact.contactId, contact.contactPassword, cloudConfig.curAccount, msg++);

                        // 设置开关
                        P2pJni.P2PClientSdkSetCloudSwitch(contact.contactId, contact.contactPassword, switchState, msg++);
                    } else {
                        Log.e("cloud", "设置服务端主账号失败");
                        // Same rollback as the slave path, with a network warning toast added.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                T.showShort(mContext, R.string.net_warning);

                                if (switchState == OPEN) {
                                    showCloseState();
                                } else {
                                    showOpenState();
                                }
                                return;
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Must run on the main thread; it ends the pending state that doSwitch started and unlocks the
     * row again.
     */
    final void showOpenState() {
        pb.setVisibility(View.GONE);
        img_switch.setVisibility(View.VISIBLE);
        img_switch.setBackgroundResource(R.drawable.ic_checkbox_on);
        layout_alarm_switch.setClickable(true);
        isOpen = true;
    }


    /**
     * Builds a new input dialog on each call. OK with empty text shows a toast and keeps the
     * dialog open; otherwise it hides the dialog and shows the verification dialog, which is
     * created once and reused.
     */
    private void showInputAccount() {
        inputDialog = new MyInputDialog(mContext);
        inputDialog.setTitle(mContext.getResources().getString(R.string.cloud_input));
        inputDialog.setBtn1_str(mContext.getResources().getString(R.string.ensure));
        inputDialog.setBtn2_str(mContext.getResources().getString(R.string.cancel));
        inputDialog.setOnButtonOkListener(new MyInputDialog.OnButtonOkListener() {

            @Override
            public void onClick() {
                // The text is trimmed, so input made only of spaces counts as empty.
                final String device_name = inputDialog.getInput1Text().trim();

                if ("".equals(device_name)) {
                    T.showShort(mContext, R.string.cloud_input);
                    return;
                }
                inputDialog.hide(inputMask);
                if (verificationDialog == null) {
                    verificationDialog = new NormalDialog(mContext, mContext.getResources().getString(R.string.verification), "", "", "");
                    verificationDialog.setStyle(2);
                }

                verificationDialog.showDialog();
            }
        });

        inputDialog.show(inputMask);
        inputDialog.setInput1HintText(R.string.cloud_input);
    }

    /**
     * Counterpart of showOpenState; the same threading rule applies.
     */
    final void showCloseState() {
        pb.setVisibility(View.GONE);
        img_switch.setVisibility(View.VISIBLE);
        img_switch.setBackgroundResource(R.drawable.ic_checkbox_off);
        layout_alarm_switch.setClickable(true);
        isOpen = false;
    }

    /**
     * Builds the same tips, expiry and content text as the plan cases in getDeviceFeatureType, for
     * any number of days; periodValidity must contain a date before its first space.
     */
    private void updateText(int days, String periodValidity) {
        String tips = String.format(getString(R.string.cloud_tips_plan), days);
        String expire = setDate(periodValidity.split(" ")[0]);
        String content = String.format(getString(R.string.cloud_tips_content), days, days);
        tv_cloud_tips.setText(tips + expire + content);
    }

    /**
     * Asks the cloud-storage service for this device's plan length. Network failures, non-200
     * codes and non-zero result codes are ignored, so feature_type stays 0 and opening stays
     * blocked.
     */
    private void getDeviceFeatureType(String deviceId) {
        CmdGetFeatureReq cmdGetFeatureReq = new CmdGetFeatureReq();
        cmdGetFeatureReq.setMessage_id(System.currentTimeMillis());
        cmdGetFeatureReq.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS"));
        cmdGetFeatureReq.setService_token("YOUR_SERVICE_TOKEN");
        cmdGetFeatureReq.setMessage_cmd("app_get_feature_req");
        // 设置请求参数
        CmdGetFeatureReq.CmdParamBean cmdParamBean = new CmdGetFeatureReq.CmdParamBean();
        // The service keys devices by this shortened ID, the same form getDevicePlan matches on.
        String shortCamera = Utils.showShortDevID(deviceId);
        cmdParamBean.setDevice_id(shortCamera);
        cmdGetFeatureReq.setCmd_param(cmdParamBean);
        HKHttpClient.getInstance().asyncPost(cmdGetFeatureReq, CMD.URL_CLOUD_STORAGE, new HKHttpClient.HKCallback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                // body.string() reads the whole body once on the OkHttp callback thread.
                if (response.code() == 200) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            String json = body.string();
                            if (json != null) {
                                Gson gson = new Gson();
                                CmdGetFeatureResp cmdGetFeatureResp = gson.fromJson(json, CmdGetFeatureResp.class);
                                int errorCode = cmdGetFeatureResp.getResult_code();
                                if (errorCode == 0) {
                                    final CmdGetFeatureResp.ResultInfoBean resultInfo = cmdGetFeatureResp.getResult_info();
                                    // Written on the callback thread before the UI runnable is
                                    // posted; onClick later reads it on the main thread.
                                    feature_type = resultInfo.getFeature_type();
                                    Log.i("CloudStorageActivity", "feature_type = " + feature_type);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 0 shows the no-plan text and, when Utils.isDe is
                                            // true, the upgrade button. 7, 14, 30 and 60 show the
                                            // plan text with that many days plus the expiry. Any
                                            // other value leaves the text unchanged.
                                            switch (feature_type) {
                                                case 0:
                                                    tv_cloud_tips.setText(getString(R.string.cloud_no_tips));
                                                    if (Utils.isDe(CloudStorageActivity.this)) {
                                                        llUpgrade.setVisibility(View.VISIBLE);
                                                        btnToPlan.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // feature_type is 0 in this branch, so the plans
                                                                // screen opens with no current plan, along with the
                                                                // validity and the subscription flag.
                                                                PremiumPlansActivity.start(CloudStorageActivity.this, contact, feature_type, resultInfo.getPeriod_validity(), isSubscription);
                                                            }
                                                        });
                                                    }
                                                    break;
                                                case 7:
                                                    String tips7 = String.format(getString(R.string.cloud_tips_plan), 7);
                                                    String date = resultInfo.getPeriod_validity();
                                                    // Only the part before the first space goes to
                                                    // setDate, which expects it in Y-M-D form.
                                                    String[] dates = date.split(" ");
                                                    String expire7 = setDate(dates[0]);
                                                    String content7 = String.format(getString(R.string.cloud_tips_content), 7,7);
                                                    tv_cloud_tips.setText(tips7 + expire7 + content7);
                                                    break;
                                                case 14:
                                                    String tips14 = String.format(getString(R.string.cloud_tips_plan), 14);
                                                    String date14 = resultInfo.getPeriod_validity();
                                                    String[] dates14 = date14.split(" ");
                                                    String expire14 = setDate(dates14[0]);
                                                    String content14 = String.format(getString(R.string.cloud_tips_content), 14,14);
                                                    tv_cloud_tips.setText(tips14 + expire14 + content14);
                                                    break;
                                                case 30:
                                                    // 根据用户的套餐类型来设置响应的天数
                                                    String tips = String.format(getString(R.string.cloud_tips_plan), 30);
                                                    String date30 = resultInfo.getPeriod_validity();
                                                    String[] dates30 = date30.split(" ");
                                                    String expire30 = setDate(dates30[0]);
                                                    String content = String.format(getString(R.string.cloud_tips_content), 30,30);
                                                    tv_cloud_tips.setText(tips + expire30 + content);
                                                    break;
                                                case 60:
                                                    int value = 60;
                                                    // 根据用户的套餐类型来设置响应的天数
                                                    String tips60 = String.format(getString(R.string.cloud_tips_plan), value);
                                                    String date60 = resultInfo.getPeriod_validity();
                                                    String[] dates60 = date60.split(" ");
                                                    String expire60 = setDate(dates60[0]);
                                                    String content60 = String.format(getString(R.string.cloud_tips_content), value, value);
                                                    tv_cloud_tips.setText(tips60 + expire60 + content60);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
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
     * Asks for the plans of every device in FList, picks out this contact's entry, and sets
     * isSubscription. It then calls getDeviceFeatureType, so the flag is already known when the
     * expiry text is built.
     */
    private void getDevicePlan() {
        // 发请求获取所有设备的套餐
        CmdGetFeatures cmdGetFeatures = new CmdGetFeatures();
        cmdGetFeatures.setService_token("YOUR_SERVICE_TOKEN");
        cmdGetFeatures.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS"));
        cmdGetFeatures.setMessage_id(System.currentTimeMillis());
        cmdGetFeatures.setMessage_cmd("app_get_features_req");
        ArrayList<String> device_ids = new ArrayList<String>();
        // Each ID is shortened the same way as the one compared in the callback below.
        for (int i = 0; i < FList.getInstance().size(); i++) {
            Contact contact = FList.getInstance().get(i);
            device_ids.add(Utils.showShortDevID(contact.contactId));
        }
        // 设置命令参数
        CmdGetFeatures.CmdParamBean cmdParamBean = new CmdGetFeatures.CmdParamBean();
        cmdParamBean.setDevice_ids(device_ids);
        cmdGetFeatures.setCmd_param(cmdParamBean);

        HKHttpClient.getInstance().asyncPost(cmdGetFeatures, CMD.URL_CLOUD_STORAGE, new HKHttpClient.HKCallback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            String json = body.string();
                            if (json != null) {
                                Gson gson = new Gson();
                                CmdGetDevPlanRes cmdGetFeatureResp = gson.fromJson(json, CmdGetDevPlanRes.class);
                                int errorCode = cmdGetFeatureResp.getResult_code();
                                if (errorCode == 0) {
                                    CmdGetDevPlanRes.ResultInfoBean.DeviceFeaturesBean deviceFeaturesBean = null;
                                    // Stops at the first entry whose ID matches; with no match
                                    // deviceFeaturesBean stays null and isSubscription stays
                                    // false.
                                    for (int i = 0; i < cmdGetFeatureResp.getResult_info().getDevice_features().size(); i++) {
                                        String deviceId = cmdGetFeatureResp.getResult_info().getDevice_features().get(i).getDevice_id();
                                        if (deviceId.equals(Utils.showShortDevID(contact.contactId))) {
                                            // 取出套餐
                                            deviceFeaturesBean = cmdGetFeatureResp.getResult_info().getDevice_features().get(i);
                                            break;
                                        }

                                    }
                                    // A null or empty product id leaves isSubscription false.
                                    if (deviceFeaturesBean != null && deviceFeaturesBean.getProduct_id() != null && !deviceFeaturesBean.getProduct_id().equals("")) {
                                        String prodcutId = deviceFeaturesBean.getProduct_id();
                                        String[] products = prodcutId.split("_");
                                        // The id is split on "_" and only the last piece is
                                        // tested: "a_b_autorenew" matches because the last piece
                                        // equals "autorenew", and a last piece containing
                                        // "autorenew2" also matches.
                                        if (products[products.length-1].equals("autorenew") || products[products.length-1].contains("autorenew2")) {
                                            isSubscription = true;
                                        }
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached for any 200 response, even when the body is empty or the result code
                    // is non-zero; other status codes end the chain here.
                    getDeviceFeatureType(contact.contactId);
                }
            }
        });
    }


    /**
     * Needs at least three dash-separated parts, or the indexing throws. A "Y-M-D" input becomes
     * "D.M.Y" when Utils.isDe is true and "Y.M.D" otherwise, after the expires label.
     */
    final String setDate(String backstr) {
        if (Utils.isDe(this)) {
            String[] dates = backstr.split("-");
            String date = getString(R.string.expires_date) + " "  + dates[2] + "." + dates[1] + "." + dates[0];
            if (isSubscription) {
                // Set by getDevicePlan, which runs before getDeviceFeatureType; a failed plan
                // lookup leaves the flag false.
                date = date + " auto renew";
            }
            return date;
        } else {
            String[] dates = backstr.split("-");
            String date = getString(R.string.expires_date) + " "  + dates[0] + "." + dates[1] + "." + dates[2];
            if (isSubscription) {
                date = date + " auto renew";
            }
            return date;
        }
    }
}
