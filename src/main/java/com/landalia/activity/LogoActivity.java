/*
 * Splash screen that prepares app storage and then routes the user after a short delay. On create
 * it creates external folders, starts a directory-setup thread, writes a logo PNG if one is
 * missing, reads push extras from the launching intent and posts a delayed message. The handler
 * sends first-run users to login. Otherwise it passes any push data to a service and opens the
 * main screen. The fields hasPushData and data are filled before the message fires.
 */
package com.landalia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hikam.R;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.HKFbPageJobService;
import com.landalia.global.MyApp;
import com.landalia.utils.FileUtils;

import java.io.File;

public class LogoActivity extends BaseActivity {

    private static final int REQ_PERMISSION_CODE = 1;

    /**
     * Runs on the main thread 500 ms after initComponent; msg.what is never checked, so any
     * message sent here triggers the routing.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        // 进入首页的处理
        @Override
        public boolean handleMessage(Message msg) {
            if (SharedPreferencesManager.getInstance().getIsFirstInstall(LogoActivity.this)) {//首次安装进入登录界面
                // A blank Account is made active and the first-install flag is then set, so the
                // next launch goes to the else branch.
                AccountPersist.getInstance().setActiveAccount(LogoActivity.this, new Account());
                SharedPreferencesManager.getInstance().setIsFirstInstall(LogoActivity.this);
                Intent intent = new Intent(LogoActivity.this, LoginActivity.class);
                startActivity(intent);
                LogoActivity.this.finish();
            } else {
                // A value of 1 starts the push service with no payload, 2 also forwards the data
                // array, and any other value only opens the main screen.
                if (hasPushData == 1) {
                    Intent serviceIntent = new Intent(MyApp.app, HKFbPageJobService.class);
                    serviceIntent.putExtra("isGooglePush", 1);
                    serviceIntent.setAction("com.landalia.global.HKFbPageJobService.push");
                    startService(serviceIntent);
                } else if (hasPushData == 2) {
                    Intent serviceIntent = new Intent(MyApp.app, HKFbPageJobService.class);
                    serviceIntent.setAction("com.landalia.global.HKFbPageJobService.push");
                    serviceIntent.putExtra("isGooglePush", 2);
                    serviceIntent.putExtra("data", data);
                    startService(serviceIntent);
                }
                Intent mainIntent = new Intent(LogoActivity.this, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.scale_in_x, R.anim.scale_out_x);
                LogoActivity.this.finish();
            }
            return true;
        }
    });
    /**
     * Filled from the "isGooglePush" extra in initComponent, defaulting to 0 when the extra is
     * absent.
     */
    private int hasPushData = 0;
    /**
     * Only read from the intent when hasPushData is 2; otherwise it stays null.
     */
    private String[] data;


    @Override
    public int getActivityInfo_2() {
        return 0;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        initComponent();
    }

    public void initComponent() {
        FileUtils.createAppExternalRoot();
        FileUtils.createSendFailedLog(LogoActivity.this);
        ModifyFilePermissions();
        String filterImgUrl = FileUtils.initPath() + "/hikam_shortav/logo.png";
        File filterImgFile = new File(filterImgUrl);
        // An existing logo file is kept, so the drawable is only written once per install
        // location.
        if (!filterImgFile.exists())
            FileUtils.saveDrawableById(LogoActivity.this, R.drawable.filter_logo, filterImgUrl, Bitmap.CompressFormat.PNG);
        hasPushData = getIntent().getIntExtra("isGooglePush", 0);
        if (hasPushData == 2)
            data = getIntent().getStringArrayExtra("data");
        // Message 17 is delayed 500 ms, so the splash layout stays visible before the handler
        // finishes this activity.
        Message msg = handler.obtainMessage();
        msg.what = 17;
        handler.sendMessageDelayed(msg, 500);
    }

    private void ModifyFilePermissions() {
        new PathInitThread().start();
    }
}
