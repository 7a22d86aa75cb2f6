/*
 * Shows a full-screen alert for one device event, an alarm or a doorbell call, with the device
 * name and a snapshot loaded by Glide, and lets the user dismiss it or jump to the device's call
 * screen. Launch data arrives as intent extras written by start and read in intiData before any
 * view is filled. While the screen is in front, loadMusicAndVibrate plays sound and runs a
 * vibration thread that polls isAlarming; onStop and openVideo clear that flag to end it. Leaving
 * the foreground stops the sound, re-enables ContactFrag.isToastAlarm and finishes the screen.
 */
package com.landalia.activity.fenrofen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.fragment.ContactFrag;
import com.landalia.global.MyApp;
import com.landalia.utils.MusicManger;
import com.landalia.utils.Utils;

public class FenrofenAlarmPopupActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_cover;
    private ImageView img_close;
    private ImageView img_play;
    private LinearLayout layout_area_chanel;
    private TextView alarm_type_text;
    private TextView alarm_id_text;
    private TextView ignore_btn;
    private TextView monitor_btn;
    /**
     * Written on the UI thread and read by the vibration thread, whose loop ends on the first read
     * after it turns false.
     */
    boolean isAlarming;
    private Context mContext;

    private String devUUID;
    private String devName;
    private String imgURL;
    /**
     * Any value other than 0 is shown as a doorbell call.
     */
    private int type = 0;// 0: alarm 1: doorbell

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        mContext = this;
        // Kept false while this popup is up; onPause sets it back to true.
        ContactFrag.isToastAlarm = false;
        // Must run before initComponent, which reads devName, imgURL and type to fill the views.
        intiData();
        initComponent();
    }


    private void initComponent() {
        ignore_btn = (TextView) findViewById(R.id.ignore_btn);
        monitor_btn = (TextView) findViewById(R.id.monitor_btn);
        img_close = (ImageView) findViewById(R.id.img_close);
        img_play = (ImageView) findViewById(R.id.img_play);
        img_cover = (ImageView) findViewById(R.id.img_cover);//告警设备截图
        alarm_id_text = (TextView) findViewById(R.id.alarm_id_text);
        alarm_type_text = (TextView) findViewById(R.id.alarm_type_text);

        layout_area_chanel = (LinearLayout) findViewById(R.id.layout_area_chanel);


        img_play.setVisibility(View.GONE);
        layout_area_chanel.setVisibility(View.GONE);


        Glide.with(mContext).load(imgURL).into(img_cover);

        if (type == 0) {
            alarm_id_text.setText(devName);
            alarm_type_text.setText(R.string.allarm_type4);
        } else {
            alarm_id_text.setText(devName);
            alarm_type_text.setText(R.string.doorbell_is_calling_you);
        }

        //忽略本次
        ignore_btn.setOnClickListener(this);
        //关闭
        img_close.setOnClickListener(this);
        //实时查看按钮
        monitor_btn.setOnClickListener(this);

        ignore_btn.setText(R.string.motion_off);
    }


    /**
     * Expects the extras written by start; a missing "type" reads as 0, so the screen falls back
     * to the alarm text.
     */
    private void intiData() {
        devUUID = getIntent().getExtras().getString("devUUID");
        devName = getIntent().getExtras().getString("devName");
        imgURL = getIntent().getExtras().getString("imgURL");
        type = getIntent().getExtras().getInt("type"); // 0: alarm 1: doorbell
    }

    /**
     * Finds the device by UUID in ContactFrag.mearDevList and hands that entry to
     * FenrofenCallActivity as the "cameraInfo" extra; if nothing matches, no screen starts and the
     * popup stays open. Clearing isAlarming first ends the vibration loop.
     */
    private void openVideo() {
        isAlarming = false;
        for (int i = 0; i < ContactFrag.mearDevList.size(); i++) {
            if (devUUID.equals(ContactFrag.mearDevList.get(i).getDeviceUUID())) {
                Intent intent = new Intent();
                intent.setClass(mContext, FenrofenCallActivity.class);
                intent.putExtra("cameraInfo", ContactFrag.mearDevList.get(i));
                mContext.startActivity(intent);
                this.finish();
            }
        }

    }

    //激活本页面
    public static void start(Context context, String devUUID, String thumbImage, String devName, int type) {
        // FLAG_ACTIVITY_NEW_TASK lets callers start the popup from a non-Activity context. The
        // thumbnail is stored under "imgURL", the key intiData reads back.
        Intent intent = new Intent(context, FenrofenAlarmPopupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("devUUID", devUUID);
        intent.putExtra("imgURL", thumbImage);
        intent.putExtra("devName", devName);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    public int getActivityInfo_2() {
        return 130;
    }

    /**
     * Any loss of foreground dismisses the alert: the sound is stopped and the popup finishes.
     */
    @Override
    protected final void onPause() {
        super.onPause();
        ContactFrag.isToastAlarm = true;
        MusicManger.getInstance().stop();
        this.finish();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        loadMusicAndVibrate();
    }


    /**
     * Ends the vibration loop; the thread then calls stopVibrate itself.
     */
    @Override
    public void onStop() {
        super.onStop();
        isAlarming = false;
    }


    /**
     * Each effect is gated by its own stored setting equal to 1: the alarm sound, repeated
     * vibration every 100 ms until isAlarming turns false, and an automatic open of the call
     * screen after Utils.sleepThread(2 * 1000). That sleep runs on the calling thread, which from
     * onResume is the main thread.
     */
    public void loadMusicAndVibrate() {
        isAlarming = true;
        if (SharedPreferencesManager.getInstance().getAMuteState(MyApp.app) == 1) {
            MusicManger.getInstance().playAlarmMusic();
        }

        if (SharedPreferencesManager.getInstance().getAVibrateState(MyApp.app) == 1) {
            new Thread() {
                @Override
                public void run() {
                    while (isAlarming) {
                        MusicManger.getInstance().Vibrate();
                        Utils.sleepThread(100);
                    }
                    // Runs once after the loop exits so vibration is not left on.
                    MusicManger.getInstance().stopVibrate();
                }
            }.start();
        }

        if (SharedPreferencesManager.getInstance().getAOpenVideoState(MyApp.app) == 1) {
            Utils.sleepThread(2 * 1000);
            openVideo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both dismiss controls only finish; onPause then stops the sound.
            case R.id.ignore_btn:
            case R.id.img_close: {
                finish();
                break;
            }
            case R.id.monitor_btn: {
                // Same lookup as openVideo, but isAlarming is left for onStop to clear.
                for (int i = 0; i < ContactFrag.mearDevList.size(); i++) {
                    if (devUUID.equals(ContactFrag.mearDevList.get(i).getDeviceUUID())) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, FenrofenCallActivity.class);
                        intent.putExtra("cameraInfo", ContactFrag.mearDevList.get(i));
                        mContext.startActivity(intent);
                        this.finish();
                    }
                }
                break;
            }
        }
    }
}
