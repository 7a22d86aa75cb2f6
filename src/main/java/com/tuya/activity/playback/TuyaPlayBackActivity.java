/*
 * Finds the picked recording in the static list of the fragment that the mode names, and plays it
 * on the P2P connection shared through TuyaCameraP2PManage. Playback starts from the recording's
 * beginning on each resume and is stopped on pause. playState, previewMute and isRecording are
 * written by SDK callbacks and read by the click handler, while each answer's UI work is posted
 * with runOnUiThread to a task that calls one of the static helpers below. onResume finishes the
 * screen when there is no connection, which is why onClick never checks mCameraP2P.
 */
package com.tuya.activity.playback;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.utils.FileUtils;
import com.landalia.utils.T;
import com.tuya.global.Constants;
import com.tuya.global.TuyaCameraP2PManage;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.utils.DateUtils;

import java.util.List;

/**
 * Plays one recording of the camera's SD card over the connection that TuyaPlayBackHomeActivity
 * holds. The "mode" extra names the list that the recording was picked in (1 one day, 3 three
 * days, 4 the custom query) and "position" its row there. Pause, sound, snapshot and recording as
 * in the live view; the SDK's answers come back to the UI thread through OperationCallbackTask and
 * TuyaPlayBackActivity7Task to 10Task.
 */
public class TuyaPlayBackActivity extends BaseActivity implements View.OnClickListener {
    Context mContext;
    private TuyaCameraView video_view;
    ImageView pause, close_voice, video_record;
    private ImageView back_btn, screenshot;
    LinearLayout view_rec;
    /**
     * Null when TuyaCameraP2PManage holds no connection; onResume then shows conn_fail and
     * finishes before play is called.
     */
    private ITuyaSmartCameraP2P mCameraP2P;
    /**
     * The title treats startTime as seconds, multiplying it by 1000 for its millisecond time.
     */
    private TimePieceBean piece;
    /** 0 playing, 1 paused, 2 stopped: not started, at its end or left */
    int playState = 2;
    /** 1 means muted, as in the live view */
    int previewMute = 1;
    /**
     * Changed only in the record callbacks, so a second tap before the SDK answers still sees the
     * old value and sends the same command again.
     */
    boolean isRecording = false;

    /**
     * position must be a valid row of the list that mode selects at the time the activity is
     * created, else initData throws on list.get.
     */
    public static void start(Context context, int mode, String devId, int position) {
        Intent intent = new Intent(context, TuyaPlayBackActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("devId", devId);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public int getActivityInfo_2() {
        return 153;
    }

    /**
     * initData must run before initView, because the title reads piece and the view callback reads
     * mCameraP2P.
     */
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_playback);
        mContext = this;
        initData();
        initView();
    }

    private void initData() {
        // A missing mode means 1, one day; any value other than 1 and 3, such as 4, selects the
        // custom query list.
        int mode = getIntent().getIntExtra("mode", 1);
        List<TimePieceBean> list = mode == 1 ? TuyaPlayBackOneDayFragment.TimePieceList
                : mode == 3 ? TuyaPlayBackThreeDayFragment.TimePieceList : TuyaCustomQueryFragment.TimePieceList;
        piece = list.get(getIntent().getIntExtra("position", 0));
        mCameraP2P = TuyaCameraP2PManage.getInstance().getmCameraP2P();
    }

    private void initView() {
        back_btn = findViewById(R.id.back_btn);
        pause = findViewById(R.id.pause);
        close_voice = findViewById(R.id.close_voice);
        screenshot = findViewById(R.id.screenshot);
        video_record = findViewById(R.id.video_record);
        view_rec = findViewById(R.id.view_rec);
        back_btn.setOnClickListener(this);
        pause.setOnClickListener(this);
        close_voice.setOnClickListener(this);
        screenshot.setOnClickListener(this);
        video_record.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(DateUtils.ConvertTimeByLongWithFormat(piece.startTime * 1000L, "yyyy-MM-dd HH:mm:ss"));
        video_view = findViewById(R.id.video_view);
        // The SDK calls onCreated once createVideoView below has built the render view, and only
        // then can that view be bound to the connection.
        video_view.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object view) {
                super.onCreated(view);
                if (mCameraP2P != null) {
                    mCameraP2P.generateCameraView(view);
                }
            }
        });
        video_view.createVideoView(TuyaCameraP2PManage.getInstance().getP2pType());
    }

    @Override
    protected final void onResume() {
        super.onResume();
        if (mCameraP2P == null) {
            T.showShort(mContext, R.string.conn_fail);
            finish();
            return;
        }
        // Each resume restarts from the recording's beginning, since play passes startTime as the
        // position; a position reached before a pause is not kept.
        play();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Skipped when already stopped, as at the recording's end; on success the callback sets
        // playState to 2.
        if (mCameraP2P != null && playState != 2) {
            mCameraP2P.stopPlayBack(new PlayStateCallback(this, 2));
        }
    }

    @Override
    protected void onDestroy() {
        // A running local recording is ended through recordClick, whose isRecording branch calls
        // stopRecordLocalMp4; its answer then posts a task to this finishing activity.
        if (mCameraP2P != null && isRecording) {
            recordClick();
        }
        super.onDestroy();
    }

    /** from the start of the recording; at its end the pause button shows play again */
    private void play() {
        // The third argument is the start position. The first callback sets playState to 0 once
        // playback starts; the second runs at the recording's end and sets 2, so the next tap on
        // pause calls play again instead of resume.
        mCameraP2P.startPlayBack(piece.startTime, piece.endTime, piece.startTime,
                new PlayStateCallback(this, 0), new PlayStateCallback(this, 2));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.pause:
                // Playing (0) sends pause and becomes 1 on success; paused (1) sends resume and
                // becomes 0; stopped (2) starts over through play.
                if (playState == 0) {
                    mCameraP2P.pausePlayBack(new PlayStateCallback(this, 1));
                } else if (playState == 1) {
                    mCameraP2P.resumePlayBack(new PlayStateCallback(this, 0));
                } else {
                    play();
                }
                break;
            case R.id.close_voice:
                mCameraP2P.setMute(previewMute == 1 ? 0 : 1, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // The new state comes from the answer's data, not from the requested
                        // value, so the icon follows what the SDK reports; with 1 meaning muted,
                        // data 0 selects the button.
                        previewMute = Integer.valueOf(data);
                        runOnUiThread(new TuyaPlayBackActivity7Task(TuyaPlayBackActivity.this, 1));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        runOnUiThread(new TuyaPlayBackActivity7Task(TuyaPlayBackActivity.this, 0));
                    }
                });
                break;
            case R.id.screenshot:
                // The file path is built anew for each snapshot; the task gets 1 on success and 0
                // on failure.
                mCameraP2P.snapshot(FileUtils.buildTuyaScreenshotPath(), mContext, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        runOnUiThread(new TuyaPlayBackActivity8Task(TuyaPlayBackActivity.this, 1));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        runOnUiThread(new TuyaPlayBackActivity8Task(TuyaPlayBackActivity.this, 0));
                    }
                });
                break;
            case R.id.video_record:
                recordClick();
                break;
        }
    }

    private void recordClick() {
        if (isRecording) {
            mCameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isRecording = false;
                    runOnUiThread(new TuyaPlayBackActivity10Task(TuyaPlayBackActivity.this, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    // Cleared on failure too, so the next tap tries to start a recording rather
                    // than stop one again.
                    isRecording = false;
                    runOnUiThread(new TuyaPlayBackActivity10Task(TuyaPlayBackActivity.this, 1));
                }
            });
        } else if (Constants.hasStoragePermission()) {
            mCameraP2P.startRecordLocalMp4(FileUtils.buildTuyaMP4RecordFile(), mContext, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isRecording = true;
                    runOnUiThread(new TuyaPlayBackActivity9Task(TuyaPlayBackActivity.this, 1));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    runOnUiThread(new TuyaPlayBackActivity9Task(TuyaPlayBackActivity.this, 0));
                }
            });
        } else {
            // Without storage permission, this tap starts no recording; the permission is only
            // requested, with request code 10.
            Constants.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, "open_storage");
        }
    }

    /**
     * While recording, the button is selected and the view_rec marker is shown; both helpers that
     * end a recording, success or failure, reset them.
     */
    private void recordStatue(boolean start) {
        video_record.setSelected(start);
        view_rec.setVisibility(start ? View.VISIBLE : View.GONE);
    }

    // The UI steps of the answers, run by TuyaPlayBackActivity7Task (mute), 8Task (snapshot),
    // 9Task (recording starts) and 10Task (recording ends).
    static void showOperatorError(TuyaPlayBackActivity activity) {
        T.showShort(activity.mContext, R.string.operator_error);
    }

    static void updateMuteState(TuyaPlayBackActivity activity) {
        // Selected means sound on: previewMute 0 is unmuted and 1 is muted.
        activity.close_voice.setSelected(activity.previewMute == 0);
    }

    static void showCaptureSuccess(TuyaPlayBackActivity activity) {
        T.showShort(activity.mContext, R.string.capture_success);
    }

    static void showCaptureFailure(TuyaPlayBackActivity activity) {
        T.showShort(activity.mContext, R.string.capture_failed);
    }

    static void startRecordingUi(TuyaPlayBackActivity activity) {
        activity.recordStatue(true);
    }

    static void showRecordFailureToast(TuyaPlayBackActivity activity) {
        T.showShort(activity.mContext, R.string.record_failed);
    }

    static void showRecordSuccess(TuyaPlayBackActivity activity) {
        activity.recordStatue(false);
        T.showShort(activity.mContext, R.string.record_success);
    }

    static void showRecordFailure(TuyaPlayBackActivity activity) {
        activity.recordStatue(false);
        T.showShort(activity.mContext, R.string.record_failed);
    }

    /**
     * The answer to play or resume (state 0), pause (1), or stop and the recording's end (2): the
     * state is kept, and OperationCallbackTask shows it on the pause button.
     */
    static class PlayStateCallback implements OperationDelegateCallBack {
        private final TuyaPlayBackActivity activity;
        private final int state;

        PlayStateCallback(TuyaPlayBackActivity activity, int state) {
            this.activity = activity;
            this.state = state;
        }

        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
            // The state is stored only on success, so a failed command leaves playState as it was.
            activity.playState = state;
            // Paused and stopped both pass code 1 on; only playing passes 0.
            activity.runOnUiThread(new OperationCallbackTask(state == 0 ? 0 : 1, this));
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
            // A failed playback command reuses the mute task with 0, the same path as a failed
            // mute.
            activity.runOnUiThread(new TuyaPlayBackActivity7Task(activity, 0));
        }

        /**
         * While playing, the button shows the pause image, and showPlayingPauseIcon shows the play
         * image; each image names the action a tap would take.
         */
        static void showPlayingStartIcon(PlayStateCallback callback) {
            callback.activity.pause.setImageResource(R.drawable.ic_pause_song);
        }

        static void showPlayingPauseIcon(PlayStateCallback callback) {
            callback.activity.pause.setImageResource(R.drawable.ic_play_song);
        }
    }
}
