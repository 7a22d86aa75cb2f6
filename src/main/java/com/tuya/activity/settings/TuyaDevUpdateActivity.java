/*
 * Takes one device through a firmware update with the Tuya OTA API. onCreate loads the cached
 * device bean for its current version, hides the update button and calls checkFirmwareUpgrade. An
 * empty answer makes the screen show a message and close; any other answer shows the current and
 * new versions and reveals the button. Pressing the button hides it, shows the spinner and calls
 * startFirmwareUpgrade. Every SDK callback moves back to the UI thread before touching a view.
 */
package com.tuya.activity.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.utils.AppUtils;
import com.landalia.utils.T;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Firmware update of one device: asks for a newer firmware, shows both versions, and installs it
 * on "update now"; a device that is up to date says so and closes.
 */
public class TuyaDevUpdateActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private String devId;
    /**
     * The cached device bean, read only for its current firmware version in the version text.
     */
    private DeviceBean mDevInfo;
    private TextView button1_text;
    private TextView button2_text;
    private TextView content_text;
    private ProgressBar content_progress;

    public static void start(Context context, String devId) {
        AppUtils.startActivityWithExtra(context, TuyaDevUpdateActivity.class, "devId", devId);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_dev_update);
        mContext = this;
        devId = getIntent().getStringExtra("devId");
        mDevInfo = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        button1_text = findViewById(R.id.button1_text);
        button2_text = findViewById(R.id.button2_text);
        content_text = findViewById(R.id.content_text);
        content_progress = findViewById(R.id.content_progress);
        button1_text.setOnClickListener(this);
        button2_text.setOnClickListener(this);
        // The update button stays hidden until the check reports a newer version, so an upgrade
        // cannot start before the check answers.
        button1_text.setVisibility(View.GONE);
        checkNewFirmware();
    }

    private void checkNewFirmware() {
        TuyaHomeSdk.newOTAInstance(devId).checkFirmwareUpgrade(new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String newVersion) {
                runOnUiThread(() -> {
                    content_progress.setVisibility(View.GONE);
                    // The check reports "no newer version" as an empty string.
                    if (newVersion.isEmpty()) {
                        T.showShort(mContext, R.string.device_is_latest_version);
                        finish();
                        return;
                    }
                    // For example, current version "1.0.2" and new version "1.1.0" read as the
                    // current-version label with 1.0.2, five spaces, then the can-update label
                    // with 1.1.0.
                    content_text.setText(getString(R.string.current_version_is) + mDevInfo.getVerSw() + "     "
                            + getString(R.string.can_update_to) + newVersion);
                    button1_text.setVisibility(View.VISIBLE);
                });
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // After a failed check the update button stays hidden and the screen stays open,
                // so the second button is the only way to leave.
                runOnUiThread(() -> {
                    content_progress.setVisibility(View.GONE);
                    T.showShort(mContext, R.string.net_error_operator_fault);
                });
            }
        });
    }

    @Override
    public int getActivityInfo_2() {
        return 152;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button2_text) {
            finish();
        } else if (view.getId() == R.id.button1_text) {
            // Hiding the button first stops a second tap from starting another upgrade while this
            // one runs.
            button1_text.setVisibility(View.GONE);
            content_progress.setVisibility(View.VISIBLE);
            content_text.setText(R.string.down_device_update);
            TuyaHomeSdk.newOTAInstance(devId).startFirmwareUpgrade(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    runOnUiThread(() -> {
                        content_progress.setVisibility(View.GONE);
                        T.showShort(mContext, R.string.operator_error);
                    });
                }

                @Override
                public void onSuccess() {
                    runOnUiThread(() -> {
                        content_progress.setVisibility(View.GONE);
                        content_text.setText(R.string.update_success);
                    });
                }
            });
        }
    }
}
