/*
 * Plays back an alarm recording stored on a camera's SD card, given a record that holds a date
 * plus start and end clock times. onCreate reads the record and the shared device controller,
 * sizes the seek bar to the record's length in seconds and asks the controller to start playback
 * at the record's start. Once playback starts, a one-second timer polls the device's playback
 * clock, turns it into seek bar progress and pauses when the position passes the end. Pause, seek,
 * mute, snapshot and MP4 recording go through asynchronous controller calls. Their callbacks
 * update the state flags and post result tasks back to the UI thread.
 */
package com.landalia.activity.fenrofen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.utils.FileUtils;
import com.landalia.utils.T;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.listener.FenrofenDeviceRecordMp4Listener;
import com.fenrofen.sdk.listener.FenrofenDeviceVideoSeekListener;
import com.fenrofen.sdk.listener.FenrofenDeviceVideoStopListener;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.dormelin.ppsplayer.PPSGLSurfaceView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class FenrofenAlarmPlaybackActivity extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    TextView nowTime;
    private TextView totalTime;
    SeekBar seek_bar;
    ImageView pause;
    LinearLayout view_rec;
    ImageView video_record;
    private PPSGLSurfaceView videoSurfaceView;
    private ImageView close_voice;
    private ImageView screenshot;
    /**
     * Starts true, so playback begins muted; startPlaybackSDCard reapplies this value once the
     * stream is up.
     */
    private boolean isMute = true;
    private ImageView iv_close;
    boolean isPause = false;
    /**
     * Seconds elapsed since the record's start, used as the seek bar's progress; both the polling
     * timer and onProgressChanged overwrite it.
     */
    int progressTime = 0;
    Context mContext;
    boolean isStop = false;
    boolean isRecording = false;
    private FenrofenDeviceController deviceController;
    private CameraInfo cameraInfo;
    private FenrofenRecord record;
    /**
     * startTotalSecond, endTime and maxTime are filled by getMaxTime as seconds since midnight and
     * their difference.
     */
    private int startTotalSecond;
    private int endTime;
    private int maxTime;
    /**
     * Device playback time in epoch seconds after the offset applied in getPace;
     * onStopTrackingTouch uses it as the base for a seek.
     */
    private int currentTime;
    private ImageView previous;
    private ImageView next;

    //临时存放进度，产生误差后还原
    int tempProgress;

    /**
     * Reposts itself before polling, so it keeps running every second until finish or onDestroy
     * removes it; it is first posted only after playback has started.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 1000);
            getPace();
        }
    };

    /**
     * The callback handles no messages; the handler serves only to schedule task on the thread
     * that created the activity.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            return false;
        }
    });

    /**
     * Formats a second count as H:MM:SS, padding minutes and seconds but not hours; for example
     * 3725 gives hour 1, minute 62 - 60 = 2 and second 3725 - 3600 - 120 = 5, so "1:02:05".
     */
    final String convertTime(int time) {
        int hour = time / 3600;
        int min = time / 60 - (hour * 60);
        int sec = time - (hour * 60 * 60) - (min * 60);
        String hour_string = String.valueOf(hour);
        String min_string = String.valueOf(min);
        String sec_string = String.valueOf(sec);
        return hour_string + ":" + (min >= 10 ? min_string : ("0" + min_string)) + ":" + (sec >= 10 ? sec_string : ("0" + sec_string));
    }


    /**
     * Only the clock fields are read, so the date plays no part; for a record from 10:00:00 to
     * 10:05:00, the start is 36000, the end is 36300 and maxTime is 300 seconds.
     */
    private void getMaxTime() {
        //算出相差秒
        startTotalSecond = record.StartHour * 3600 + record.StartMinute * 60 + record.StartSecond;
        endTime = record.EndHour * 3600 + record.EndMinute * 60 + record.EndSecond;
        maxTime = endTime - startTotalSecond;
    }

    private void getPace() {
        if (!isStop) {
            //当前时间，接口时间是系统时间 +8小时
            currentTime = deviceController.getPlaybackTime() - 8 * 60 * 60;
            // convertTimeToSecond keeps only the local time of day, so the formula below reduces
            // to second minus startTotalSecond; with the record above and a device time of
            // 10:01:30, second is 36090 and progress is 300 - (36300 - 36090) = 90.
            int second = convertTimeToSecond((long) currentTime);
            progressTime = maxTime - (endTime - second);
            // setProgress also fires onProgressChanged, which refreshes the elapsed-time label.
            runOnUiThread(this::updateSeekBarProgress);
            if (progressTime > maxTime) {
                pausePlay();
            }
        }
    }


    private void initData() {
        // The record arrives as a Serializable extra put there by start; the controller and camera
        // info come from the shared user instance, so they must be set up before this screen
        // opens.
        record = (FenrofenRecord) getIntent().getSerializableExtra("record");
        cameraInfo = FenrofenUser.getInstance().getCameraInfo();
        deviceController = FenrofenUser.getInstance().getController();
    }


    private void initView() {
        iv_close = findViewById(R.id.iv_close);
        close_voice = findViewById(R.id.close_voice);
        screenshot = findViewById(R.id.screenshot);
        totalTime = findViewById(R.id.totalTime);
        nowTime = findViewById(R.id.nowTime);
        seek_bar = findViewById(R.id.seek_bar);
        video_record = findViewById(R.id.video_record);
        video_record.setOnClickListener(this);
        video_record.setVisibility(View.VISIBLE);
        view_rec = findViewById(R.id.view_rec);
        seek_bar.setOnSeekBarChangeListener(this);
        pause = findViewById(R.id.pause);
        previous = findViewById(R.id.previous);
        next = findViewById(R.id.next);
        next.setVisibility(View.GONE);
        pause.setOnClickListener(this);
        next.setOnClickListener(this);
        previous.setOnClickListener(this);
        previous.setVisibility(View.GONE);
        iv_close.setOnClickListener(this);
        close_voice.setOnClickListener(this);
        screenshot.setOnClickListener(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The smaller side is used as width and the larger as height, so the surface gets the same
        // size whatever the current orientation.
        int Screen_Width = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
        int Screen_Height = dm.heightPixels > dm.widthPixels ? dm.heightPixels : dm.widthPixels;
        LinearLayout layout = findViewById(R.id.ll_video);
        // The surface view is created in code and added to the ll_video container, and
        // startPlaybackSDCard renders into it.
        videoSurfaceView = new PPSGLSurfaceView(this, Screen_Width, Screen_Height);
        videoSurfaceView.setKeepScreenOn(true);
        layout.addView(videoSurfaceView);
    }

    private void updateSeekBarProgress() {
        seek_bar.setProgress(progressTime);
    }

    private void pausePlay() {
        // Flags are set in the callback, while UI changes are posted with runOnUiThread; the
        // pause, resume, seek and record tasks get 0 on success and 1 on failure.
        deviceController.pausePlaybackSDCard(new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String s) {
                isPause = true;
                runOnUiThread(new AlarmPlaybackPauseResultTask(FenrofenAlarmPlaybackActivity.this, 0));
            }

            @Override
            public void onFailed(String s) {
                // A failed pause leaves the state as playing, so the next press of the pause
                // button tries to pause again.
                isPause = false;
                runOnUiThread(new AlarmPlaybackPauseResultTask(FenrofenAlarmPlaybackActivity.this, 1));
            }
        });
    }

    private void rePlay() {
        deviceController.resumePlaybackSDCard(new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String s) {
                isPause = false;
                runOnUiThread(new AlarmPlaybackResumeResultTask(FenrofenAlarmPlaybackActivity.this, 0));
            }

            @Override
            public void onFailed(String s) {
                // A failed resume leaves the state as paused, so the next press tries to resume
                // again.
                isPause = true;
                runOnUiThread(new AlarmPlaybackResumeResultTask(FenrofenAlarmPlaybackActivity.this, 1));
            }
        });
    }


    private void screenshot() {
        String name = FileUtils.buildScreenshotPath();
        deviceController.snapshot(name, new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String s) {
                // The snapshot task gets 1 on success and 0 on failure, the reverse of the other
                // result tasks.
                runOnUiThread(new AlarmPlaybackSnapshotResultTask(FenrofenAlarmPlaybackActivity.this, 1));
            }

            @Override
            public void onFailed(String s) {
                runOnUiThread(new AlarmPlaybackSnapshotResultTask(FenrofenAlarmPlaybackActivity.this, 0));
            }
        });
    }

    /**
     * time is the yyyyMMddHHmmss string built in onStopTrackingTouch.
     */
    private void seekPlay(String time) {
        deviceController.seekPlaybackSDCard(time, new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String s) {
                isStop = false;
                // A successful seek makes the current progress the baseline for the next drag,
                // while a failure puts progressTime back to the value saved when the drag began.
                tempProgress = progressTime;
                runOnUiThread(new AlarmPlaybackSeekResultTask(FenrofenAlarmPlaybackActivity.this, 0));
            }

            @Override
            public void onFailed(String s) {
                progressTime = tempProgress;
                runOnUiThread(new AlarmPlaybackSeekResultTask(FenrofenAlarmPlaybackActivity.this, 1));
            }
        }, new FenrofenDeviceVideoSeekListener() {
            @Override
            public void onVideoSeek() {
            }
        });
    }

    /**
     * Sends the state to the device and caches it, so onClick toggles from the state last
     * requested without asking the device.
     */
    private void setMute(boolean isOn) {
        deviceController.setMute(isOn);
        isMute = isOn;
    }

    /**
     * FenrofenRecord must be Serializable, since putExtra takes it as one and initData casts it
     * back.
     */
    public static void start(Context context, FenrofenRecord record) {
        Intent intent = new Intent(context, FenrofenAlarmPlaybackActivity.class);
        intent.putExtra("record", record);
        context.startActivity(intent);
    }

    @Override
    public int getActivityInfo_2() {
        return 123;
    }

    @Override
    public void finish() {
        // Removing the timer stops further polls of the controller after closing; device playback
        // is stopped unless isStop already marks it stopped.
        super.finish();
        handler.removeCallbacks(task);
        if (!isStop)
            //停止播放
            stopPlay();
    }

    @Override
    protected void onDestroy() {
        // Removing the callbacks here as well covers a destruction that does not go through
        // finish.
        handler.removeCallbacks(task);
        super.onDestroy();
    }

    private void startPlaybackSDCard(String time) {
        // Playback uses the first video stream id of the camera; an empty list throws
        // IndexOutOfBoundsException.
        ArrayList<Integer> channelList = FenrofenDeviceUtil.getVideoStreamId(cameraInfo);
        deviceController.startPlaybackSDCard(videoSurfaceView, channelList.get(0), time, new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String s) {
                isPause = false;
                isStop = false;
                // Polling is started here, after the device confirms playback, so getPace does not
                // read a playback time before the stream exists.
                handler.postDelayed(task, 1000);
                setMute(isMute);
            }

            @Override
            public void onFailed(String s) {

            }
        }, new FenrofenDeviceVideoStopListener() {
            @Override
            public void onVideoClosed(int i) {

            }
        });
    }

    private void startRecord() {
        // The current millisecond timestamp names the file, so each recording gets a new name
        // unless two start within the same millisecond.
        String name = String.valueOf(System.currentTimeMillis());
        String path = FileUtils.buildMP4RecordFile(name);
        deviceController.startRecordMP4(path, new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String s) {
                isRecording = true;
                runOnUiThread(new AlarmPlaybackRecordStartResultTask(FenrofenAlarmPlaybackActivity.this, 0));
            }

            @Override
            public void onFailed(String s) {
                isRecording = false;
                runOnUiThread(new AlarmPlaybackRecordStartResultTask(FenrofenAlarmPlaybackActivity.this, 1));
            }
        }, new FenrofenDeviceRecordMp4Listener() {
            @Override
            public void RecordMp4Interrupt(int i) {
            }
        });
    }

    private void stopPlay() {
        deviceController.stopPlaybackSDCard(new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(String s) {

            }
        });
    }

    private void stopRecord() {
        deviceController.stopRecordMP4(new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String s) {
                // Both outcomes clear isRecording, so the record button starts a new recording
                // next even when stopping failed.
                isRecording = false;
                runOnUiThread(new AlarmPlaybackRecordStopResultTask(FenrofenAlarmPlaybackActivity.this, 0));

            }

            @Override
            public void onFailed(String s) {
                isRecording = false;
                runOnUiThread(new AlarmPlaybackRecordStopResultTask(FenrofenAlarmPlaybackActivity.this, 1));
            }
        });
    }

    /**
     * Treats the argument as epoch seconds and returns seconds since local midnight in the default
     * time zone; a time at 10:01:30 local gives 36000 + 60 + 30 = 36090.
     */
    public int convertTimeToSecond(Long longTime) {
        Long timeY = longTime * 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeY);
        return 3600 * calendar.get(Calendar.HOUR_OF_DAY) + 60 * calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND);
    }


    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fenrofen_playback_live);
        mContext = this;
        initData();
        getMaxTime();
        initView();
        getMaxTime();
        // The total label shows the record length, and the seek bar's range runs from 0 to that
        // many seconds.
        totalTime.setText(convertTime(maxTime));
        seek_bar.setMax(maxTime);
        progressTime = 0;
        // The start is formatted as yyyyMMddHHmmss from the record's date and start clock fields;
        // a fixed locale keeps the digits ASCII whatever the device language.
        startPlaybackSDCard(String.format(Locale.CHINA, "%04d%02d%02d%02d%02d%02d", record.getYear(), record.getMonth(), record.getDay(), record.StartHour, record.StartMinute, record.StartSecond));
    }

    @Override
    public void onProgressChanged(SeekBar seek, int progress, boolean b) {
        // Called both for user drags and for setProgress in updateSeekBarProgress, so the elapsed
        // label follows either source.
        progressTime = progress;
        nowTime.setText(convertTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //记录拖动前的进度
        tempProgress = progressTime;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //seekBar停留时间，开始秒
        startTotalSecond = startTotalSecond + seekBar.getProgress();
        //seekBar停留时间，结束秒
        progressTime = seekBar.getProgress();
        // 时间进度-设备录制时间秒
        long time = currentTime;
        //设备准备去的时间
        time = (seekBar.getProgress() > tempProgress ? time + (seekBar.getProgress() - tempProgress) : time - (tempProgress - seekBar.getProgress())) * 1000;
        // Both branches above come to currentTime plus the drag distance in seconds, then
        // converted to milliseconds; dragging from 90 to 150 sets the target 60 seconds past
        // currentTime. Calendar months are zero-based, hence the + 1 when the target is formatted.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        String atime = String.format(Locale.CHINA, "%04d%02d%02d%02d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        seekPlay(atime);
    }

    @Override
    public void onClick(View v) {
        // next and previous are hidden in initView and have no case here, so a click on them does
        // nothing.
        switch (v.getId()) {
            case R.id.pause:
                if (isPause) {
                    rePlay();
                } else {
                    pausePlay();
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.screenshot:
                screenshot();
                break;
            case R.id.video_record:
                if (isRecording) {
                    stopRecord();
                } else {
                    startRecord();
                }
                break;
            case R.id.close_voice:
                // The icon is swapped to match the new mute state after each toggle.
                if (isMute) {
                    setMute(false);
                    close_voice.setImageResource(R.drawable.play_volume_p);
                } else {
                    setMute(true);
                    close_voice.setImageResource(R.drawable.btn_call_sound_out_s);
                }
                break;
        }
    }

}
