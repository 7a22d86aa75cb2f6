/*
 * Shows a camera's current name and icon, takes a new name from a text field and asks the Fenrofen
 * SDK to rename the device. RenameDeviceCallback and RenameDeviceSuccess carry the result back and
 * read this screen's package-private fields mContext, type, tvDevName and cameraInfo. onCreate
 * must call intiData before initComponent, because the views are filled from cameraInfo. In setup
 * mode it also sends an install report on a background thread and stores any activities the server
 * returns through DataManager.
 */
package com.landalia.activity.fenrofen;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.data.DataManager;
import com.landalia.entity.Activities;
import com.landalia.entity.CmdReportInstallReq;
import com.landalia.entity.CmdReportInstallResp;
import com.landalia.global.NpcCommon;
import com.landalia.net.CMD;
import com.landalia.net.HKHttpClient;
import com.landalia.utils.CacheActivity;
import com.landalia.widget.HeaderView;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Screen for renaming a Fenrofen camera. A type of 0 means it was opened during device setup, which
 * changes how it closes and triggers an install report.
 */
public class SetDeviceNameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate before initComponent, which hands it to Glide; the rename callbacks
     * use it for their toasts.
     */
    Context mContext;
    /**
     * Read in intiData and checked on back, pause, create and successful rename to choose the
     * setup-mode path.
     */
    int type;

    /**
     * The "camera" extra is written here but intiData never reads it back; the camera comes from
     * FenrofenUser's current CameraInfo.
     */
    public static void start(Context context, int type, CameraInfo cameraInfo) {
        Intent intent = new Intent(context, SetDeviceNameActivity.class);
        intent.putExtra("camera", cameraInfo);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private LinearLayout layout_device_pwd;
    TextView tvDevName;
    private EditText editName;
    private HeaderView portrait;
    private ImageView btnBack;
    private TextView btnSave;
    /**
     * Filled from FenrofenUser's current camera; initComponent calls methods on it, so it must be
     * non-null before the views are built.
     */
    CameraInfo cameraInfo;

    private void intiData() {
        cameraInfo = FenrofenUser.getInstance().getCameraInfo();
        // A missing "type" extra defaults to 0, so a caller that omits it gets the setup-mode
        // behaviour.
        type = getIntent().getIntExtra("type", 0);
    }

    private void initComponent() {
        layout_device_pwd = findViewById(R.id.layout_device_pwd);
        // The password row of this layout is hidden; only the name field is used here.
        layout_device_pwd.setVisibility(View.GONE);
        tvDevName = (TextView) findViewById(R.id.contactId);
        // The label starts with the SDK's current name, and RenameDeviceSuccess overwrites it
        // after a successful rename.
        tvDevName.setText(cameraInfo.getDeviceName());
        portrait = (HeaderView) findViewById(R.id.header_img);
        Glide.with(mContext).load(cameraInfo.getDeviceIcon()).into(portrait);

        editName = (EditText) findViewById(R.id.contactName);

        btnBack = (ImageView) findViewById(R.id.back_btn);
        btnBack.setOnClickListener(this);

        btnSave = (TextView) findViewById(R.id.save);
        btnSave.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // In setup mode, back calls CacheActivity.finishActivity(), the same call used on
                // pause and after a successful rename, instead of finishing only this screen.
                if (type == 0) {
                    CacheActivity.finishActivity();
                } else {
                    finish();
                }
                break;
            case R.id.save:
                String etContent = editName.getText().toString();
                // An empty field returns without hiding the keyboard or calling the SDK;
                // whitespace-only text passes this check and is sent as the new name.
                if (etContent == null || etContent.equals("")) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // 得到InputMethodManager的实例
                View decorView = getWindow().peekDecorView();
                // peekDecorView returns null when the window has no decor yet, and then the
                // keyboard is left as it is.
                if (decorView != null) {
                    // 关闭软键盘
                    imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                }
                // Reads the field again; it holds the same text that passed the empty check above.
                String newName = editName.getText().toString();

                // The SDK calls back on a background thread, so RenameDeviceCallback moves its
                // results to the UI thread.
                FenrofenUser.getInstance().renameDevice(cameraInfo.getDeviceID(), 2, newName, new RenameDeviceCallback(this, newName));

                break;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_contact);
        // Registers this screen with CacheActivity; onDestroy removes it again, so the two calls
        // stay paired.
        CacheActivity.addActivity(this);
        mContext = this;
        intiData();
        initComponent();
        // The install report goes out each time onCreate runs with type 0, so a re-created
        // activity sends it again.
        if (type == 0) {
            updateServiceDev();
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // In setup mode, pausing for any reason also calls CacheActivity.finishActivity(), not
        // only an explicit back press.
        if (type == 0) {
            CacheActivity.finishActivity();
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        CacheActivity.delActivity(this);
    }

    private void updateServiceDev() {
        // Starts a new thread on each call; the request is built there and handed to
        // HKHttpClient.asyncPost.
        new Thread(){
            @Override
            public void run() {
                Configuration config =  getResources().getConfiguration();
                // Language and country come from the current locale, for example en and US for
                // English (United States).
                Locale locale = config.locale;
                String lan = locale.getLanguage();
                String country = locale.getCountry();
                CmdReportInstallReq cmdReportInstallReq = new CmdReportInstallReq();
                cmdReportInstallReq.setService_token("YOUR_SERVICE_TOKEN");
                cmdReportInstallReq.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS"));
                // message_id is the current epoch time in milliseconds, so two reports made in the
                // same millisecond share an id.
                cmdReportInstallReq.setMessage_id(System.currentTimeMillis());
                cmdReportInstallReq.setMessage_cmd("app_report_install_req");
                CmdReportInstallReq.CmdParamBean cmdParamBean = new CmdReportInstallReq.CmdParamBean();
                cmdParamBean.setApp_account(NpcCommon.mThreeNum);
                cmdParamBean.setApp_type("Android");
                cmdParamBean.setApp_lang(lan);
                cmdParamBean.setApp_region(country);
                // The model name is resolved as follows: device type 4 gives R.string.d1. Type 5
                // gives R.string.r9 when ptz is 1, otherwise R.string.r8. Any other type gives the
                // literal "Fenrofen".
                cmdParamBean.setDevice_model(cameraInfo.getDevTypeID() == 4 ? getString(R.string.d1) : cameraInfo.getDevTypeID() == 5 ? cameraInfo.getPtz() == 1 ? getString(R.string.r9) : getString(R.string.r8) : "Fenrofen");
                // sub_type and install_type are fixed at 0, and install_date carries only the day
                // part of the date.
                cmdParamBean.setSub_type(0);
                cmdParamBean.setDevice_id(cameraInfo.getDeviceID());
                cmdParamBean.setInstall_type(0);
                cmdParamBean.setInstall_date(CMD.getDateTime("yyyy-MM-dd"));
                cmdReportInstallReq.setCmd_param(cmdParamBean);
                HKHttpClient.getInstance().asyncPost(cmdReportInstallReq, CMD.URL_CLOUD_STORAGE, new HKHttpClient.HKCallback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // Only HTTP 200 is processed; other status codes, and onFailure below,
                        // drop the report with no retry or user message.
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            ResponseBody body = response.body();
                            if (null == body) {
                                return;
                            }
                            try {
                                // body.string() reads the whole body and can throw IOException,
                                // which is caught and printed below.
                                String content = body.string();

                                if (null == content) {
                                    return;
                                }

                                // Gson maps the JSON onto CmdReportInstallResp, and only
                                // result_code 0 leads to storing activities.
                                CmdReportInstallResp cmdReportInstallResp = new Gson().fromJson(content, CmdReportInstallResp.class);
                                int resultCode = cmdReportInstallResp.getResult_code();
                                if (0 == resultCode) {
                                    CmdReportInstallResp.ResultInfoBean resultInfo = cmdReportInstallResp.getResult_info();

                                    // Runs activity_count times and reads item i from
                                    // activity_list, so the list must hold at least that many
                                    // entries; a count of 3 copies items 0, 1 and 2.
                                    for (int i = 0; i < resultInfo.getActivity_count(); i++) {
                                        Activities activities = new Activities();
                                        activities.setActivity_id(resultInfo.getActivity_list().get(i).getActivity_id());
                                        activities.setActivity_name(resultInfo.getActivity_list().get(i).getActivity_name());
                                        activities.setActivity_level(resultInfo.getActivity_list().get(i).getActivity_level());
                                        activities.setClick_times(resultInfo.getActivity_list().get(i).getClick_times());
                                        activities.setImage_url(resultInfo.getActivity_list().get(i).getImage_url());
                                        activities.setWeb_url(resultInfo.getActivity_list().get(i).getWeb_url());
                                        activities.setDisplay_location(resultInfo.getActivity_list().get(i).getDisplay_location());
                                        // Each copied entry is stored under CMD.getUserName(),
                                        // with the activity passed as the context from this
                                        // background callback.
                                        DataManager.insertActivities(mContext, activities, CMD.getUserName());
                                    }
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });
            }
        }.start();
    }
    @Override
    public int getActivityInfo_2(){
        // Fixed value 116 for the BaseActivity hook getActivityInfo_2; VideoControlActivity
        // returns 120.
        return 116;
    }
}
