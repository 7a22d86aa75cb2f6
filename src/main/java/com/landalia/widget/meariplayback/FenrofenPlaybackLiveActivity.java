/*
 * Plays back an SD-card recording from a camera through the shared device controller. It shows the
 * video in a GL surface view with a seek bar, elapsed and total time, and buttons for pause, mute,
 * snapshot, MP4 recording and stepping between records. The activity gets a record list and an
 * index from its intent and takes the camera info and controller from the FenrofenUser singleton.
 * It connects if needed, then starts playback at the record's start time. After a successful
 * start, a handler task polls the playback time every second to move the seek bar and to step to
 * the next lower-indexed record at the end. Controller callbacks set the isPause, isStop and
 * isRecording flags and post UI work through runOnUiThread.
 */
package com.landalia.widget.meariplayback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.activity.fenrofen.FenrofenRecord;
import com.landalia.utils.FileUtils;
import com.landalia.utils.T;
import com.landalia.widget.NormalDialog;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.listener.FenrofenDeviceRecordMp4Listener;
import com.fenrofen.sdk.listener.FenrofenDeviceVideoSeekListener;
import com.fenrofen.sdk.listener.FenrofenDeviceVideoStopListener;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.dormelin.ppsplayer.PPSGLSurfaceView;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FenrofenPlaybackLiveActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    Context mContext;

    private CameraInfo cameraInfo;
    private FenrofenDeviceController deviceController;
    /**
     * The record being played; replaced whenever position changes, and its start and end fields
     * drive getMaxTime and the start or seek time strings.
     */
    private FenrofenRecord record;
    private int position;
    private List<FenrofenRecord> list;
    /**
     * Start of the current record as seconds since midnight, written by getMaxTime and increased
     * in onStopTrackingTouch.
     */
    private int startTotalSecond;
    /**
     * End of the current record as seconds since midnight; maxTime is endTime minus the start, so
     * a record from 10:00:00 to 10:05:30 gives 36000, 36330 and a maxTime of 330, which becomes
     * the seek bar maximum.
     */
    private int endTime;
    private int maxTime;
    private PPSGLSurfaceView videoSurfaceView;
    /**
     * Last polled playback time after the offset is removed, in epoch seconds; onStopTrackingTouch
     * builds its seek target from this value.
     */
    private int currentTime;

    private ImageView close_voice, screenshot, previous, next, iv_close;
    ImageView pause;
    /**
     * Starts true and is pushed to the controller each time playback starts, so a new stream
     * begins muted unless the user unmuted earlier.
     */
    boolean isMute = true;
    boolean isPause = false;
    /**
     * Elapsed seconds within the current record; it mirrors the seek bar progress.
     */
    int progressTime = 0;
    private TextView totalTime;
    TextView nowTime;
    SeekBar seek_bar;
    /**
     * True while a step or seek is pending or after a stop succeeded; getPace does nothing while
     * it is set, and onStop sends no stop request.
     */
    boolean isStop = false;
    boolean isRecording = false;
    /**
     * Progress saved when a drag begins or a seek succeeds, and restored when a seek fails.
     */
    int tempProgress;
    /**
     * Loading dialog shown from initView until playback starts or the connection fails; it is set
     * to null once dismissed after a start.
     */
    NormalDialog loading;
    ImageView video_record;
    LinearLayout view_rec;

    /**
     * The list is cast to Serializable, so the caller must pass a List implementation that is
     * serializable or the cast throws; position is read back with -1 as its default.
     */
    public static void start(Context context, int position, List<FenrofenRecord> records) {
        Intent intent = new Intent(context, FenrofenPlaybackLiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) records);
        intent.putExtra("position", position);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getActivityInfo_2() {
        return 123;
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fenrofen_playback_live);
        mContext = this;
        initData();
        initView();
    }

    /**
     * record stays null when position is negative or the list is missing, and initPlayData then
     * reads its fields without a check, so start must pass a valid index and list.
     */
    private void initData() {
        cameraInfo = FenrofenUser.getInstance().getCameraInfo();
        deviceController = FenrofenUser.getInstance().getController();
        position = getIntent().getIntExtra("position", -1);
        list = (List<FenrofenRecord>) getIntent().getSerializableExtra("list");
        if (position >= 0 && list != null) {
            record = list.get(position);
        }

    }

    /**
     * initPlayData runs last because it writes to totalTime and seek_bar, which must already be
     * bound, and the surface view must exist before playback is started on it.
     */
    private void initView() {
        loading = new NormalDialog(mContext);
        loading.showLoadingDialog2();
        iv_close = findViewById(R.id.iv_close);
        close_voice = findViewById(R.id.close_voice);
        screenshot = findViewById(R.id.screenshot);
        totalTime = findViewById(R.id.totalTime);
        nowTime = findViewById(R.id.nowTime);
        seek_bar = findViewById(R.id.seek_bar);
        seek_bar.setOnSeekBarChangeListener(this);
        pause = findViewById(R.id.pause);
        previous = findViewById(R.id.previous);
        next = findViewById(R.id.next);
        video_record = findViewById(R.id.video_record);
        video_record.setOnClickListener(this);
        view_rec = findViewById(R.id.view_rec);
        pause.setOnClickListener(this);
        next.setOnClickListener(this);
        previous.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        close_voice.setOnClickListener(this);
        screenshot.setOnClickListener(this);
        // width takes the shorter screen side and height the longer one, so the surface gets the
        // same size in either orientation; 1080 by 2340 and 2340 by 1080 both give 1080 and 2340.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width;
        int height;
        if (metrics.widthPixels < metrics.heightPixels) {
            width = metrics.widthPixels;
        } else {
            width = metrics.heightPixels;
        }
        if (metrics.heightPixels > metrics.widthPixels) {
            height = metrics.heightPixels;
        } else {
            height = metrics.widthPixels;
        }
        LinearLayout ll_video = findViewById(R.id.ll_video);

        videoSurfaceView = new PPSGLSurfaceView(this, width, height);
        videoSurfaceView.setKeepScreenOn(true);
        ll_video.addView(videoSurfaceView);
        initPlayData();

    }

    /**
     * The callback handles no messages; the handler only posts task on the looper of the thread
     * that constructs the activity.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            return false;
        }
    });

    /**
     * Reschedules itself before calling getPace, so the loop keeps running every second even while
     * getPace returns early; only onStop removes it.
     */
    Runnable task = new Runnable() {
        public void run() {
            handler.postDelayed(this, 1 * 1000);//设置循环时间，此处是1秒
            getPace();
        }
    };

    /**
     * Turns the polled time into seconds of the day and subtracts the remaining time from the
     * record length; with a record from 10:00:00 to 10:05:30 and a polled 10:01:40, tempDate is
     * 36100 and progress is 330 minus 230, which is 100.
     */
    private void getPace() {
        if (isStop) {
            return;
        }
        currentTime = deviceController.getPlaybackTime();
        currentTime -= 28800;//减去8小时的偏移
        int tempDate = convertTimeToSecond((long) currentTime);
        progressTime = maxTime - (endTime - tempDate);
        runOnUiThread(new PlaybackLiveStaticRunnable(1, this));
        Log.i("RainTestFenrofen", "progressTime: " + progressTime + "   " + currentTime + "   endTime" + endTime + "   tempDate" + tempDate);

        // Once playback passes the end of the current record while not paused and a lower index
        // remains, this moves to the record at position - 1. That is the same direction as the
        // "next" button.
        if (tempDate >= endTime && !isPause && position > 0) {
            position--;
            Log.i("RainTestFenrofen", "getPace: " + position + "   " + list.size());
            // The bounds are checked again before record is read.
            if (position >= 0 && list != null && position < list.size()) {
                record = list.get(position);
            }
            // No seek is sent here; only the bounds, the total time label and the bar maximum
            // change, and progress restarts at zero for the new record.
            getMaxTime();
            totalTime.setText(convertTime(maxTime));
            seek_bar.setMax(maxTime);
            progressTime = 0;
        }
    }

    /**
     * Sets up the bar for the current record and builds a 14-digit start time of year, month, day,
     * hour, minute and second, zero-padded with a fixed locale so the digits do not follow the
     * device locale.
     */
    private void initPlayData() {
        getMaxTime();
        totalTime.setText(convertTime(maxTime));
        seek_bar.setMax(maxTime);
        progressTime = 0;
        String time = String.format(Locale.CHINA, "%04d%02d%02d%02d%02d%02d", record.getYear(), record.getMonth(), record.getDay(),
                record.StartHour, record.StartMinute, record.StartSecond);
        connect(time);
    }

    /**
     * When not connected, it connects first and on success stores the camera info and controller
     * back into the singleton before starting playback; on failure it closes the dialog, shows an
     * error toast and finishes on the UI thread.
     */
    private void connect(String time) {
        if (!deviceController.isConnected()) {
            deviceController.startConnect(new FenrofenDeviceListener() {
                @Override
                public void onSuccess(String s) {
                    FenrofenUser.getInstance().setCameraInfo(cameraInfo);
                    FenrofenUser.getInstance().setController(deviceController);
                    startPlaybackSDCard(time);
                }

                @Override
                public void onFailed(String s) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loading != null && loading.isShowing()) {
                                loading.dismiss();
                            }
                            T.showShort(mContext, "Error");
                            finish();
                        }
                    });
                }
            });
        } else {
            startPlaybackSDCard(time);
        }
    }

    private void startPlaybackSDCard(String time) {
        // This local list shadows the record list field; get(0) needs at least one stream id in
        // the camera info.
        List<Integer> list = FenrofenDeviceUtil.getVideoStreamId(cameraInfo);
        int streamId = list.get(0);
        deviceController.startPlaybackSDCard(videoSurfaceView, streamId, time, new PlaybackStartCallback(this), new FenrofenDeviceVideoStopListener() {
            @Override
            public void onVideoClosed(int i) {
                // A close code of 10 keeps the activity open; any other code finishes it.
                if (i != 10) {
                    finish();
                }
            }
        });
    }

    private void setSeekProgress() {
        // Setting the progress also fires onProgressChanged, which writes progressTime and
        // refreshes the elapsed time label.
        seek_bar.setProgress((int) progressTime);
    }

    /**
     * getPace's update of the bar, posted to the UI thread (PlaybackLiveStaticRunnable).
     */
    static void runPostedTask(FenrofenPlaybackLiveActivity activity) {
        activity.setSeekProgress();
    }

    /**
     * The start of the playback.
     */
    static final class PlaybackStartCallback implements FenrofenDeviceListener {
        final FenrofenPlaybackLiveActivity activity;

        PlaybackStartCallback(FenrofenPlaybackLiveActivity activity) {
            this.activity = activity;
        }

        /**
         * Clears both flags so polling can run, starts the poll loop one second later and pushes
         * the current mute state to the new stream before posting its UI runnable.
         */
        @Override
        public void onSuccess(String s) {
            activity.isPause = false;
            activity.isStop = false;
            activity.handler.postDelayed(activity.task, 1 * 1000);//延迟执行
            activity.setMute(activity.isMute);
            activity.runOnUiThread(new PlaybackLiveStaticRunnable(0, this));
        }

        @Override
        public void onFailed(String s) {
            activity.finish();
        }

        /**
         * Dismisses the dialog and drops the reference, so a second call does nothing.
         */
        static void runPrimary(PlaybackStartCallback callback) {
            FenrofenPlaybackLiveActivity activity = callback.activity;
            if (activity.loading != null && activity.loading.isShowing()) {
                activity.loading.dismiss();
                activity.loading = null;
            }
        }
    }

    /**
     * Same setup as initPlayData, but it seeks the running stream to the new record's start
     * instead of opening a new stream; callers set isStop first and SeekCallback clears it.
     */
    private void nextAndPrevious() {
        getMaxTime();
        totalTime.setText(convertTime(maxTime));
        seek_bar.setMax(maxTime);
        progressTime = 0;
        String time = String.format(Locale.CHINA, "%04d%02d%02d%02d%02d%02d", record.getYear(), record.getMonth(), record.getDay(),
                record.StartHour, record.StartMinute, record.StartSecond);
        seekPlay(time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.pause:
                if (isPause) {
                    rePlay();
                } else {
                    pausePlay();
                }
                break;
            case R.id.close_voice:
                // When muted, it unmutes and shows the volume icon; otherwise it mutes and shows
                // the other icon.
                if (isMute) {
                    setMute(false);
                    close_voice.setImageResource(R.drawable.play_volume_p);
                } else {
                    setMute(true);
                    close_voice.setImageResource(R.drawable.btn_call_sound_out_s);

                }
                break;
            case R.id.screenshot:
                screenshot();
                break;
            case R.id.previous:
                isStop = true;
                // "previous" moves to a higher index and "next" to a lower one, so the list is
                // taken as newest first. Each button sets isStop to pause progress ticks until the
                // seek returns.
                if (position + 1 < list.size()) {
                    position++;
                    if (position >= 0) {
                        record = list.get(position);
                        nextAndPrevious();
                    } else {
                        T.showShort(mContext, "没有视频啦！");
                    }
                } else {
                    isStop = false;
                    T.showShort(mContext, "没有视频啦！");
                }
                break;
            case R.id.next:
                isStop = true;
                // Next steps to a lower index; at index zero isStop is cleared again because no
                // seek will follow.
                if (position - 1 >= 0) {
                    position--;
                    record = list.get(position);
                    nextAndPrevious();
                } else {
                    isStop = false;
                    T.showShort(mContext, "没有视频啦！");
                }
                break;
            case R.id.video_record:
                if (isRecording) {
                    stopRecord();
                } else {
                    startRecord();
                }
                break;

        }
    }

    /**
     * The result arrives in PauseCallback; a successful pause sets isPause, which also stops
     * getPace from stepping to another record.
     */
    private void pausePlay() {
        deviceController.pausePlaybackSDCard(new PauseCallback(this));
    }

    /**
     * The pause.
     */
    static final class PauseCallback implements FenrofenDeviceListener {
        final FenrofenPlaybackLiveActivity activity;

        PauseCallback(FenrofenPlaybackLiveActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String s) {
            activity.isPause = true;
            activity.runOnUiThread(new PauseResultRunnable(this, 0));
        }

        @Override
        public void onFailed(String s) {
            // A failed pause leaves playback marked as running.
            activity.isPause = false;
            activity.runOnUiThread(new PauseResultRunnable(this, 1));
        }

        static void runPrimary(PauseCallback callback) {
            callback.activity.pause.setImageResource(R.drawable.playing_start);
        }

        static void runSecondary(PauseCallback callback) {
            callback.activity.pause.setImageResource(R.drawable.playing_pause);
        }
    }

    /**
     * The result arrives in ResumeCallback; on failure isPause stays true.
     */
    private void rePlay() {
        deviceController.resumePlaybackSDCard(new ResumeCallback(this));
    }

    /**
     * The resume.
     */
    static final class ResumeCallback implements FenrofenDeviceListener {
        final FenrofenPlaybackLiveActivity activity;

        ResumeCallback(FenrofenPlaybackLiveActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String s) {
            activity.isPause = false;
            activity.runOnUiThread(new ResumeResultRunnable(this, 0));
        }

        @Override
        public void onFailed(String s) {
            activity.isPause = true;
            activity.runOnUiThread(new ResumeResultRunnable(this, 1));
        }

        static void runPrimary(ResumeCallback callback) {
            callback.activity.pause.setImageResource(R.drawable.playing_pause);
        }

        static void runSecondary(ResumeCallback callback) {
            callback.activity.pause.setImageResource(R.drawable.playing_start);
        }
    }

    /**
     * isStop is set only when the stop succeeds; a failure changes nothing.
     */
    private void stopPlay() {
        deviceController.stopPlaybackSDCard(new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String s) {
                isStop = true;
            }

            @Override
            public void onFailed(String s) {

            }
        });
    }


    /**
     * The image path comes from FileUtils; SnapshotCallback shows a success or error toast on the
     * UI thread.
     */
    private void screenshot() {
        String path = FileUtils.buildScreenshotPath();
        deviceController.snapshot(path, new SnapshotCallback(this));
    }

    /**
     * The snapshot.
     */
    static final class SnapshotCallback implements FenrofenDeviceListener {
        final FenrofenPlaybackLiveActivity activity;

        SnapshotCallback(FenrofenPlaybackLiveActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String s) {
            activity.runOnUiThread(new SnapshotResultRunnable(this, 0));
        }

        @Override
        public void onFailed(String s) {
            activity.runOnUiThread(new SnapshotResultRunnable(this, 1));
        }

        static void runPrimary(SnapshotCallback callback) {
            T.showShort(callback.activity.mContext, "Success");
        }

        static void runSecondary(SnapshotCallback callback) {
            T.showShort(callback.activity.mContext, "Error");
        }
    }

    /**
     * The seek listener body is empty; results are handled only through SeekCallback.
     */
    private void seekPlay(String time) {
        deviceController.seekPlaybackSDCard(time, new SeekCallback(this), new FenrofenDeviceVideoSeekListener() {
            @Override
            public void onVideoSeek() {

            }
        });
    }

    /**
     * The seek.
     */
    static final class SeekCallback implements FenrofenDeviceListener {
        final FenrofenPlaybackLiveActivity activity;

        SeekCallback(FenrofenPlaybackLiveActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String s) {
            activity.isStop = false;
            activity.isPause = false;
            // The new position becomes the baseline, so a later failed seek falls back to this
            // point.
            activity.tempProgress = activity.progressTime;
            activity.runOnUiThread(new SeekResultRunnable(this, 0));
        }

        @Override
        public void onFailed(String s) {
            activity.isStop = false;
            // Restores the position saved before the drag or the last successful seek;
            // runSecondary then puts the bar back to it.
            activity.progressTime = activity.tempProgress;
            activity.runOnUiThread(new SeekResultRunnable(this, 1));
        }

        static void runPrimary(SeekCallback callback) {
            FenrofenPlaybackLiveActivity activity = callback.activity;
            activity.nowTime.setText(activity.convertTime(activity.progressTime));
            activity.pause.setImageResource(R.drawable.playing_pause);
        }

        static void runSecondary(SeekCallback callback) {
            FenrofenPlaybackLiveActivity activity = callback.activity;
            activity.nowTime.setText(activity.convertTime(activity.tempProgress));
            activity.seek_bar.setProgress(activity.progressTime);
        }
    }

    /**
     * The controller is updated before the field, and the field is read again on each playback
     * start.
     */
    final void setMute(boolean b) {
        deviceController.setMute(b);
        isMute = b;
    }

    /**
     * Start and end become seconds since midnight from the record's hour, minute and second
     * fields, and maxTime is the difference in seconds.
     */
    private void getMaxTime() {
        int startTime = record.StartSecond + record.StartMinute * 60 + record.StartHour * 3600;
        startTotalSecond = startTime;
        endTime = record.EndSecond + record.EndMinute * 60 + record.EndHour * 3600;
        maxTime = endTime - startTime;
    }

    /**
     * Splits seconds into hours, minutes and seconds and pads only minutes and seconds; 3725 gives
     * 1, 2 and 5, shown as 1:02:05.
     */
    final String convertTime(int second) {
        int hour = second / 3600;
        int minute = second / 60 - hour * 60;
        int sec = second - hour * 3600 - minute * 60;
        String hourTime = hour + "";
        String minuteTime = minute + "";
        String secondTime = sec + "";
        if (minute < 10) {
            minuteTime = "0" + minute;
        }
        if (sec < 10) {
            secondTime = "0" + sec;
        }
        return hourTime + ":" + minuteTime + ":" + secondTime;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        progressTime = progress;
        nowTime.setText(convertTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Saves the position at the start of a drag so the stop handler can measure the jump and a
        // failed seek can restore it.
        tempProgress = progressTime;
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // startTotalSecond grows by the drop position and is not reset here; progressTime is the
        // drop position. The seek target below is built only from currentTime.
        startTotalSecond += seekBar.getProgress();
        progressTime = seekBar.getProgress();
        long time;
        // Both branches add the signed jump to currentTime; with a start of 100 and a drop at 160
        // the target is currentTime plus 60, and a drop at 40 gives currentTime minus 60.
        if (seekBar.getProgress() > tempProgress) {
            time = (long) currentTime + (seekBar.getProgress() - tempProgress);
        } else {
            time = (long) currentTime - (tempProgress - seekBar.getProgress());
        }
        // The epoch seconds are turned into local calendar fields; Calendar.MONTH is zero-based,
        // so one is added before formatting.
        time = time * 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        String seekTime = String.format(Locale.CHINA, "%04d%02d%02d%02d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        seekPlay(seekTime);
    }

    @Override
    public void onStop() {
        handler.removeCallbacks(task);
        if (!isStop) {
            stopPlay();
        }
        super.onStop();
    }

    /**
     * The MP4 file name comes from the current time in milliseconds; the interrupt listener body
     * is empty.
     */
    private void startRecord() {
        String path = FileUtils.buildMP4RecordFile(String.valueOf(System.currentTimeMillis()));
        deviceController.startRecordMP4(path, new RecordStartCallback(this), new FenrofenDeviceRecordMp4Listener() {
            @Override
            public void RecordMp4Interrupt(int i) {

            }
        });
    }

    /**
     * The start of a recording.
     */
    static final class RecordStartCallback implements FenrofenDeviceListener {
        final FenrofenPlaybackLiveActivity activity;

        RecordStartCallback(FenrofenPlaybackLiveActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String s) {
            // Only a successful start sets isRecording, so the next tap on the record button sends
            // a stop request.
            activity.isRecording = true;
            activity.runOnUiThread(new RecordStartResultRunnable(this, 0));
        }

        @Override
        public void onFailed(String s) {
            activity.isRecording = false;
            activity.runOnUiThread(new RecordStartResultRunnable(this, 1));
        }

        static void runPrimary(RecordStartCallback callback) {
            callback.activity.view_rec.setVisibility(View.VISIBLE);
            callback.activity.video_record.setImageResource(R.drawable.record_on);
        }

        static void runSecondary(RecordStartCallback callback) {
            callback.activity.video_record.setImageResource(R.drawable.record_off);
        }
    }

    private void stopRecord() {
        deviceController.stopRecordMP4(new RecordStopCallback(this));
    }

    /**
     * The end of a recording.
     */
    static final class RecordStopCallback implements FenrofenDeviceListener {
        final FenrofenPlaybackLiveActivity activity;

        RecordStopCallback(FenrofenPlaybackLiveActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String s) {
            // Both outcomes clear isRecording, so the next tap always tries to start a new
            // recording.
            activity.isRecording = false;
            activity.runOnUiThread(new RecordStopResultRunnable(this, 0));
        }

        @Override
        public void onFailed(String s) {
            activity.isRecording = false;
            activity.runOnUiThread(new RecordStopResultRunnable(this, 1));
        }

        static void runPrimary(RecordStopCallback callback) {
            callback.activity.view_rec.setVisibility(View.GONE);
            callback.activity.video_record.setImageResource(R.drawable.record_off);
        }

        static void runSecondary(RecordStopCallback callback) {
            callback.activity.video_record.setImageResource(R.drawable.record_off);
        }
    }

    /**
     * Converts epoch seconds to milliseconds and reads the hour, minute and second in the device's
     * default time zone; 10:01:40 gives 36000 plus 60 plus 40, which is 36100. A null timestamp
     * would throw when unboxed.
     */
    public int convertTimeToSecond(Long timestamp) {
        int second = 0;
        //timestamp为当前的回调到的播放时间，单位秒
        Long time = timestamp * 1000;//转化为毫秒
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        second = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
        return second;
    }
}
