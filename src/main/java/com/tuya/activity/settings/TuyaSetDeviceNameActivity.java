/*
 * Rename screen for a device, opened through either start() overload with a type value that
 * changes its flow. For type 0, onCreate also posts an install report on a background thread and
 * stores any activities the server returns in the local database. Type 0 also calls
 * CacheActivity.finishActivity after a successful save, on back and on pause; other types just
 * finish on back. Saving hides the keyboard and renames through the SDK device instance. On
 * success it updates matching entries in the shared device list, then the UI thread shows the
 * result. ContactFrag.isToastAlarm is cleared while the screen is open and set again on success or
 * pause.
 */
package com.tuya.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.data.DataManager;
import com.landalia.entity.Activities;
import com.landalia.entity.CmdReportInstallReq;
import com.landalia.entity.CmdReportInstallResp;
import com.landalia.fragment.ContactFrag;
import com.landalia.global.NpcCommon;
import com.landalia.net.CMD;
import com.landalia.net.HKHttpClient;
import com.landalia.utils.CacheActivity;
import com.landalia.utils.T;
import com.landalia.widget.HeaderView;
import com.tuya.global.TuyaDevListManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TuyaSetDeviceNameActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView btnSave;
    private LinearLayout layout_device_pwd;
    /**
     * 0 turns on the install report and the CacheActivity.finishActivity calls. TuyaSetActivity
     * passes 1, which only renames and finishes normally on back.
     */
    int type;
    TextView tvDevName;
    private EditText editName;
    private HeaderView portrait;
    Context mContext;
    private String devName;
    String devId;
    /**
     * SDK device handle created in intiData from devId. Saving uses it to rename.
     */
    private ITuyaDevice mDevice;

    private void initComponent() {
        layout_device_pwd = findViewById(R.id.layout_device_pwd);
        // The password row in this layout is hidden, so only the name fields show.
        layout_device_pwd.setVisibility(View.GONE);
        tvDevName = findViewById(R.id.contactId);
        // Shows the name from the intent; it is replaced after a successful rename. devName must
        // already be set by intiData.
        tvDevName.setText(devName);
        portrait = findViewById(R.id.header_img);
        editName = findViewById(R.id.contactName);
        btnBack = findViewById(R.id.back_btn);
        btnBack.setOnClickListener(this);
        btnSave = findViewById(R.id.save);
        btnSave.setOnClickListener(this);
    }

    private void intiData() {
        // A missing type extra defaults to 0, which turns on the type-0 flow. The second start()
        // overload passes no devId or devName, so both come back null.
        type = getIntent().getIntExtra("type", 0);
        devId = getIntent().getStringExtra("devId");
        devName = getIntent().getStringExtra("devName");
        mDevice = TuyaHomeSdk.newDeviceInstance(devId);
    }

    public static void start(Context context, int type, String devId, String devName) {
        Intent intent = new Intent(context, TuyaSetDeviceNameActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("devName", devName);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void updateServiceDev() {
        // A background thread builds the request, and asyncPost delivers the reply to the callback
        // below.
        new Thread() {
            @Override
            public void run() {
                // Language and country come from this activity's resource configuration.
                Locale locale = getResources().getConfiguration().locale;
                String language = locale.getLanguage();
                String country = locale.getCountry();
                CmdReportInstallReq cmdReportInstallReq = new CmdReportInstallReq();
                cmdReportInstallReq.setService_token("<SERVICE_TOKEN>");
                cmdReportInstallReq.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS"));
                cmdReportInstallReq.setMessage_id(System.currentTimeMillis());
                cmdReportInstallReq.setMessage_cmd("app_report_install_req");
                CmdReportInstallReq.CmdParamBean cmdParamBean = new CmdReportInstallReq.CmdParamBean();
                cmdParamBean.setApp_account(NpcCommon.mThreeNum);
                cmdParamBean.setApp_type("Android");
                cmdParamBean.setApp_lang(language);
                cmdParamBean.setApp_region(country);
                cmdParamBean.setDevice_model("BabyCamera");
                cmdParamBean.setSub_type(0);
                cmdParamBean.setDevice_id(devId);
                cmdParamBean.setInstall_type(0);
                // The install date keeps only the day, while date_time keeps milliseconds.
                cmdParamBean.setInstall_date(CMD.getDateTime("yyyy-MM-dd"));
                cmdReportInstallReq.setCmd_param(cmdParamBean);
                HKHttpClient hkHttpClient = HKHttpClient.getInstance();
                hkHttpClient.asyncPost(cmdReportInstallReq, CMD.URL_CLOUD_STORAGE, new HKHttpClient.HKCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Non-200 replies and network failures are dropped, so nothing is stored.
                        if (response.code() == 200) {
                            ResponseBody responseBody = response.body();
                            if (responseBody != null) {
                                try {
                                    String body = responseBody.string();
                                    if (body != null) {
                                        CmdReportInstallResp resp = new Gson().fromJson(body, CmdReportInstallResp.class);
                                        if (resp.getResult_code() == 0) {
                                            CmdReportInstallResp.ResultInfoBean infoBean = resp.getResult_info();
                                            // The loop runs activity_count times and indexes
                                            // activity_list by position, so the list must hold at
                                            // least that many entries. For example, a count of 2
                                            // copies entries 0 and 1.
                                            for (int i = 0; i < infoBean.getActivity_count(); i++) {
                                                Activities activities = new Activities();
                                                activities.setActivity_id(infoBean.getActivity_list().get(i).getActivity_id());
                                                activities.setActivity_name(infoBean.getActivity_list().get(i).getActivity_name());
                                                activities.setActivity_level(infoBean.getActivity_list().get(i).getActivity_level());
                                                activities.setClick_times(infoBean.getActivity_list().get(i).getClick_times());
                                                activities.setImage_url(infoBean.getActivity_list().get(i).getImage_url());
                                                activities.setWeb_url(infoBean.getActivity_list().get(i).getWeb_url());
                                                activities.setDisplay_location(infoBean.getActivity_list().get(i).getDisplay_location());
                                                // Each copied activity is stored under the user name
                                                // returned by CMD.getUserName().
                                                DataManager.insertActivities(mContext, activities, CMD.getUserName());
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
        }.start();
    }

    @Override
    public int getActivityInfo_2() {
        return 141;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Type 0 calls CacheActivity.finishActivity. Other types only finish this screen.
                if (type == 0) {
                    CacheActivity.finishActivity();
                } else {
                    finish();
                }
                break;
            case R.id.save:
                // Empty input returns without any message or rename.
                if (editName.getText().toString() == null || editName.getText().toString().equals("")) {
                    return;
                }
                // peekDecorView can return null before the window is set up, so the keyboard is
                // hidden only when a decor view exists.
                View decorView = getWindow().peekDecorView();
                if (decorView != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                }
                // The text is read once so the rename request, the list update and the label all
                // use the same value.
                String name = editName.getText().toString();
                mDevice.renameDevice(name, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // Errors only show a message; the label and device list keep the old name.
                        runOnUiThread(TuyaSetDeviceNameActivity.this::showErrorToast);
                    }

                    @Override
                    public void onSuccess() {
                        // Every list entry with this devId is renamed, not just the first.
                        for (int i = 0; i < TuyaDevListManager.tuyaDevList.size(); i++) {
                            if (devId.equals(TuyaDevListManager.tuyaDevList.get(i).getDevId())) {
                                TuyaDevListManager.tuyaDevList.get(i).setName(name);
                            }
                        }
                        // The label update and message are posted through runOnUiThread from the
                        // SDK callback.
                        runOnUiThread(() -> showSuccessUpdate(name));
                    }
                });

                break;
        }
    }

    private void showErrorToast() {
        T.showShort(mContext, R.string.net_error_operator_fault);
    }

    private void showSuccessUpdate(String name) {
        T.showShort(mContext, R.string.modify_success);
        tvDevName.setText(name);
        // The flag is set again on success, and a type-0 screen also calls
        // CacheActivity.finishActivity.
        ContactFrag.isToastAlarm = true;
        if (type == 0) {
            CacheActivity.finishActivity();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_contact);
        // Registered with CacheActivity here and removed in onDestroy.
        CacheActivity.addActivity(this);
        // The flag stays false while this screen is open, until a successful save or a pause sets
        // it.
        ContactFrag.isToastAlarm = false;
        mContext = this;
        intiData();
        initComponent();
        // The install report runs only for type 0, after intiData has set devId.
        if (type == 0) {
            updateServiceDev();
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        CacheActivity.delActivity(this);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Leaving the foreground sets the flag back. A type-0 screen also calls
        // CacheActivity.finishActivity as soon as it is paused.
        ContactFrag.isToastAlarm = true;
        if (type == 0) {
            CacheActivity.finishActivity();
        }
    }

    /**
     * Overload without devId or devName, so intiData reads both as null.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, TuyaSetDeviceNameActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
