/*
 * Shows the name and signal strength of the camera's Wi-Fi. onCreate takes the CameraInfo from the
 * FenrofenUser singleton, binds the views and asks the SDK for the device params.
 * NetControlCallback then fills tv_wifi_name and iv_wifi_strength on the UI thread.
 */
package com.landalia.activity.fenrofen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.widget.NormalDialog;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;

/**
 * @description: 网络控制界面
 */
public class FenrofenNetControlActivity extends BaseActivity implements View.OnClickListener {

    private CameraInfo camera;
    private ImageView back_btn;
    Context mContext;
    NormalDialog loading;
    TextView tv_wifi_name;
    ImageView iv_wifi_strength;

    private void getDeviceParams() {
        // The request is asynchronous, so the views keep their layout content until the callback
        // runs.
        FenrofenUser.getInstance().getDeviceParams(new NetControlCallback(this));
    }

    private void initComponent() {
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        tv_wifi_name = findViewById(R.id.tv_wifi_name);
        iv_wifi_strength = findViewById(R.id.iv_wifi_strength);
    }

    private void intiData() {
        camera = FenrofenUser.getInstance().getCameraInfo();
    }

    /**
     * No extras are passed; intiData takes the camera from the singleton instead.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context,FenrofenNetControlActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getActivityInfo_2() {
        return 131;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_control);
        mContext = this;
        intiData();
        initComponent();
        // This must follow initComponent, because the callback writes to the views bound there.
        getDeviceParams();
    }

}
