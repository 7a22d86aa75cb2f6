/*
 * Checks whether the current camera has newer firmware and runs the upgrade when the server forces
 * it or the user agrees, then polls the upgrade progress. intiData reads the camera and its
 * firmware version from FenrofenUser. initComponent binds the views and calls checkNewFirmware,
 * whose answer is stored in mUpgradeInfo for startDeviceUpgrade. After the upgrade starts,
 * runnable is posted on handler and asks for the percent every 500 ms until it reaches 100,
 * keeping each answer in the percent field. Progress and failures are shown through
 * FenrofenDeviceUpdateTask on the UI thread, and onDestroy stops the polling.
 */
package com.landalia.activity.fenrofen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.utils.T;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceUpgradeInfo;
import com.fenrofen.sdk.callback.ICheckNewFirmwareForDevCallback;
import com.fenrofen.sdk.callback.IDeviceUpgradeCallback;
import com.fenrofen.sdk.callback.IDeviceUpgradePercentCallback;

public class FenrofenDeviceUpdateActivity extends BaseActivity implements View.OnClickListener {
    TextView button1_text;
    TextView button2_text;
    TextView content_text;
    ProgressBar content_progress;
    private CameraInfo cameraInfo;
    Context mContext;
    DeviceUpgradeInfo mUpgradeInfo;
    /**
     * Created while the activity is built, so it is bound to the main looper and posted runnables
     * run on the main thread; returning false means this callback consumes no messages itself.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            return false;
        }
    });
    /**
     * Last progress value reported by the SDK; runnable reads it to decide whether to poll again.
     */
    private int percent;
    String firmwareVersion;

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, FenrofenDeviceUpdateActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int getActivityInfo_2() {
        return 124;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_update);
        mContext = this;
        // Must run before initComponent, because checkNewFirmware reads firmwareVersion and
        // cameraInfo.
        intiData();
        connect();
        initComponent();

    }

    private void connect() {
    }

    private void intiData() {
        cameraInfo = FenrofenUser.getInstance().getCameraInfo();
        firmwareVersion = cameraInfo.getDeviceVersionID();
    }


    private void initComponent() {
        button1_text = (TextView) findViewById(R.id.button1_text);
        button2_text = (TextView) findViewById(R.id.button2_text);
        content_text = (TextView) findViewById(R.id.content_text);
        button1_text.setOnClickListener(this);
        button2_text.setOnClickListener(this);
        button1_text.setText(R.string.update_now);
        button2_text.setText(R.string.next_time);
        content_progress = (ProgressBar) findViewById(R.id.content_progress);
        checkNewFirmware();

    }

    public void startDeviceUpgrade() {
        // Does nothing until checkNewFirmware has stored an upgrade info, for example when the
        // update button is tapped before the check answers.
        if (mUpgradeInfo == null) {
            return;
        }
        FenrofenUser.getInstance().startDeviceUpgrade(mUpgradeInfo.getUpgradeUrl(), mUpgradeInfo.getNewVersion(), new IDeviceUpgradeCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(()->{
                    String string = getString(R.string.down_device_update);
                    content_text.setText(string);
                });
                // Polling begins only after the SDK has accepted the upgrade start.
                handler.post(runnable);
            }

            @Override
            public void onFailed(int code, String msg) {
                // A failed start shows the failure display and then closes the screen.
                toastFailed();
                finish();
            }
        });
    }

    public void getDeviceUpgradePercent() {
        FenrofenUser.getInstance().getDeviceUpgradePercent(new IDeviceUpgradePercentCallback() {
            @Override
            public void onSuccess(int percent) {
                // Written from the SDK callback and read by runnable and by the percent display.
                FenrofenDeviceUpdateActivity.this.percent = percent;
                showUpgradePercent();
            }

            @Override
            public void onFailed(int code, String msg) {
                toastFailed();
            }
        });
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getDeviceUpgradePercent(); //检查升级进度
            // This compares the last stored percent, which the request just sent may not have
            // updated yet; polling repeats every 500 ms while that value is below 100.
            if (percent < 100) {
                handler.postDelayed(runnable, 500);
            }
        }
    };

    public void checkNewFirmware() {
        FenrofenUser.getInstance().checkNewFirmwareForDev(firmwareVersion, cameraInfo.getSnNum(), cameraInfo.getTp(), new ICheckNewFirmwareForDevCallback() {
            @Override
            public void onSuccess(DeviceUpgradeInfo deviceUpgradeInfo) {
                mUpgradeInfo = deviceUpgradeInfo;
                runOnUiThread(()->{
                    // A forced upgrade hides the spinner and both buttons and starts at once,
                    // without asking the user.
                    if(deviceUpgradeInfo.isForceUpgrade()){
                        content_progress.setVisibility(View.GONE);
                        button1_text.setVisibility(View.GONE);
                        button2_text.setVisibility(View.GONE);
                        startDeviceUpgrade();
                    }else {
                        // Status 1 shows the current and the new version side by side and waits
                        // for a button; any other status counts as up to date, shows a toast and
                        // closes the screen.
                        if(deviceUpgradeInfo.getUpgradeStatus() == 1){
                            String updateinfo1 = getString(R.string.current_version_is)+ firmwareVersion;
                            String updateinfo2 = getString(R.string.can_update_to) + deviceUpgradeInfo.getNewVersion();
                            String updateinfoall = updateinfo1 + "     " + updateinfo2;
                            content_progress.setVisibility(View.GONE);
                            content_text.setText(updateinfoall);
                        }else{
                            content_progress.setVisibility(View.GONE);
                            T.showShort(mContext, R.string.device_is_latest_version);
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                runOnUiThread(()->{
                    T.showShort(mContext, R.string.net_error_operator_fault);
                    Log.i("tag", "startConnect onFailed: " + msg);
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending poll, so the loop stops calling the SDK once the screen is gone.
        handler.removeCallbacks(runnable);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1_text:
                startDeviceUpgrade();
                break;
            case R.id.button2_text:
                finish();
                break;
        }

    }

    void toastFailed() {
        // Posts FenrofenDeviceUpdateTask with 0 to the UI thread; showUpgradePercent posts the
        // same task with 1.
        runOnUiThread(new FenrofenDeviceUpdateTask(this, 0));
    }


    final void showUpgradePercentText(){
        // Values from 0 to 99 show the download text followed by the number, so 42 gives the
        // down_device_update string plus "42%". A value of 100 or more, and also a negative value,
        // shows the start_update string with a fixed "100%".
        if(percent>=0 && percent<100){
            String updateinfo2;
            String current_version = getString(R.string.down_device_update);
            updateinfo2 = current_version + percent + "%";
            content_text.setText(updateinfo2);
        }else {
            String current_version = getString(R.string.start_update);
            String updateinfoall = current_version + "100%";
            content_text.setText(updateinfoall);
        }
    }


    private void showUpgradePercent(){
        runOnUiThread(new FenrofenDeviceUpdateTask(this, 1));

    }



}
