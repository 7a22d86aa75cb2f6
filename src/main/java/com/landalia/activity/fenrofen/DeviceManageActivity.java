/*
 * Shows the battery state of the current device: a loading dialog opens as soon as the screen is
 * created, the device parameters are fetched once through FenrofenUser, and the result or an error
 * report takes its place. Both callback paths post their work to the UI thread and close the
 * dialog the same way before touching the views. The back button only finishes the activity.
 */
package com.landalia.activity.fenrofen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.utils.T;
import com.landalia.widget.NormalDialog;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;

public class DeviceManageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back_btn;

    TextView tv_battery_type;
    TextView tv_battery_value;

    NormalDialog loading;
    Context mContext;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manage);
        mContext = this;
        // mContext must be set before initComponent, which builds the NormalDialog from it; the
        // dialog is open before the fetch starts, so either callback finds it to close.
        initComponent();
        intiData();
        getDeviceParams();
    }

    private void initComponent(){

        loading = new NormalDialog(mContext);
        loading.showLoadingDialog2();

        this.tv_battery_type = (TextView)this.findViewById(R.id.tv_battery_type);
        this.tv_battery_value = (TextView)this.findViewById(R.id.tv_battery_value);

        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);


    }

    private void intiData(){

    }


    @Override
    public int getActivityInfo_2() {
        return 126;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            this.finish();
        }
    }

    public static void start(Context mContext, CameraInfo camera) {
        Intent intent = new Intent(mContext, DeviceManageActivity.class);
        intent.putExtra("camera", camera);
        mContext.startActivity(intent);
    }

    private void getDeviceParams(){
        FenrofenUser.getInstance().getDeviceParams(new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(final DeviceParams deviceParams) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissing and then nulling the dialog lets whichever path runs first
                        // close it, and the null check turns any later attempt into a no-op.
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                            loading = null;
                        }
                        // Status 0 shows not charging, 1 and 2 both show charging, and any other
                        // value leaves the label as the layout set it.
                        if (deviceParams.getChargeStatus() == 0) {
                            tv_battery_type.setText(R.string.not_charging);
                        } else if (deviceParams.getChargeStatus() == 1) {
                            tv_battery_type.setText(R.string.charging);
                        } else if (deviceParams.getChargeStatus() == 2) {
                            tv_battery_type.setText(R.string.charging);
                        }
                        // The percent is shown with a sign appended, so 85 becomes "85%".
                        tv_battery_value.setText(deviceParams.getBatteryPercent() + "%");
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                            loading = null;
                        }
                        // On failure the battery labels keep their layout text, and the error
                        // string is passed to T.showShort.
                        T.showShort(mContext, R.string.net_error_operator_fault);
                    }
                });
            }
        });
    }
}
