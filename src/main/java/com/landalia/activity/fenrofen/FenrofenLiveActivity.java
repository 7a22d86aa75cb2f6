/*
 * Runs a full-screen live view of one camera, with a device controller shared through the
 * FenrofenUser singleton. onCreate runs initData, which reuses or builds the controller and
 * camera, then initView, which builds the video surface and calls connect. A successful connection
 * starts preview, and PreviewStartListener then fetches device parameters and reapplies mute.
 * Buttons, touch listeners and gestures drive resolution, recording, snapshots, mute, push-to-talk
 * and pan-tilt moves, and SDK results come back through small listener classes that write flags
 * such as isRecording and isTalking back into this activity. Each pause takes a final snapshot and
 * then stops preview and connection, and the next resume connects again.
 */
package com.landalia.activity.fenrofen;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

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
import com.landalia.utils.FileUtils;
import com.landalia.utils.T;
import com.landalia.widget.BatteryView;
import com.landalia.widget.NormalDialog;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.listener.FenrofenDeviceTalkVolumeListener;
import com.fenrofen.sdk.listener.FenrofenDeviceVideoStopListener;
import com.p2p.core.GestureDetector;
import com.p2p.core.utils.MyUtils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 视频图像全屏观看
 */
public class FenrofenLiveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built in initView before connect, and handed to the video surface by PreviewStartListener
     * once preview has started.
     */
    protected GestureDetector gestureDetector;//视频单击、长按、滑动等
    /**
     * Created in initView with the shorter screen side as width and the longer side as height.
     */
    FenrofenSurfaceView videoSurfaceView;
    /**
     * Set to this at the start of onCreate, and read by the listener classes, the dialogs and the
     * upload thread.
     */
    Context mContext;
    /**
     * Shown while connecting; PreviewStartListener dismisses it and sets it to null, so a later
     * preview start skips the dismiss.
     */
    NormalDialog loading;
    ImageView video_record;
    LinearLayout view_rec;
    TextView hdModeText;
    TextView sdModeText;
    /**
     * Filled by DeviceParamsListener with the Wi-Fi strength as a percentage.
     */
    TextView wifiText;
    BatteryView battery;
    /**
     * Request code sent with the microphone permission request and matched again in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE = 1344;//shouQuan
    //一键拍照
    private ImageView screenshot;
    //音质发送
    private ImageView send_voice;
    //音质说话状态
    private ImageView voice_state;
    //音质关闭
    private ImageView close_voice;

    //底部返回iv
    private ImageView back;
    //遥控器
    private ImageView steering_wheel;
    private LinearLayout control_top;
    private ImageView top_btn, bottom_btn, left_btn, right_btn;
    private RelativeLayout control_bottom;
    /**
     * Minimum horizontal drag, in dp, before onScroll pans the camera left or right.
     */
    private final int MINX = 50;
    /**
     * Minimum vertical drag, in dp, before onScroll tilts the camera up or down; it is half the
     * horizontal threshold.
     */
    private final int MINY = 25;
    private LinearLayout layout_voice_state;
    private RelativeLayout layout_steering_wheel;
    //声音发送准备
    private boolean isReady = false;
    /** Set once a pause has stopped preview and connection. */
    private boolean paused = false;

    /**
     * 0 highlights the HD label and 1 the SD label. It starts at 1, so SD is highlighted first,
     * and the value is passed straight to changeVideResolution.
     */
    int videoMode = 1;

    /**
     * Time of the last back press that showed the hint. Starting at 0 makes the first press always
     * show the hint.
     */
    private long exitTime = 0;

    /**
     * Starts true. PreviewStartListener pushes it to the device after each preview start, so a
     * reconnect keeps the user's choice.
     */
    boolean isMute = true;    //音质
    private boolean isControlShow = true;//遥控是否显示
    /**
     * Written by RecordStartListener and RecordStopListener from SDK callbacks. onClick reads it
     * to choose between starting and stopping.
     */
    boolean isRecording = false;  //是否录制
    /**
     * True while the direction panel is hidden, so the next tap of steering_wheel shows it.
     * changeControl reads it to restore the panel.
     */
    private boolean isOpenSteerWheel = true;//方向按钮
    /**
     * Created on the main thread, so the delayed hideVoiceRunnable runs there too. It is used only
     * for that delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Set by initData and read by initView, the lifecycle methods, the gestures and the upload
     * thread, so it must not be null.
     */
    CameraInfo cameraInfo;
    private FenrofenDeviceController deviceController;

    /**
     * Switches the stream on the same surface to the chosen mode (0 or 1 from onClick).
     * ResolutionChangeListener reports the result, and the video-stop callback here does nothing.
     */
    private void changeVideResolution(int resolution) {
        deviceController.changeVideoResolution(videoSurfaceView, resolution, new ResolutionChangeListener(this), new FenrofenDeviceVideoStopListener() {
            @Override
            public void onVideoClosed(int errorCode) {
            }
        });
    }

    /**
     * Reuses a shared controller that is already connected. Otherwise it connects first and starts
     * preview only on success, then stores the camera and controller on FenrofenUser so a later
     * instance of this screen can reuse them.
     */
    private void connect() {
        if (!deviceController.isConnected()) {
            deviceController.startConnect(new FenrofenDeviceListener() {
                @Override
                public void onSuccess(String s) {
                    // Runs on an SDK callback thread. The flag is set before preview starts.
                    isReady = true;
                    startPreview();
                    // Stores the now-connected controller so a later instance of this screen takes
                    // the isConnected branch.
                    FenrofenUser.getInstance().setCameraInfo(cameraInfo);
                    FenrofenUser.getInstance().setController(deviceController);
                }

                @Override
                public void onFailed(String s) {
                    // like a preview that fails, the screen closes, and says why
                    runOnUiThread(() -> {
                        T.showShort(mContext, R.string.conn_fail);
                        finish();
                    });
                }
            });
        } else {
            startPreview();
        }
    }

    /**
     * Called by PreviewStartListener after preview starts. Each call binds a new
     * DeviceParamsListener to this activity.
     */
    final void getDeviceParams() {
        FenrofenUser.getInstance().getDeviceParams(new DeviceParamsListener(this));
    }

    /**
     * A vtk of 0 maps to talk type 1, and any other value maps to 2; for example, a vtk of 3 gives
     * 2.
     */
    private int getTalkType(CameraInfo cameraInfo) {
        if (cameraInfo.getVtk() == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Prefers the camera and controller held by FenrofenUser. Only when no controller is stored is
     * the camera read from the "cameraInfo" extra and a new controller built. Both are written
     * back either way. cameraInfo must be non-null afterwards, because initView and the lifecycle
     * methods dereference it.
     */
    private void initData() {
        cameraInfo = FenrofenUser.getInstance().getCameraInfo();
        deviceController = FenrofenUser.getInstance().getController();
        if (deviceController == null) {
            // Without extras, cameraInfo keeps the value just read from FenrofenUser.
            if (getIntent().getExtras() != null) {
                cameraInfo = (CameraInfo) getIntent().getExtras().getSerializable("cameraInfo");
            }
            deviceController = new FenrofenDeviceController();
            deviceController.setCameraInfo(cameraInfo);
        }
        FenrofenUser.getInstance().setCameraInfo(cameraInfo);
        FenrofenUser.getInstance().setController(deviceController);
    }

    /**
     * Builds the surface and controls in a fixed order. The loading dialog comes first so it
     * covers the connection, gestureDetector is built before connect so it exists when preview
     * starts, and connect is called before the remaining views are looked up.
     */
    private void initView() {
        loading = new NormalDialog(mContext);
        loading.showLoadingDialog2();

        //分屏
        DisplayMetrics dm = getResources().getDisplayMetrics();

        int tempW = dm.widthPixels;
        int tempH = dm.heightPixels;
        int w, h;
        // Puts the shorter side in w in either orientation; a display reported as 2340×1080 gives
        // w=1080 and h=2340.
        if (tempW < tempH) {
            w = tempW;
            h = tempH;
        } else {
            w = tempH;
            h = tempW;
        }
        //创建视图用于视频的显示
        LinearLayout viewContainer = (LinearLayout) this.findViewById(R.id.ll_video);
        videoSurfaceView = new FenrofenSurfaceView(this, w, h);
        videoSurfaceView.setKeepScreenOn(true);
        viewContainer.addView(videoSurfaceView);
        gestureDetector = new GestureDetector(mContext, new GestureListener(), null, true);
        connect();

        control_top = (LinearLayout) findViewById(R.id.control_top);
        hdModeText = findViewById(R.id.video_mode_hd);
        sdModeText = findViewById(R.id.video_mode_sd);
        steering_wheel = (ImageView) findViewById(R.id.steering_wheel);
        steering_wheel.setOnClickListener(this);
        layout_steering_wheel = (RelativeLayout) findViewById(R.id.layout_steering_wheel);
        top_btn = (ImageView) findViewById(R.id.top_btn);
        bottom_btn = (ImageView) findViewById(R.id.bottom_btn);
        left_btn = (ImageView) findViewById(R.id.left_btn);
        right_btn = (ImageView) findViewById(R.id.right_btn);
        // Each arrow button starts a pan-tilt move in its direction on press and stops it on
        // release.
        top_btn.setOnTouchListener(new UpOnTouch());
        bottom_btn.setOnTouchListener(new DownOnTouch());
        left_btn.setOnTouchListener(new LeftOnTouch());
        right_btn.setOnTouchListener(new RightOnTouch());

        wifiText = findViewById(R.id.tv_wifi);
        battery = findViewById(R.id.battery);
        control_bottom = (RelativeLayout) findViewById(R.id.control_bottom);
        screenshot = (ImageView) findViewById(R.id.screenshot);
        send_voice = (ImageView) findViewById(R.id.send_voice);
        layout_voice_state = (LinearLayout) findViewById(R.id.layout_voice_state);
        voice_state = (ImageView) findViewById(R.id.voice_state);
        close_voice = (ImageView) findViewById(R.id.close_voice);
        video_record = (ImageView) findViewById(R.id.video_record);
        view_rec = (LinearLayout) findViewById(R.id.view_rec);
        back = (ImageView) findViewById(R.id.hungup);
        screenshot.setOnClickListener(this);
        close_voice.setOnClickListener(this);
        video_record.setOnClickListener(this);
        back.setOnClickListener(this);
        hdModeText.setOnClickListener(this);
        sdModeText.setOnClickListener(this);
        initAnim();
        send_voice.setOnTouchListener(new SendVoiceOnTouch());
        // Highlights the label that matches the starting videoMode of 1.
        updateVideoModeText(videoMode);
        // The steering wheel button is made visible only for ptz 1; otherwise it keeps the
        // visibility set in the layout.
        if (cameraInfo.getPtz() == 1) {
            steering_wheel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the frame animation on every pre-draw pass of voice_state, so it runs whenever that
     * view is drawn, for example once layout_voice_state becomes visible. Returning true lets the
     * draw go ahead.
     */
    private void initAnim() {
        //声音动画
        final AnimationDrawable drawable = (AnimationDrawable) voice_state.getDrawable();
        voice_state.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                drawable.start();
                return true;
            }
        });
    }

    /**
     * Called once from onCreate. A dcb value of 1 shows the battery_remained prompt dialog.
     */
    private void isLowBattery() {
        //电量过低显示提示
        if (cameraInfo.getDcb() == 1) {
            //表示只有电源供电(即：电池电量低于一定标准)
            String string = getString(R.string.battery_remained);
            new NormalDialog(mContext, "Prompt", string, "", "").showPromptDialog2();
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 114;
    }

    /**
     * 1.停止视频图像
     * 2.保存最后一帧
     */
    @Override
    protected final void onPause() {
        super.onPause();
        // Teardown runs on every pause, not only on exit; onResume connects again.
        paused = true;
        // Snapshots the last frame, then stops preview and connection inside the snapshot
        // callback.
        lastImg();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // The first resume after onCreate finds paused false, because initView has already called
        // connect; this avoids connecting twice.
        if (paused) {
            connect();
        }
    }

    /**
     * Saves the current frame under a path built from the device UUID. Preview and connection are
     * stopped only in the snapshot callback, on success or failure, so the frame is taken before
     * the stream closes. pushDevInfo starts at once and does not wait for the snapshot.
     */
    private void lastImg() {
        Log.i("finish", "lastImg: -------------------------------->");
        //保存到本地
        String path = FileUtils.buildShortAVCover(cameraInfo.getDeviceUUID());
        deviceController.snapshot(path, new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String s) {
                stopPreview();
                stopConnect();
            }

            @Override
            public void onFailed(String s) {
                stopPreview();
                stopConnect();
            }
        });
        pushDevInfo();
    }

    /**
     * Reports device access at most once per device per day on a background thread. The
     * shared-preferences flag keyed by device ID and day is set only after the server confirms, so
     * any failed attempt is repeated on the next pause.
     */
    private void pushDevInfo() {
        //上传设备访问记录
        new Thread() {
            @Override
            public void run() {
                String dateToDay = CMD.getDateTime("yyyy-MM-dd");
                // The day string uses "yyyy-MM-dd", so the flag changes at each local date change.
                if (!SharedPreferencesManager.getInstance().getReportDeviceOperFlag(mContext, cameraInfo.getDeviceID(), dateToDay)) {
                    Locale locale = getResources().getConfiguration().locale;
                    String lang = locale.getLanguage();
                    String region = locale.getCountry();
                    CmdReportOperReq req = new CmdReportOperReq();
                    req.setService_token("YOUR_SERVICE_TOKEN");
                    req.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS"));
                    // The current time in milliseconds serves as the message ID.
                    req.setMessage_id(System.currentTimeMillis());
                    req.setMessage_cmd("app_report_oper_req");

                    CmdReportOperReq.CmdParamBean cmdParamBean = new CmdReportOperReq.CmdParamBean();
                    cmdParamBean.setApp_account(NpcCommon.mThreeNum);
                    cmdParamBean.setApp_type("Android");
                    cmdParamBean.setApp_lang(lang);
                    cmdParamBean.setApp_region(region);
                    // The model defaults to the literal "Fenrofen". Device types 4 and 5 map to
                    // string resources, with type 5 choosing by ptz.
                    String deviceModel = "Fenrofen";
                    if (cameraInfo.getDevTypeID() == 4) {
                        deviceModel = getString(R.string.d1);
                    } else if (cameraInfo.getDevTypeID() == 5) {
                        if (cameraInfo.getPtz() == 1) {
                            deviceModel = getString(R.string.r9);
                        } else {
                            deviceModel = getString(R.string.r8);
                        }
                    }
                    cmdParamBean.setDevice_model(deviceModel);
                    cmdParamBean.setSub_type(0);
                    cmdParamBean.setDevice_id(cameraInfo.getDeviceID());
                    cmdParamBean.setOper_type(0);
                    cmdParamBean.setOper_date(dateToDay);
                    req.setCmd_param(cmdParamBean);

                    String url = CMD.URL_CLOUD_STORAGE;
                    // The post is asynchronous. Failures are ignored and leave the day's flag
                    // clear.
                    HKHttpClient.getInstance().asyncPost(req, url, new HKHttpClient.HKCallback() {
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
                                            CmdReportOperResp resp = gson.fromJson(json, CmdReportOperResp.class);
                                            // Only HTTP 200 with a non-null body that parses to
                                            // result_code 0 sets the flag. A non-zero code or
                                            // unparseable JSON leaves it clear.
                                            if (resp != null && resp.getResult_code() == 0) {
                                                SharedPreferencesManager.getInstance().setReportDeviceOperFlag(mContext, cameraInfo.getDeviceID(), dateToDay, true);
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

    /**
     * 停止音频发送
     */
    public void stopVoiceTalk() {
        // Runs from hideVoiceRunnable one second after the talk button is released.
        // VoiceTalkStopListener clears isTalking whatever the result.
        deviceController.stopVoiceTalk(new VoiceTalkStopListener(this));
    }

    @Override
    public void onClick(View view) {
        // The HD and SD cases act only when the mode actually changes, so tapping the highlighted
        // label again does nothing.
        switch (view.getId()) {
            case R.id.video_mode_hd:
                if (videoMode != 0) {
                    videoMode = 0;
                    changeVideResolution(videoMode);
                    updateVideoModeText(videoMode);
                }
                break;
            case R.id.video_mode_sd:
                if (videoMode != 1) {
                    videoMode = 1;
                    changeVideResolution(videoMode);
                    updateVideoModeText(videoMode);
                }
                break;
            case R.id.video_record:
                if (isRecording) {
                    stopRecord();
                } else {
                    startRecord();
                }
                break;
            case R.id.hungup:   //返回
                finish();
                break;
            case R.id.close_voice:  //声音关闭
                // Toggles mute and swaps the icon; setMute updates the device and the isMute field
                // together.
                if (isMute) {
                    setMute(false);
                    close_voice.setImageResource(R.drawable.play_volume_p);
                } else {
                    setMute(true);
                    close_voice.setImageResource(R.drawable.btn_call_sound_out_s);
                }
                break;
            case R.id.screenshot:
                //拍照
                screenshot();
                break;
            case R.id.steering_wheel:
                //遥控按钮
                if (!isOpenSteerWheel) {
                    isOpenSteerWheel = true;
                    layout_steering_wheel.setVisibility(View.GONE);
                    steering_wheel.setImageResource(R.drawable.b_play_controller1_n);
                } else {
                    isOpenSteerWheel = false;
                    layout_steering_wheel.setVisibility(View.VISIBLE);
                    steering_wheel.setImageResource(R.drawable.b_play_controller1_d);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Saves a frame to the path from FileUtils.buildScreenshotPath; ScreenshotListener reports the
     * result.
     */
    private void screenshot() {
        String path = FileUtils.buildScreenshotPath();
        deviceController.snapshot(path, new ScreenshotListener(this));
    }

    /**
     * Names the MP4 after the current time in milliseconds. isRecording changes only when
     * RecordStartListener's callback arrives.
     */
    private void startRecord() {
        String recordPath = FileUtils.buildMP4RecordFile(String.valueOf(System.currentTimeMillis()));
        deviceController.startRecordMP4(recordPath, new RecordStartListener(this), new RecordInterruptListener(this));
    }

    private void stopRecord() {
        // Both outcomes clear isRecording in RecordStopListener.
        deviceController.stopRecordMP4(new RecordStopListener(this));
    }

    /**
     * The order matters. The layout is set before initView finds views, mContext is set before
     * dialogs use it, and initData runs before initView, which dereferences cameraInfo and calls
     * connect on the controller.
     */
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenrofen_live);
        mContext = this;
        // 在栈可视界面时，屏蔽告警通知
        ContactFrag.isToastAlarm = false;
        // 当前是通过预览界面过来的
        ContactFrag.isPreview = true;
        initData();
        initView();
        //电量过低打开显示提示
        isLowBattery();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Restores the alarm-toast and preview flags that onCreate changed.
        ContactFrag.isToastAlarm = true;
        ContactFrag.isPreview = false;
    }

    /**
     * 0 highlights HD and 1 highlights SD in blue; any other value leaves both colours unchanged.
     */
    public void updateVideoModeText(int vResolution) {
        if (vResolution == 0) {
            hdModeText.setTextColor(mContext.getResources().getColor(R.color.text_color_blue));
            sdModeText.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
        } else if (vResolution == 1) {
            hdModeText.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
            sdModeText.setTextColor(mContext.getResources().getColor(R.color.text_color_blue));
        }
    }

    /**
     * The device is updated first and then the field. Passing the current isMute, as
     * PreviewStartListener does, just reapplies the state.
     */
    final void setMute(boolean isMute) {
        deviceController.setMute(isMute);
        this.isMute = isMute;
    }

    private void startPreview() {
        // PreviewStartListener handles the start result. If the video closes for any error code,
        // the screen finishes.
        deviceController.startPreview(videoSurfaceView, 1, new PreviewStartListener(this), new FenrofenDeviceVideoStopListener() {
            @Override
            public void onVideoClosed(int errorCode) {
                finish();
            }
        });
    }

    private void stopPreview() {
        // The result is ignored. This runs from the snapshot callback in lastImg, before
        // stopConnect.
        deviceController.stopPreview(new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(String s) {
            }
        });
    }

    private void stopConnect() {
        // The result is ignored. It follows stopPreview in both snapshot callbacks.
        deviceController.stopConnect(new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(String s) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Push-to-talk: a press checks the microphone permission, shows the talking state and starts
     * talk; a release restores the icon and schedules hideVoiceRunnable one second later.
     */
    private class SendVoiceOnTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //检查是否获取该权限
                    if (!selfPermissionGranted(mContext, Manifest.permission.RECORD_AUDIO)) {
                        int targetSdkVersion = 0;
                        try {
                            final PackageInfo info = mContext.getPackageManager().getPackageInfo(
                                    mContext.getPackageName(), 0);
                            targetSdkVersion = info.applicationInfo.targetSdkVersion;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Apps targeting M or later get a runtime request. Older targets get a
                        // dialog whose OK button opens this app's settings page.
                        if (targetSdkVersion >= Build.VERSION_CODES.M) {
                            requestPermission();
                        } else {
                            NormalDialog dialog =
                                    new NormalDialog(mContext, mContext.getResources().getString(R.string.notice),
                                            mContext.getResources().getString(R.string.mic_permission_alert),
                                            mContext.getResources().getString(R.string.set_it_now),
                                            mContext.getResources().getString(R.string.cancel));
                            dialog.setOnButtonOkListener(
                                    new NormalDialog.OnButtonOkListener() {

                                        @Override
                                        public void onClick() {
                                            // 进入设置系统应用权限界面
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                        }
                                    });
                            dialog.showNormalDialog();
                        }
                    }
                    // These steps and startVoiceTalk run on each press, after the permission step.
                    send_voice.setImageResource(R.drawable.paly_mic_n);
                    layout_voice_state.setVisibility(View.VISIBLE);
                    startVoiceTalk();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    send_voice.setImageResource(R.drawable.paly_mic_p);
                    // The one-second delay keeps the state visible briefly before talk stops.
                    handler.postDelayed(hideVoiceRunnable, 1000);

                    break;
                default:
                    break;
            }
            // Returning true consumes ACTION_DOWN, which is needed for the later MOVE and UP
            // events of the gesture to reach this listener.
            return true;
        }

    }

    /**
     * Hides the talking indicator and stops the talk. It is posted on handler by the release of
     * the talk button.
     */
    Runnable hideVoiceRunnable = new Runnable() {
        @Override
        public void run() {
            layout_voice_state.setVisibility(View.GONE);
            stopVoiceTalk();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two presses within 2000 ms close the screen. A first press at 10000 ms stores exitTime,
        // and a second at 11500 ms gives a gap of 1500, so finish runs; a gap of 2500 would show
        // the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                T.showShort(mContext, R.string.press_again_monitor);
                exitTime = System.currentTimeMillis();

            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requests RECORD_AUDIO with REQUEST_CODE; the answer arrives in onRequestPermissionsResult.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE);
        }
    }

    /**
     * Pans right while pressed. ACTION_DOWN starts the move and ACTION_UP stops it, and MOVE does
     * nothing.
     */
    private class RightOnTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    FenrofenUser.getInstance().startPTZControl("right");
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    FenrofenUser.getInstance().stopPTZControl();
                    break;
            }
            // Consuming the event is what lets the matching ACTION_UP, and so stopPTZControl,
            // arrive.
            return true;
        }
    }

    /**
     * The same press-and-release pattern as RightOnTouch, panning left.
     */
    private class LeftOnTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    FenrofenUser.getInstance().startPTZControl("left");
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    FenrofenUser.getInstance().stopPTZControl();
                    break;
            }
            return true;
        }
    }

    /**
     * The same pattern, tilting down.
     */
    private class DownOnTouch implements View.OnTouchListener {


        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    FenrofenUser.getInstance().startPTZControl("down");
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    FenrofenUser.getInstance().stopPTZControl();
                    break;
            }
            return true;
        }
    }

    /**
     * The same pattern, tilting up.
     */
    private class UpOnTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    FenrofenUser.getInstance().startPTZControl("up");
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    FenrofenUser.getInstance().stopPTZControl();
                    break;
            }
            return true;
        }
    }

    /**
     * The talk type comes from the camera's vtk value. VoiceTalkStartListener reports the start
     * and sets isTalking, and the volume and failure callbacks here do nothing.
     */
    public void startVoiceTalk() {
        int talkType = getTalkType(cameraInfo);
        deviceController.startVoiceTalk(talkType, new VoiceTalkStartListener(this), new FenrofenDeviceTalkVolumeListener() {
            @Override
            public void onTalkVolume(int progressVolume) {
            }

            @Override
            public void onFailed(String errorCode) {
            }
        });
    }

    /**
     * Toggled by a confirmed single tap on the video. Hiding fades out over 200 ms and also hides
     * the direction panel. Showing fades in and brings the panel back only if the user had opened
     * it, that is when isOpenSteerWheel is false.
     */
    public void changeControl() {
        if (isControlShow) {
            isControlShow = false;
            Animation alpha = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            alpha.setDuration(200);
            control_bottom.startAnimation(alpha);
            control_bottom.setVisibility(View.GONE);
            control_top.startAnimation(alpha);
            control_top.setVisibility(View.GONE);
            layout_steering_wheel.setVisibility(View.GONE);
        } else {
            isControlShow = true;
            control_bottom.setVisibility(View.VISIBLE);
            control_top.setVisibility(View.VISIBLE);
            Animation alpha = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            alpha.setDuration(200);
            control_bottom.startAnimation(alpha);
            control_top.startAnimation(alpha);
            if (isOpenSteerWheel == false) {
                layout_steering_wheel.setVisibility(View.VISIBLE);
            } else {
                layout_steering_wheel.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Written by VoiceTalkStartListener and VoiceTalkStopListener from SDK callbacks.
     */
    boolean isTalking = false;

    /**
     * Chooses the check by the app's target SDK, not the device's. Targets M and above use
     * Context.checkSelfPermission, and lower targets use PermissionChecker.
     */
    private boolean selfPermissionGranted(Context context, String permission) {
        boolean result = true;
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            // targetSdkVersion >= Android M, we can
            // use Context#checkSelfPermission
            result = context.checkSelfPermission(permission)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            // targetSdkVersion < Android M, we have to use PermissionChecker
            result = PermissionChecker.checkSelfPermission(context, permission)
                    == PermissionChecker.PERMISSION_GRANTED;
        }
        return result;
    }

    /**
     * Turns taps and drags on the video into control toggling and pan-tilt commands.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent arg0) {
            changeControl();
            return super.onSingleTapConfirmed(arg0);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Cameras with ptz 0 do not react to drags at all.
            if (cameraInfo.getPtz() == 0) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            if (e1 != null && e2 != null) {
                final float deltaX = Math.abs(e2.getX() - e1.getX());
                final float deltaY = Math.abs(e2.getY() - e1.getY());
                boolean param;
                // The larger axis wins. A drag from (100,200) to (400,260) has deltaX 300 and
                // deltaY 60, so it is horizontal and pans right if 300 px exceeds MINX converted
                // to pixels.
                if (deltaX > deltaY) {
                    param = true;
                } else {
                    param = false;
                }

                if (param) {
                    float xMoveDis = e2.getX() - e1.getX();
                    // Drags under the threshold send no command, so small movements don't move the
                    // camera.
                    if (Math.abs(xMoveDis) > MyUtils.dip2px(mContext, MINX)) {
                        if (xMoveDis > 0) {

                            FenrofenUser.getInstance().startPTZControl("right");
                        } else {
                            FenrofenUser.getInstance().startPTZControl("left");
                        }
                    }
                } else {
                    float yMoveDis = e2.getY() - e1.getY();
                    if (Math.abs(yMoveDis) > MyUtils.dip2px(mContext, MINY)) {
                        if (yMoveDis > 0) {
                            FenrofenUser.getInstance().startPTZControl("down");

                        } else {
                            FenrofenUser.getInstance().startPTZControl("up");
                        }
                    }

                }
                // The move is stopped only when one of the two events is an ACTION_UP.
                if (e1.getAction() == MotionEvent.ACTION_UP || e2.getAction() == MotionEvent.ACTION_UP) {
                    FenrofenUser.getInstance().stopPTZControl();
                }

                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }


        @Override
        public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
            return super.onFling(arg0, arg1, arg2, arg3);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, because exactly one permission is requested with this
        // code.
        if (requestCode == REQUEST_CODE) {
            // an interrupted request delivers empty results
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                NormalDialog dialog =
                        new NormalDialog(mContext, mContext.getResources().getString(R.string.notice),
                                mContext.getResources().getString(R.string.mic_permission_alert),
                                mContext.getResources().getString(R.string.set_it_now),
                                mContext.getResources().getString(R.string.cancel));
                dialog.setOnButtonOkListener(
                        new NormalDialog.OnButtonOkListener() {
                            @Override
                            public void onClick() {
                                // 进入设置系统应用权限界面
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                dialog.showNormalDialog();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

}
