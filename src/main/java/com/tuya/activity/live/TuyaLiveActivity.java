/*
 * Shows a camera's live video and drives its controls: preview, clarity, mute, push-to-talk,
 * snapshots, local MP4 recording, pan/tilt, and device data points for temperature, lights and
 * music. onCreate copies the device's data points into fields, binds views from them, asks for the
 * Wi-Fi signal and hooks the video view to a shared P2P object. onResume then previews or
 * connects, and onDestroy tears the P2P session down. SDK results come back as numbered messages
 * posted to mHandler or through runOnUiThread, so view changes happen on the main thread.
 * Data-point writes go through sendDp, whose callbacks update the local mirror fields only after
 * the device accepts the change.
 */
package com.tuya.activity.live;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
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
import com.tuya.global.Constants;
import com.tuya.global.TuyaCameraP2PManage;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCore;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCDoorbell;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.utils.MessageUtil;
import com.syteno.camera.devicecontrol.ITuyaCameraDevice;
import com.syteno.camera.devicecontrol.TuyaCameraDeviceControlSDK;
import com.syteno.camera.devicecontrol.model.PTZDirection;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TuyaLiveActivity extends BaseActivity implements View.OnClickListener{
    private static final String TUYA_TAG = "RainTestTuya";
    Context mContext;
    private TuyaCameraView video_view;
    private ImageView screenshot, hungup, close_voice, video_record, voice_state, text_number,
            send_voice, steering_wheel, top_btn,
            bottom_btn,
            left_btn,
            right_btn;
    private TextView video_mode_sd, video_mode_hd,tv_wifi, tv_temperature;
    private LinearLayout layout_voice_state, view_rec, control_top, control_right;
    private ITuyaSmartCameraP2P mCameraP2P = null;
    private ITuyaCameraDevice mDeviceControl = null;
    private RelativeLayout layout_steering_wheel, control_bottom;
    /**
     * Taken from the shared P2P manager in initPlay and passed to createVideoView, so the view is
     * created for the same stream type as the P2P object.
     */
    private int p2pType = 0;
    /**
     * Clarity level used by startPreview and setVideoClarity. onClick sets 2 for the SD button and
     * 4 for HD. handleClarity treats 4 as HD and any other value as SD. setVideoClarity overwrites
     * the field with the value the SDK reports back.
     */
    private int videoClarity = 2;
    /**
     * Mute state as 1 or 0. muteClick requests the opposite value and stores what the SDK returns.
     * handleMute shows close_voice as selected when the value is 0.
     */
    private int previewMute = 1;
    private boolean isPlay = false;
    /**
     * Set only from the record callbacks, so it turns true after the SDK confirms the start.
     * recordClick reads it to choose between start and stop. onDestroy reads it to stop a running
     * recording before release.
     */
    private boolean isRecording = false;
    /**
     * Whether the top, bottom and right control bars are visible. changeControl flips it on each
     * tap of the video.
     */
    private boolean isControlShow = true;
    /**
     * The meaning is inverted: true means the steering-wheel pad is hidden and false means it is
     * shown. onClick sets it that way and changeControl checks it the same way.
     */
    private boolean isOpenSteerWheel = true;
    /**
     * The last value from requestWifiSignal. It is written in the SDK callback and read by
     * handleWIFISignal after message 2055 arrives.
     */
    private String WIFISignal;
    //sdk voice callback
    private AbsP2pCameraListener p2pCameraListener = new AbsP2pCameraListener() {
        @Override
        public void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate) {
            // Drops the echo data when initPlay found no shared P2P object.
            if (null == mCameraP2P) return;
            // The whole buffer capacity is copied, not only the remaining bytes. The buffer's
            // position must therefore be 0 with capacity bytes left, or pcm.get throws
            // BufferUnderflowException.
            int pcmlength = pcm.capacity();
            L.d(TUYA_TAG,"receiveSpeakerEchoData pcmlength " + pcmlength + " sampleRate " + sampleRate);
            byte[] inputtemp = new byte[pcmlength];
            pcm.get(inputtemp,0,pcmlength);
            mCameraP2P.sendAudioTalkData(inputtemp, pcmlength);
        }
    };
    //score control
    private SeekBar seek_bar_volume;
    /**
     * Device volume on a 0..10 scale. onClick reads it from data point 160 each time the music
     * dialog opens, and the seek bar sends it back, raising 0 to 1 first.
     */
    private int devVolume;
    //temperature
    private int temperature,tempMaxValue,tempMinValue,tempUnit;
    /**
     * Mirrors of data points 244, 245, 138 and 247, read in initData. The two switch flags gate
     * the red and blue alarm colours. The two light flags flip only after a successful write.
     */
    private Boolean isTempMaxSwitch,isTempMinSwitch,isFloodLight,isProjectorLight;
    //music control
    private int isPlayMusic,musicMode,tempMusicMode,musicCutSong;
    private String musicName;
    /**
     * A new dialog is built on each open of the music dialog; its close button dismisses the
     * latest one.
     */
    private AlertDialog dialog_music;
    /**
     * The dialog buttons stay null until showMusicDialog inflates them, which is why
     * updateLastSong and showMusicName check for null.
     */
    private ImageView iv_projector, iv_floodlight, iv_music, iv_pause, iv_last, iv_next, iv_play_model;
    private TextView tv_music_name;
    //tuya bean
    String devId;
    private DeviceBean mDevInfo;
    private ITuyaDevice mDevice;

    /**
     * Main-thread dispatcher for operation results. what names the operation and arg1 holds the
     * outcome; callers pass 0 for success and 1 for failure. A code without a case has no effect.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 2023:
                    handleStopTalk();
                    break;
                case 2033:
                    handleConnect(msg);
                    break;
                case 2017:
                    handleSnapshot(msg);
                    break;
                case 2018:
                    T.showShort(mContext, R.string.record_failed);
                    break;
                case 2020:
                    handleVideoRecordOver(msg);
                    break;
                case 2022:
                    handleStartTalk(msg);
                    break;
                case 2024:
                    handleMute(msg);
                    break;
                case 2054:
                    handleClarity(msg);
                    break;
                case 2056://temperature
                    handleTemperature();
                    break;
                case 2055:
                    handleWIFISignal(msg);
                    break;
            }
        }
    };

    /**
     * Reads the device id from the launch intent and loads the cached device bean. With no bean
     * the activity finishes, and onCreate stops before any view setup. Otherwise it copies data
     * points into fields and registers DevListener. The casts fix the expected types: 239 and 233
     * as numeric strings, and the others as Integer or Boolean. A missing or differently typed
     * value throws.
     */
    private void initData() {
        devId = getIntent().getStringExtra("devId");
        mDevInfo = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (mDevInfo == null) {
            finish();
            return;
        } else {
            mDevice = TuyaHomeSdk.newDeviceInstance(devId);
            // tempUnit decides which temperature points are read. A value other than 0 or 1 leaves
            // temperature and both limits at 0.
            tempUnit = Integer.parseInt((String) mDevInfo.getDps().get("239"));
            isTempMaxSwitch = (Boolean) mDevInfo.getDps().get("244");
            isTempMinSwitch = (Boolean) mDevInfo.getDps().get("245");
            isFloodLight = (Boolean) mDevInfo.getDps().get("138");
            isProjectorLight = (Boolean) mDevInfo.getDps().get("247");
            isPlayMusic = Integer.parseInt((String) mDevInfo.getDps().get("233"));
            if (tempUnit == 0) {
                temperature = (Integer) mDevInfo.getDps().get("237");
                tempMaxValue = (Integer) mDevInfo.getDps().get("240");
                tempMinValue = (Integer) mDevInfo.getDps().get("241");
            } else if (tempUnit == 1) {
                temperature = (Integer) mDevInfo.getDps().get("238");
                tempMaxValue = (Integer) mDevInfo.getDps().get("242");
                tempMinValue = (Integer) mDevInfo.getDps().get("243");
            }
            // Registered after the fields it updates have their first values.
            mDevice.registerDevListener(new DevListener());
        }
    }

    /**
     * Binds the video view to the shared P2P object held by TuyaCameraP2PManage; this activity
     * does not create that object. The first view callback attaches the render target once the
     * view exists, so it is set before createVideoView. When the device supports data point 119,
     * swipes on the video drive pan/tilt, and onCancel publishes 116 to stop.
     */
    private void initPlay() {
        mCameraP2P = TuyaCameraP2PManage.getInstance().getmCameraP2P();
        p2pType = TuyaCameraP2PManage.getInstance().getP2pType();
        video_view.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object view) {
                super.onCreated(view);
                if (mCameraP2P != null) {
                    mCameraP2P.generateCameraView(view);
                }
            }
        });
        video_view.createVideoView(p2pType);
        // With no P2P object the user sees the not-supported toast. The view exists but nothing is
        // attached to it, and onResume returns early.
        if (mCameraP2P == null) {
            T.showShort(mContext, R.string.not_support);
        } else {
            mDeviceControl = TuyaCameraDeviceControlSDK.getCameraDeviceInstance(devId);
            if (mDeviceControl != null && mDeviceControl.isSupportCameraDps("119")) {
                // swipe directions on the video are sent mirrored to the PTZ
                video_view.setOnRenderDirectionCallback(new OnRenderDirectionCallback() {
                    @Override
                    public void onUp() {
                        mDeviceControl.publishCameraDps("119", PTZDirection.DOWN.getDpValue());
                    }

                    @Override
                    public void onDown() {
                        mDeviceControl.publishCameraDps("119", PTZDirection.UP.getDpValue());
                    }

                    @Override
                    public void onLeft() {
                        mDeviceControl.publishCameraDps("119", PTZDirection.RIGHT.getDpValue());
                    }

                    @Override
                    public void onRight() {
                        mDeviceControl.publishCameraDps("119", PTZDirection.LEFT.getDpValue());
                    }

                    @Override
                    public void onCancel() {
                        mDeviceControl.publishCameraDps("116", true);
                    }
                });
                // Taps on the video toggle the overlay controls through changeControl. This
                // callback is installed only when data point 119 is supported.
                video_view.setViewCallback(new AbsVideoViewCallback() {
                    @Override
                    public void videoViewClick() {
                        changeControl();
                    }
                });
            }
        }
    }

    /**
     * Binds views, routes clicks to onClick and touches on the mic and direction buttons to their
     * touch listeners. It then paints the temperature, light and music icons from fields, so it
     * must run after initData has filled them.
     */
    private void initView() {
        video_view = (TuyaCameraView) findViewById(R.id.video_view);
        screenshot = (ImageView) findViewById(R.id.screenshot);
        hungup = (ImageView) findViewById(R.id.hungup);
        close_voice = (ImageView) findViewById(R.id.close_voice);
        video_record = (ImageView) findViewById(R.id.video_record);
        layout_voice_state = (LinearLayout) findViewById(R.id.layout_voice_state);
        voice_state = (ImageView) findViewById(R.id.voice_state);
        view_rec = (LinearLayout) findViewById(R.id.view_rec);
        send_voice = (ImageView) findViewById(R.id.send_voice);
        video_mode_sd = (TextView) findViewById(R.id.video_mode_sd);
        video_mode_hd = (TextView) findViewById(R.id.video_mode_hd);
        text_number = (ImageView) findViewById(R.id.text_number);
        tv_wifi = (TextView) findViewById(R.id.tv_wifi);
        tv_wifi.setVisibility(View.VISIBLE);
        text_number.setVisibility(View.VISIBLE);
        tv_temperature = (TextView) findViewById(R.id.tv_temperature);
        steering_wheel = (ImageView) findViewById(R.id.steering_wheel);
        layout_steering_wheel = (RelativeLayout) findViewById(R.id.layout_steering_wheel);
        control_bottom = (RelativeLayout) findViewById(R.id.control_bottom);
        control_top = (LinearLayout) findViewById(R.id.control_top);
        control_right = (LinearLayout) findViewById(R.id.control_right);
        iv_projector = (ImageView) findViewById(R.id.iv_projector);
        iv_floodlight = (ImageView) findViewById(R.id.iv_floodlight);
        iv_music = (ImageView) findViewById(R.id.iv_music);
        iv_projector.setOnClickListener(this);
        iv_floodlight.setOnClickListener(this);
        iv_music.setOnClickListener(this);
        send_voice.setOnClickListener(this);
        screenshot.setOnClickListener(this);
        hungup.setOnClickListener(this);
        video_mode_sd.setOnClickListener(this);
        video_mode_hd.setOnClickListener(this);
        close_voice.setSelected(false);
        close_voice.setOnClickListener(this);
        steering_wheel.setOnClickListener(this);
        steering_wheel.setVisibility(View.VISIBLE);
        video_record.setOnClickListener(this);
        send_voice.setOnTouchListener(new SendVoiceOnTouch());
        // The voice-state animation is started from a pre-draw listener so start runs while the
        // view is being drawn. The listener stays registered and calls start before every draw.
        final AnimationDrawable drawable = (AnimationDrawable) voice_state.getDrawable();
        voice_state.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        drawable.start();
                        return true;
                    }
                });
        //controller
        top_btn = (ImageView) findViewById(R.id.top_btn);
        bottom_btn = (ImageView) findViewById(R.id.bottom_btn);
        left_btn = (ImageView) findViewById(R.id.left_btn);
        right_btn = (ImageView) findViewById(R.id.right_btn);
        top_btn.setOnTouchListener(new UpOnTouch());
        bottom_btn.setOnTouchListener(new DownOnTouch());
        left_btn.setOnTouchListener(new LeftOnTouch());
        right_btn.setOnTouchListener(new RightOnTouch());

        // For example, raw 235 with tempUnit 0 shows as 23.5℃. String.format uses the default
        // locale, so the decimal separator follows the locale.
        if (tempUnit == 0) {
            tv_temperature.setText(String.format("%.1f", ((double) temperature) / 10) + "℃");
        } else if (tempUnit == 1) {
            tv_temperature.setText(String.format("%.1f", ((double) temperature) / 10) + "℉");
        }
        // The label turns red when the max alarm is on and the reading is above the limit.
        // Otherwise it turns blue when the min alarm is on and the reading is below the limit. The
        // max check wins when both hold.
        if (isTempMaxSwitch && (temperature > tempMaxValue)) {
            tv_temperature.setTextColor(getColor(R.color.color_red));
        } else if (isTempMinSwitch && (temperature < tempMinValue)) {
            tv_temperature.setTextColor(getColor(R.color.text_color_blue));
        } else {
            tv_temperature.setTextColor(getColor(R.color.text_color_white));
        }
        if (isFloodLight) {
            iv_floodlight.setImageResource(R.drawable.ic_floodlight_open);
        } else {
            iv_floodlight.setImageResource(R.drawable.ic_floodlight);
        }
        if (isProjectorLight) {
            iv_projector.setImageResource(R.drawable.ic_projector_open);
        } else {
            iv_projector.setImageResource(R.drawable.ic_projector);
        }
        if (isPlayMusic == 1) {
            iv_music.setImageResource(R.drawable.ic_music_open);
        } else {
            iv_music.setImageResource(R.drawable.ic_music_white);
        }
    }

    /**
     * Alarm toasts from ContactFrag are switched off while the live view is open and switched back
     * on in onDestroy. The order matters: initView reads the fields that initData fills,
     * getWIFISignal needs mDevice, and initPlay needs video_view.
     */
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_live);
        ContactFrag.isToastAlarm = false;
        mContext = this;
        initData();
        if (mDevInfo == null) {
            return;
        }
        initView();
        getWIFISignal();
        initPlay();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Each pause takes a silent cover snapshot and may send the daily usage report.
        lastImg();
    }

    /**
     * Runs every time the activity returns to the foreground. It sets the audio mode, re-registers
     * the talk listener and re-attaches the view. It previews when the P2P object reports it is
     * connecting, or else wakes a low-power device and connects. The connect result comes back as
     * message 2033 to handleConnect.
     */
    @Override
    protected final void onResume() {
        super.onResume();
        video_view.onResume();
        if (mCameraP2P == null) {
            return;
        }
        AudioUtils.getModel(this);//change voice model
        mCameraP2P.registerP2PCameraListener(p2pCameraListener);//register voice talk call back
        mCameraP2P.generateCameraView(video_view.createdView());
        if (mCameraP2P.isConnecting()) {
            preview();
        }
        if (!mCameraP2P.isConnecting()) {
            ITuyaIPCCore cameraInstance = TuyaIPCSdk.getCameraInstance();
            // Both SDK instances are null-checked, and the wake is sent only for low-power
            // devices, before connect.
            if (cameraInstance != null && cameraInstance.isLowPowerDevice(devId)) {
                ITuyaIPCDoorbell doorbell = TuyaIPCSdk.getDoorbell();
                if (doorbell != null) {
                    doorbell.wirelessWake(devId);
                }
            }
            mCameraP2P.connect(devId, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int i, int i1, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                }

                @Override
                public void onFailure(int i, int i1, int i2) {
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 1));
                }
            });
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // The voice listener is removed before the P2P object is destroyed. A recording still
        // running is stopped first, as destroying the P2P object drops it. The disconnect result
        // is ignored.
        if (mCameraP2P != null) {
            mCameraP2P.removeOnP2PCameraListener();
            if (isRecording) {
                // Held in a final local so the stop callback releases this exact object.
                final ITuyaSmartCameraP2P cameraP2P = mCameraP2P;
                cameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int i, int i1, String s) {
                        releaseP2P(cameraP2P);
                    }

                    @Override
                    public void onFailure(int i, int i1, int i2) {
                        releaseP2P(cameraP2P);
                    }
                });
            } else {
                releaseP2P(mCameraP2P);
            }
        }
        // The device handle from initData is released separately from the P2P session.
        if (mDevice != null) {
            mDevice.onDestroy();
        }
        ContactFrag.isToastAlarm = true;
    }

    /**
     * Destroys the given P2P object and then disconnects it. Because the method is static, its
     * anonymous callback holds no reference to the activity.
     */
    private static void releaseP2P(ITuyaSmartCameraP2P cameraP2P) {
        cameraP2P.destroyP2P();
        cameraP2P.disconnect(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    @Override
    public int getActivityInfo_2() {
        return 142;
    }

    /**
     * SD and HD set videoClarity before the request, and the colours change only in handleClarity
     * once the SDK confirms. The music case re-reads song, mode and volume from the cached bean on
     * each open. Each light button is disabled until its update method re-enables it, so a second
     * tap cannot send a second toggle while the first is pending.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.screenshot:
                screenshot();//save a photo
                break;
            case R.id.send_voice:
                break;
            case R.id.hungup:
                onBackPressed();
                break;
            case R.id.video_mode_sd:
                videoClarity = 2;
                setVideoClarity();
                break;
            case R.id.video_mode_hd:
                videoClarity = 4;
                setVideoClarity();
                break;
            case R.id.close_voice:
                muteClick();
                break;
            case R.id.video_record:
                recordClick();
                break;
            case R.id.iv_music:
                // 234 and 232 are read as numeric strings and 160 as an Integer, matching the
                // casts in initData.
                musicCutSong = Integer.parseInt((String) mDevInfo.getDps().get("234"));
                musicMode = Integer.parseInt((String) mDevInfo.getDps().get("232"));
                devVolume = (Integer) mDevInfo.getDps().get("160");
                parseSong(musicCutSong);
                showMusicDialog();
                break;
            case R.id.iv_floodlight:
                iv_floodlight.setClickable(false);
                // Sends the negation of the mirror. isFloodLight itself flips only in
                // updateFloodlight on success.
                sendDp("138", !isFloodLight);
                break;
            case R.id.iv_projector:
                iv_projector.setClickable(false);
                sendDp("247", !isProjectorLight);
                break;
            case R.id.steering_wheel:
                // Each tap toggles the direction pad's visibility and the icon on its button.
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
        }

    }

    //send data to MCU
    public void sendDp(String key, Object val) {
        // Wraps one key and value in a JSON object and publishes it through the device handle. For
        // example, sendDp("138", true) publishes {"138":true}. On success, only 138, 247, 232 and
        // 233 change local state. The skip buttons for 235 are re-enabled when DevListener sees
        // 235 report back.
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put(key, val);
        String str = JSON.toJSONString(localHashMap);
        Log.i(TUYA_TAG, "sendDp:" + str);
        mDevice.publishDps(str, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                // On error, the four tracked keys call their update method with false, which shows
                // the error toast. Other keys, such as 235 and 160, only get the toast.
                switch (key) {
                    case "232":
                        updateMusicMode(false);
                        break;
                    case "247":
                        updateProjector(false);
                        break;
                    case "138":
                        updateFloodlight(false);
                        break;
                    case "233":
                        updatePlayMusic(false);
                        break;
                    default:
                        // The tracked update methods post to the UI thread themselves, so only
                        // this branch needs runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toastOperatorError();
                            }
                        });
                        break;
                }
            }

            @Override
            public void onSuccess() {
                switch (key) {
                    case "138":
                        updateFloodlight(true);
                        break;
                    case "247":
                        updateProjector(true);
                        break;
                    case "232":
                        updateMusicMode(true);
                        break;
                    case "233":
                        updatePlayMusic(true);
                        break;
                }
            }
        });
    }

    void toastOperatorError() {
        T.showShort(mContext, R.string.operator_error);
    }

    /**
     * The devId extra is what initData reads. If no device bean exists for that id, the activity
     * closes straight away.
     */
    public static void start(Context context, String devId) {
        Intent intent = new Intent(context, TuyaLiveActivity.class);
        intent.putExtra("devId", devId);
        context.startActivity(intent);
    }

    //listening for TUYA device
    private class DevListener implements IDevListener {
        /**
         * Receives data-point changes for this device. Each key in the JSON payload is handled on
         * its own, so one update can trigger several view changes. Temperature is refreshed only
         * for the reading that matches tempUnit. Play state, song index and skip results update
         * their views. Other keys and the status callbacks do nothing apart from logging.
         */
        public void onDpUpdate(String devId, String dps) {
            for (Map.Entry<String, Object> entry : JSON.parseObject(dps).entrySet()) {
                switch (entry.getKey()) {
                    case "237":
                        if (tempUnit == 0) {
                            // The temperature is read from the cached bean, not from the update
                            // payload, and then repainted through message 2056.
                            temperature = (Integer) mDevInfo.getDps().get("237");
                            mHandler.sendMessage(MessageUtil.getMessage(2056, 0));
                        }
                        break;
                    case "238":
                        if (tempUnit == 1) {
                            temperature = (Integer) mDevInfo.getDps().get("238");
                            mHandler.sendMessage(MessageUtil.getMessage(2056, 0));
                        }
                        break;
                    case "233":
                        // 233 arrives as a numeric string, as in initData, and it also drives the
                        // toolbar music icon.
                        isPlayMusic = Integer.parseInt((String) entry.getValue());
                        updateIsPlay();
                        break;
                    case "234":
                        updateCutSong(Integer.parseInt((String) entry.getValue()));
                        break;
                    case "235":
                        updateLastSong();
                        break;
                }
            }
            Log.i("TuyaLiveDevListener", "onDpUpdate: " + "devId:" + devId + "    dpStr:" + dps);
        }

        public void onStatusChanged(String devId, boolean online) {
        }

        public void onNetworkStatusChanged(String devId, boolean status) {
        }

        public void onDevInfoUpdate(String devId) {
        }

        public void onRemoved(String devId) {
            Log.i("TuyaDevListManager", "onRemoved: " + "devId:" + devId);
        }
    }

    /**
     * Asks the device for its Wi-Fi signal once, at creation. The value is stored in WIFISignal,
     * and message 2055 tells the handler whether to show it. On error the label keeps the text
     * from the layout.
     */
    private void getWIFISignal(){
        mDevice.requestWifiSignal(new WifiSignalListener() {
            @Override
            public void onSignalValueFind(String ssid) {
                WIFISignal=ssid;
                mHandler.sendMessage(MessageUtil.getMessage(2055, 0));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                mHandler.sendMessage(MessageUtil.getMessage(2055, 1));
            }
        });
    }

    /**
     * Called from sendDp's callback for 138. The button is re-enabled in both cases, but
     * isFloodLight flips only on success. For example, with the light off a tap sends true, and
     * success sets isFloodLight to true and shows the open icon.
     */
    final void updateFloodlight(boolean isFloodlightSuccess) {
        this.runOnUiThread(() -> {
            iv_floodlight.setClickable(true);
            if (isFloodlightSuccess) {
                isFloodLight = !isFloodLight;
                if (isFloodLight) {
                    iv_floodlight.setImageResource(R.drawable.ic_floodlight_open);
                } else {
                    iv_floodlight.setImageResource(R.drawable.ic_floodlight);
                }
            } else {
                T.showShort(mContext, R.string.operator_error);
            }
        });
    }

    /**
     * Same pattern as updateFloodlight for data point 247: re-enable the button, and flip
     * isProjectorLight and its icon only on success.
     */
    final void updateProjector(boolean isProjectorSuccess) {
        this.runOnUiThread(() -> {
            iv_projector.setClickable(true);
            if (isProjectorSuccess) {
                isProjectorLight = !isProjectorLight;
                if (isProjectorLight) {
                    iv_projector.setImageResource(R.drawable.ic_projector_open);
                } else {
                    iv_projector.setImageResource(R.drawable.ic_projector);
                }
            } else {
                T.showShort(mContext, R.string.operator_error);
            }
        });
    }

    /**
     * On success it toggles between 0 and 1. From 0 it becomes 1 and shows the pause icon, and
     * from 1 it becomes 0 and shows the play icon. This path starts only from the dialog's
     * iv_pause click, so iv_pause exists here. The toolbar icon is refreshed separately when
     * DevListener sees 233.
     */
    final void updatePlayMusic(boolean isPlayMusicSuccess) {
        this.runOnUiThread(() -> {
            if (isPlayMusicSuccess) {
                if (isPlayMusic == 0) {
                    isPlayMusic = 1;
                    iv_pause.setImageResource(R.drawable.ic_pause_song);
                } else {
                    isPlayMusic = 0;
                    iv_pause.setImageResource(R.drawable.ic_play_song);
                }
            } else {
                T.showShort(mContext, R.string.operator_error);
            }
            iv_pause.setClickable(true);
        });
    }

    /**
     * Commits tempMusicMode, the mode the dialog click requested, only on success. For example,
     * from mode 2 the click sends "0", and on success musicMode becomes 0 with the loop icon.
     */
    final void updateMusicMode(boolean isMusicModeSuccess) {
        this.runOnUiThread(() -> {
            if (isMusicModeSuccess) {
                iv_play_model.setClickable(true);
                musicMode = tempMusicMode;
                if (musicMode == 0) {
                    iv_play_model.setImageResource(R.drawable.ic_loop_play);
                } else if (musicMode == 1) {
                    iv_play_model.setImageResource(R.drawable.ic_single_loop_play);
                } else if (musicMode == 2) {
                    iv_play_model.setImageResource(R.drawable.ic_random_play);
                }
            } else {
                T.showShort(mContext, R.string.operator_error);
            }
        });
    }

    /**
     * Re-enables both skip buttons once data point 235 reports back, ending the disable that their
     * clicks set.
     */
    void updateLastSong() {
        this.runOnUiThread(() -> {
            // the buttons only exist once the music dialog has been shown
            if (iv_last != null && iv_next != null) {
                iv_last.setClickable(true);
                iv_next.setClickable(true);
            }
        });
    }

    /**
     * Repaints the toolbar music icon from isPlayMusic after DevListener stores a new 233 value.
     */
    void updateIsPlay() {
        this.runOnUiThread(() -> {
            if (isPlayMusic == 1) {
                iv_music.setImageResource(R.drawable.ic_music_open);
            } else {
                iv_music.setImageResource(R.drawable.ic_music_white);
            }
        });
    }

    /**
     * parseSong runs on the calling thread and only the label write is posted, so musicName is set
     * before showMusicName reads it.
     */
    private void updateCutSong(int song) {
        Log.i("RainTestTuyaSong", "updateCutSong: " + song);
        parseSong(song);
        this.runOnUiThread(this::showMusicName);
    }

    void showMusicName() {
        // the label only exists once the music dialog has been shown
        if (tv_music_name != null) {
            tv_music_name.setText(musicName);
        }
    }

    /**
     * Maps song index 0..15 to its display name as written; any other index gives "default".
     */
    private void parseSong(int song) {
        switch (song) {
            case 0:
                musicName = "3 Blind Mice";
                break;
            case 1:
                musicName = "Brahms";
                break;
            case 2:
                musicName = "Hush Baby";
                break;
            case 3:
                musicName = "Night Night";
                break;
            case 4:
                musicName = "TWinkle Star";
                break;
            case 5:
                musicName = "Bird Song";
                break;
            case 6:
                musicName = "Calm Waves";
                break;
            case 7:
                musicName = "Lake Sounds";
                break;
            case 8:
                musicName = "Ocean Sounds";
                break;
            case 9:
                musicName = "Summer Night";
                break;
            case 10:
                musicName = "Whale Song";
                break;
            case 11:
                musicName = "Dream Chaase";
                break;
            case 12:
                musicName = "Night Music";
                break;
            case 13:
                musicName = "Pavane";
                break;
            case 14:
                musicName = "Train track sound";
                break;
            case 15:
                musicName = "White Niose";
                break;
            default:
                musicName = "default";
                break;
        }
    }

    /**
     * Push-to-talk. A press starts the talk session and shows the voice indicator. Returning false
     * lets the view's own touch handling run. Since send_voice has a click listener, it is
     * clickable and keeps the gesture, so ACTION_UP still reaches this listener.
     */
    private class SendVoiceOnTouch implements View.OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startSpeak();
                    send_voice.setImageResource(R.drawable.paly_mic_n);
                    layout_voice_state.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                    send_voice.setImageResource(R.drawable.paly_mic_p);
                    // The stop is delayed by one second. handleStopTalk then hides the indicator
                    // and ends the talk after a short tail.
                    mHandler.sendEmptyMessageDelayed(2023, 1000);
                    break;
            }
            return false;
        }
    }

    /**
     * Starts a talk session only when record-audio permission is held; the result reaches
     * handleStartTalk as message 2022. Without permission it requests it with code 11 and sends
     * nothing.
     */
    private void startSpeak() {
        if (Constants.hasRecordPermission()) {
            mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId,int requestId,String data) {
                    mHandler.sendMessage(MessageUtil.getMessage(2022, 0));
                }
                @Override
                public void onFailure(int sessionId,int requestId,int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2022, 1));
                }
            });
        } else {
            Constants.requestPermission(mContext, Manifest.permission.RECORD_AUDIO, 11, "open_recording");
        }
    }

    /**
     * Shows a fixed English success text or the operator-error toast, depending on arg1.
     */
    private void handleStartTalk(Message msg) {
        if (msg.arg1 == 0) {
            T.showShort(mContext, "start talk success");
        } else {
            T.showShort(mContext, R.string.operator_error);
        }
    }

    /**
     * Repaints the temperature label as initView does, using the value DevListener stored. The
     * limits and alarm switches are still the ones read in initData.
     */
    private void handleTemperature() {
        if (tempUnit == 0) {//℃
            tv_temperature.setText(String.format("%.1f", ((double) temperature) / 10) + "℃");
        } else if (tempUnit == 1) {
            tv_temperature.setText(String.format("%.1f", ((double) temperature) / 10) + "℉");
        }
        Log.i(TUYA_TAG, "initView: " + temperature);
        if (isTempMaxSwitch && (temperature > tempMaxValue)) {
            tv_temperature.setTextColor(getColor(R.color.color_red));
        } else if (isTempMinSwitch && (temperature < tempMinValue)) {
            tv_temperature.setTextColor(getColor(R.color.text_color_blue));
        } else {
            tv_temperature.setTextColor(getColor(R.color.text_color_white));
        }
    }

    /**
     * For example, a reported "72" shows as 72%. On failure the label is left unchanged.
     */
    private void handleWIFISignal(Message msg) {
        if (msg.arg1 == 0) {
            tv_wifi.setText(WIFISignal + "%");
        }
    }

    /**
     * A successful connect starts the preview. A failed one shows a toast and closes the live
     * view.
     */
    private void handleConnect(Message msg) {
        if (msg.arg1 == 0) {
            preview();
        } else {
            T.showShort(mContext, R.string.conn_fail);
            finish();
        }
    }

    /**
     * close_voice is selected when previewMute, the value the SDK returned, is 0.
     */
    private void handleMute(Message msg) {
        if (msg.arg1 == 0) {
            close_voice.setSelected(previewMute == 0);
        } else {
            T.showShort(mContext, R.string.operator_error);
        }
    }

    /**
     * On success HD is highlighted blue when videoClarity is 4, and SD otherwise. On failure the
     * colours stay as they were.
     */
    private void handleClarity(Message msg) {
        if (msg.arg1 == 0) {
            if (videoClarity == 4) {
                video_mode_hd.setTextColor(getColor(R.color.text_color_blue));
                video_mode_sd.setTextColor(getColor(R.color.text_color_white));
            } else {
                video_mode_hd.setTextColor(getColor(R.color.text_color_white));
                video_mode_sd.setTextColor(getColor(R.color.text_color_blue));
            }
        } else {
            T.showShort(mContext, R.string.operator_error);
        }
    }

    /**
     * Runs from the delayed 2023 message. It hides the indicator first and ignores the result of
     * the stop.
     */
    private void handleStopTalk() {
        layout_voice_state.setVisibility(View.GONE);
        mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId,int requestId,String data) {
            }
            @Override
            public void onFailure(int sessionId,int requestId,int errCode) {
            }
        });
    }

    /**
     * arg1 from message 2017 chooses between the capture success and failure toasts.
     */
    private void handleSnapshot(Message msg) {
        if (msg.arg1 == 0) {
            T.showShort(mContext, R.string.capture_success);
        } else {
            T.showShort(mContext, R.string.capture_failed);
        }
    }

    /**
     * arg1 from message 2020 chooses between the record success and failure toasts after a stop.
     */
    private void handleVideoRecordOver(Message msg) {
        if (msg.arg1 == 0) {
            T.showShort(mContext, R.string.record_success);
        } else {
            T.showShort(mContext, R.string.record_failed);
        }
    }

    //event of screenshot
    private void screenshot() {
        // Each snapshot goes to a fresh path built by FileUtils, and the outcome is posted as
        // message 2017.
        String file = FileUtils.buildTuyaScreenshotPath();
        mCameraP2P.snapshot(file, mContext, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s) {
                mHandler.sendMessage(MessageUtil.getMessage(2017,0));
            }
            @Override
            public void onFailure(int i, int i1, int i2) {
                mHandler.sendMessage(MessageUtil.getMessage(2017,1));
            }
        });
    }

    //Snapshot immediately
    private void lastImg() {
        String file = FileUtils.buildShortAVCover(devId);
        // The cover snapshot is skipped without a P2P object, but pushDevInfo still runs.
        if (mCameraP2P != null) {
            mCameraP2P.snapshotSilence(file,"");
        }
        pushDevInfo();
    }

    //reports the device usage to the server once a day
    private void pushDevInfo() {
        new Thread(){
            @Override
            public void run() {
                // The day key is the local date in yyyy-MM-dd form. The flag for this device and
                // day is set only after the server accepts the report, so a failed or rejected
                // report is sent again on a later pause that day.
                String date = CMD.getDateTime("yyyy-MM-dd");
                boolean isReport = SharedPreferencesManager.getInstance().getReportDeviceOperFlag(mContext,devId,
                        date);
                if(!isReport){
                    // Language and country come from the current configuration's locale and are
                    // sent as app_lang and app_region.
                    Locale locale = getResources().getConfiguration().locale;
                    String language = locale.getLanguage();
                    String country = locale.getCountry();
                    CmdReportOperReq req = new CmdReportOperReq();
                    req.setService_token("YOUR_SERVICE_TOKEN");
                    req.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS"));
                    req.setMessage_id(System.currentTimeMillis());
                    req.setMessage_cmd("app_report_oper_req");
                    CmdReportOperReq.CmdParamBean bean = new CmdReportOperReq.CmdParamBean();
                    bean.setApp_account(NpcCommon.mThreeNum);
                    bean.setApp_type("Android");
                    bean.setApp_lang(language);
                    bean.setApp_region(country);
                    bean.setDevice_model("BabyCamera");
                    bean.setSub_type(0);
                    bean.setDevice_id(devId);
                    bean.setOper_type(0);
                    bean.setOper_date(date);
                    req.setCmd_param(bean);
                    HKHttpClient.getInstance().asyncPost(req, CMD.URL_CLOUD_STORAGE, new HKHttpClient.HKCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // Only an HTTP 200 response whose body parses to result_code 0 marks
                            // the day as reported. Read or parse errors are printed and leave the
                            // flag unset, and network failures are ignored.
                            if(response.code() == 200) {
                                ResponseBody body = response.body();
                                if(body != null) {
                                    try {
                                        String json = body.string();
                                        if(json != null) {
                                            CmdReportOperResp resp = new Gson().fromJson(json, CmdReportOperResp.class);
                                            if(resp != null && resp.getResult_code() == 0) {
                                                SharedPreferencesManager.getInstance()
                                                        .setReportDeviceOperFlag(mContext, devId, date, true);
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
     * Starts or stops a local MP4 recording depending on isRecording. recordStatue switches the
     * buttons immediately, while isRecording changes only in the SDK callbacks. A failed start
     * shows the record-failed toast through message 2018. Starting needs storage permission;
     * without it, it requests permission with code 10 and nothing else changes.
     */
    private void recordClick() {
        if (!isRecording) {
            if (Constants.hasStoragePermission()) {
                String path = FileUtils.buildTuyaMP4RecordFile();
                mCameraP2P.startRecordLocalMp4(path, mContext, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int i, int i1, String s) {
                        isRecording = true;
                        mHandler.sendEmptyMessage(2019);
                    }
                    @Override
                    public void onFailure(int i, int i1, int i2) {
                        mHandler.sendEmptyMessage(2018);
                    }
                });
                recordStatue(true);
            } else {
                Constants.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, "open_storage");
            }
        } else {
            // Both outcomes clear isRecording, so after a failed stop the next tap starts a new
            // recording. Message 2020 reports which outcome happened.
            mCameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int i, int i1, String s) {
                    isRecording = false;
                    mHandler.sendMessage(MessageUtil.getMessage(2020, 0));

                }

                @Override
                public void onFailure(int i, int i1, int i2) {
                    isRecording = false;
                    mHandler.sendMessage(MessageUtil.getMessage(2020, 1));
                }
            });
            recordStatue(false);
        }
    }

    /**
     * While recording, snapshots are disabled and the REC marker is shown. video_record stays
     * enabled so the same button can stop the recording.
     */
    private void recordStatue(boolean start) {
        screenshot.setEnabled(!start);
        video_record.setEnabled(true);
        video_record.setSelected(start);
        if (start)
            view_rec.setVisibility(View.VISIBLE);
        else
            view_rec.setVisibility(View.GONE);
    }

    /**
     * Requests the opposite of previewMute, for example 1 → 0. On success it stores the value the
     * SDK reports in data, so the field follows the stream rather than the request.
     */
    private void muteClick() {
        int value = previewMute == 1 ? 0 : 1;
        mCameraP2P.setMute(value, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                previewMute = Integer.valueOf(data);
                mHandler.sendMessage(MessageUtil.getMessage(2024, 0));
            }
            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
            }
        });
    }

    /**
     * Sends the chosen clarity. On success videoClarity is replaced by the SDK's reported value
     * before handleClarity recolours the buttons.
     */
    private void setVideoClarity() {
        mCameraP2P.setVideoClarity(videoClarity, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                videoClarity = Integer.valueOf(data);
                mHandler.sendMessage(MessageUtil.getMessage(2054, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2054, 1));
            }
        });
    }

    /**
     * Starts the stream at the current videoClarity. It is called from onResume when already
     * connecting, or from handleConnect after a successful connect. The outcome is only stored in
     * isPlay and logged.
     */
    private void preview() {
        mCameraP2P.startPreview(videoClarity, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isPlay = true;
                Log.d(TUYA_TAG, "start preview onSuccess");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isPlay = false;
                Log.d(TUYA_TAG, "start preview onFailure, errCode: " + errCode);
            }
        });
    }

    /**
     * Fades the top, bottom and right bars out or in over 200 ms, and the direction pad hides with
     * them. When the bars come back, the pad reappears only if the user had opened it, meaning
     * isOpenSteerWheel is false.
     */
    public void changeControl() {
        if (isControlShow) {
            isControlShow = false;
            // One Animation instance is shared by the three bars, so they fade together.
            Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            animation.setDuration(200);
            control_bottom.startAnimation(animation);
            control_bottom.setVisibility(View.GONE);
            control_top.startAnimation(animation);
            control_top.setVisibility(View.GONE);
            control_right.startAnimation(animation);
            control_right.setVisibility(View.GONE);
            layout_steering_wheel.setVisibility(View.GONE);
        } else {
            isControlShow = true;
            control_bottom.setVisibility(View.VISIBLE);
            control_top.setVisibility(View.VISIBLE);
            control_right.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            animation.setDuration(200);
            control_bottom.startAnimation(animation);
            control_top.startAnimation(animation);
            control_right.startAnimation(animation);
            if (!isOpenSteerWheel) {
                layout_steering_wheel.setVisibility(View.VISIBLE);
            } else {
                layout_steering_wheel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A press publishes the direction on 119 and a release publishes 116 to stop. Returning true
     * consumes the gesture so ACTION_UP arrives here. Without device control the touch is still
     * consumed and nothing is sent. Unlike swipes on the video, these buttons send their own
     * direction, not the mirrored one.
     */
    private class UpOnTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mDeviceControl == null) return true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDeviceControl.publishCameraDps("119", PTZDirection.UP.getDpValue());
                    break;
                case MotionEvent.ACTION_UP:
                    mDeviceControl.publishCameraDps("116", true);
                    break;
            }
            return true;
        }
    }

    /**
     * Same press-to-move, release-to-stop pattern as UpOnTouch, sending DOWN.
     */
    private class DownOnTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mDeviceControl == null) return true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDeviceControl.publishCameraDps("119", PTZDirection.DOWN.getDpValue());
                    break;
                case MotionEvent.ACTION_UP:
                    mDeviceControl.publishCameraDps("116", true);
                    break;
            }
            return true;
        }
    }

    /**
     * Same press-to-move, release-to-stop pattern as UpOnTouch, sending LEFT.
     */
    private class LeftOnTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mDeviceControl == null) return true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDeviceControl.publishCameraDps("119", PTZDirection.LEFT.getDpValue());
                    break;
                case MotionEvent.ACTION_UP:
                    mDeviceControl.publishCameraDps("116", true);
                    break;
            }
            return true;
        }
    }

    /**
     * Same press-to-move, release-to-stop pattern as UpOnTouch, sending RIGHT.
     */
    private class RightOnTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mDeviceControl == null) return true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDeviceControl.publishCameraDps("119", PTZDirection.RIGHT.getDpValue());
                    break;
                case MotionEvent.ACTION_UP:
                    mDeviceControl.publishCameraDps("116", true);
                    break;
            }
            return true;
        }
    }

    /**
     * Builds a new dialog on each call. It paints play state, mode, song name and volume from the
     * fields onClick has just refreshed. Each control disables itself and sends a data point, and
     * is re-enabled on the sendDp or DevListener path for that key. The content view is set after
     * show, and its width then comes from about_dialog_width. The cast relies on the FrameLayout
     * params the dialog's content frame gives it.
     */
    public void showMusicDialog() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_music, null);
        tv_music_name = (TextView) contentView.findViewById(R.id.tv_music_name);
        tv_music_name.setText(musicName);
        iv_play_model = (ImageView) contentView.findViewById(R.id.iv_play_model);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        iv_last = (ImageView) contentView.findViewById(R.id.iv_last);
        iv_pause = (ImageView) contentView.findViewById(R.id.iv_pause);
        iv_next = (ImageView) contentView.findViewById(R.id.iv_next);
        if (isPlayMusic == 0) {
            iv_pause.setImageResource(R.drawable.ic_play_song);
        } else {
            iv_pause.setImageResource(R.drawable.ic_pause_song);
        }
        if (musicMode == 0) {
            iv_play_model.setImageResource(R.drawable.ic_loop_play);
        } else if (musicMode == 1) {
            iv_play_model.setImageResource(R.drawable.ic_single_loop_play);
        } else if (musicMode == 2) {
            iv_play_model.setImageResource(R.drawable.ic_random_play);
        }
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_music.dismiss();
            }
        });
        // The mode cycles 0→1→2→0. The target is kept in tempMusicMode until updateMusicMode
        // commits it. Any other musicMode value sends nothing and leaves the button disabled.
        iv_play_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_play_model.setClickable(false);
                if (musicMode == 0) {
                    tempMusicMode = 1;
                    sendDp("232", "1");
                } else if (musicMode == 1) {
                    tempMusicMode = 2;
                    sendDp("232", "2");
                } else if (musicMode == 2) {
                    tempMusicMode = 0;
                    sendDp("232", "0");
                }
            }
        });
        // Skip to the previous song sends 235 = "1". The button is re-enabled when DevListener
        // sees 235 reported.
        iv_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_last.setClickable(false);
                sendDp("235", "1");
            }
        });
        // Skip to the next song sends 235 = "0", and uses the same re-enable path as the previous
        // button.
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_next.setClickable(false);
                sendDp("235", "0");
            }
        });
        // Requests the opposite play state as a string. updatePlayMusic flips isPlayMusic and
        // re-enables the button.
        iv_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_pause.setClickable(false);
                if (isPlayMusic == 0) {
                    sendDp("233", "1");
                } else {
                    sendDp("233", "0");
                }
            }
        });
        // The bar covers the device's 0..10 volume range and starts at the devVolume read in
        // onClick.
        seek_bar_volume = (SeekBar) contentView.findViewById(R.id.seek_bar_volume);
        seek_bar_volume.setMax(10);
        seek_bar_volume.setProgress(devVolume);
        seek_bar_volume.setOnSeekBarChangeListener(new SeekBarVolumeChangeListen());
        // A fresh dialog is created every time, and dialog_music points to the latest one.
        dialog_music = new AlertDialog.Builder(mContext, R.style.hikamDialog2).create();
        dialog_music.show();
        dialog_music.setContentView(contentView);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        lp.width = (int) getResources().getDimension(R.dimen.about_dialog_width);
        contentView.setLayoutParams(lp);
        dialog_music.setCanceledOnTouchOutside(false);
        dialog_music.getWindow().setWindowAnimations(R.style.dialog_normal);
    }

    /**
     * Sends the volume once the drag ends, not on each step. The value goes out as a JSON number,
     * and a write error only shows the toast.
     */
    class SeekBarVolumeChangeListen implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 0 is raised to 1 before sending, so dragging to 0 sends 1 and also stores 1 in
            // devVolume.
            devVolume = seekBar.getProgress();
            if (devVolume <= 0)
                devVolume = 1;
            sendDp("160", devVolume);
        }
    }

}
