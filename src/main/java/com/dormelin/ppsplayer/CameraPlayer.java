/*
 * Wraps the native camera-streaming libraries behind one Java object per connection. connectIPC2
 * logs in on a background task and stores the native session handle in lHandle, and later calls
 * pass that handle down to native methods. A single bit field, mstatus, records whether the player
 * is logged in, previewing, playing back from SD, talking, recording or muted, and most public
 * methods test it before acting. Most requests run on their own worker thread behind a busy flag
 * and answer through CameraPlayerListener, usually as a CameraMsg text. Public hooks such as
 * firstrender, the snapshot callbacks and the close callbacks set flags or forward to stored
 * listeners, and device settings travel as JSON requests through commondeviceparams2.
 */
package com.dormelin.ppsplayer;

import camera.player.listener.BellVolumeListener;
import camera.player.listener.MusicIdListener;
import camera.player.listener.SdCardInfoListener;
import camera.player.listener.SleepTimeListener;
import camera.player.listener.SongListListener;
import camera.player.listener.SongVolumeListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.fenrofen.sdk.FenrofenSdk;
import com.fenrofen.sdk.bean.SleepTimeInfo;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;
import com.vc.audio.MwAudioSdk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all per-connection state. The handle, the status bits and the busy flags are plain fields
 * that the caller thread and the worker threads it starts read and write without locking.
 */
public class CameraPlayer {

    public static final String TAG = "PPSPlayer";

    /**
     * Mode values stored by setPlayMode and also passed as the type argument to native buffer and
     * render calls: 0 selects the live-preview side and 1 the SD-playback side. The voice-bell
     * path passes 2 to setAudioPlayer, and enableMute treats 2 like the preview side.
     */
    public static final int PLAYBACK_MODE = 1;
    public static final int PLAY_MODE = 0;
    public static final int VOICE_MODE = 2;

    /**
     * saveBitmapToJPGE sends this text as the failure for any file open or write exception,
     * whatever its real cause.
     */
    public static final String STORAGE_PERMISSION_DENIED = "storage permission denied";

    /**
     * Command codes for sendPlaybackCmd's mode argument. Any other value falls through its switch
     * with no callback.
     */
    public static final int SD_PLAYBACK_SEEK = 0;
    public static final int SD_PLAYBACK_PASUE = 1;
    public static final int SD_PLAYBACK_RESUME = 2;


    /**
     * Result codes placed in CameraMsg messages: zero is success and each error is negative, from
     * -1 to -15. doConnectIPC compares login2's result against PPSPLAYER_REQUEST_TIMEOUT and
     * PPSPLAYER_IOException, so those two values must match what login2 returns.
     */
    public static final int PPSPLAYER_OK = 0;
    /**
     * 无效的参数
     **/
    public static final int PPSPLAYER_ERROR_PARAMS = -1;

    /**
     * 通信密码错误
     **/
    public static final int PPSPLAYER_ERROR_PASSWORD = -2;

    /**
     * 重复了请求
     **/
    public static final int PPSPLAYER_ALREADY_CALLED = -3;

    /**
     * 请求超时
     **/
    public static final int PPSPLAYER_REQUEST_TIMEOUT = -4;

    /**
     * 请求失败
     **/
    public static final int PPSPLAYER_REQUEST_FAILED = -5;

    /**
     * 需要首先连接IPC
     **/
    public static final int PPSPLAYER_CONNECT_IPC_FIRST = -6;

    /**
     * 需要首先开始预览或者回放
     **/
    public static final int PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST = -7;

    /**
     * 路径无效
     **/
    public static final int PPSPLAYER_PATH_INVALID = -8;

    /**
     * 已经连接
     **/
    public static final int PPSPLAYER_ALREADY_CONNECTED = -9;

    /**
     * 已经预览
     **/
    public static final int PPSPLAYER_ALREADY_PREVIEW = -10;

    /**
     * 已经回放
     **/
    public static final int PPSPLAYER_ALREADY_PLAYBACK = -11;

    /**
     * 不支持这些功能
     **/
    public static final int PPSPLAYER_NOT_SUPPORT = -12;

    /**
     * IO 异常
     **/
    public static final int PPSPLAYER_IOException = -13;

    /**
     * disconnected from ipc
     **/
    public static final int PPSPLAYER_DISCONNECTED = -14;

    /**
     * 设备离线
     **/
    public static final int PPSPLAYER_DEVICE_OFFLINE = -15;

    /**
     * Values for getdeviceparams' type argument. GET_PPS_DEVICE_PIC always reports not-supported,
     * and unknown values reach the default case.
     */
    public static final int GET_PPS_DEVICE_INFO = 0;
    public static final int GET_PPS_DEVICE_MIRROR = 1;
    public static final int GET_PPS_DEVICE_ALARM = 2;
    public static final int GET_PPS_DEVICE_PIC = 3;
    public static final int GET_PPS_DEVICE_UPGRADE_PERCENT = 4;
    public static final int GET_PPS_DEVICE_FORMAT_PERCENT = 5;
    public static final int GET_PPS_DEVICE_SD_INFO = 6;

    /**
     * Values for setdeviceparams' type argument. LOCAL_UPGRADE and REBOOT report not-supported,
     * and an unknown value reaches an empty default with no callback.
     */
    public static final int SET_PPS_DEVICE_MIRROR = 0;
    public static final int SET_PPS_DEVICE_ALARM = 1;
    public static final int SET_PPS_DEVICE_PASSWORD = 2;
    public static final int SET_PPS_DEVICE_FORAMT = 3;
    public static final int SET_PPS_DEVICE_UPGRADE = 4;
    public static final int SET_PPS_DEVICE_LOCAL_UPGRADE = 5;
    public static final int SET_PPS_DEVICE_REBOOT = 6;

    static {
        // Loads the native libraries in this order when the class initialises. One
        // UnsatisfiedLinkError skips every library after the failing one and is only printed, so
        // the class still loads and the first call to a native method whose library is missing
        // throws.
        try {
            System.loadLibrary("memng");
            System.loadLibrary("curl");
            System.loadLibrary("IOTCAPIs");
            System.loadLibrary("AVAPIs");
            System.loadLibrary("PPCS_API");
            System.loadLibrary("ppsdk");
            System.loadLibrary("webrtc_apms");
            System.loadLibrary("remix");
            System.loadLibrary("soundtouch");
            System.loadLibrary("ppsaudio");
            System.loadLibrary("gpac");
            System.loadLibrary("ijkffmpeg");
            System.loadLibrary("faac");
            System.loadLibrary("mp4wraper");
            System.loadLibrary("PPSPlayer");
        } catch (UnsatisfiedLinkError e) {
            System.out.println("loadLibrary failed:" + e.getMessage());
        }
    }

    /**
     * Values for mlistenconnectstatus. The link-loss guards in other methods fire only while it
     * equals online.
     */
    public static final int offline = 0;
    public static final int online = 1;

    /**
     * Bit flags combined in mstatus: Logined 0x2, Previewing 0x4, Playbacking 0x8, Voicing 0x10,
     * PlayRecord 0x20, PlaybackRecord 0x40, PlayMuted 0x80 and PlaybackMuted 0x100. For example, a
     * logged-in player that is previewing and recording holds 0x2 | 0x4 | 0x20 = 0x26. Normal has
     * the same value, 2, as Logined.
     */
    public static final int Logined = 0x00000002;
    public static final int Normal = 2;
    public static final int Previewing = 0x00000004;
    public static final int Playbacking = 0x00000008;
    public static final int Voicing = 0x00000010;

    public static final int PlayRecord = 0x00000020;
    public static final int PlaybackRecord = 0x00000040;

    public static final int PlayMuted = 0x00000080;
    public static final int PlaybackMuted = 0x00000100;
    /**
     * Same value, -1, as the starting playMode.
     */
    public static final int PLAYBACK_NONE = -1;

    public static final int SET_ALARM_SENSITIVY_CLOSE = 0;
    public static final int SET_ALARM_SENSITIVY_HIGH = 2;
    public static final int SET_ALARM_SENSITIVY_MIDDLE = 4;
    public static final int SET_ALARM_SENSITIVY_LOW = 6;

    /**
     * Static, so every CameraPlayer instance shares it. searchIPC2 reads it when its search thread
     * runs.
     */
    public static String mSearchUrl = "https://www.vendor.example/search/";
    /**
     * These four static voice settings are shared by every instance. setVoiceParams overwrites
     * them, and each voice-talk start passes their current values to the audio SDK's initphone.
     */
    public static String mserverip = "https://audio.vendor.example";

    public static String musrid = "1234";
    public static String mmodel = "unkowned device";
    public static String mfirmware = "-c51-";

    /**
     * Status bit field. Worker threads update it with |= and &= without synchronisation, and
     * doDisconnectIPC resets it to 0 at the end.
     */
    public int mstatus = 0;

    /**
     * Last result of checkconnectstatus. The guards treat a value below 1 as a lost link.
     */
    public int mconnectstatus = 0;
    /**
     * Set to online only after doConnectIPC reports success, and back to 0 when a connect starts
     * or a disconnect runs. The guards test mconnectstatus < 1 together with this equalling
     * online, so a failed link check does not block calls before login completes.
     */
    public int mlistenconnectstatus = 0;
    /**
     * Audio output format: 8000 Hz, 16-bit PCM, mono. These three values feed
     * AudioTrack.getMinBufferSize and every AudioTrackPlayer this class builds.
     */
    private final int sampleRateInHz = 8000;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private final int channelConfig = AudioFormat.CHANNEL_OUT_MONO;//单声道;

    /**
     * Stays -1 until startPreview sets PLAY_MODE or startPlaybackSd sets PLAYBACK_MODE. Within
     * this class no other call changes it.
     */
    private int playMode = -1;

    /**
     * Native session handle from login2, passed to nearly every native call. doConnectIPC stores
     * login2's negative error code here when login fails, and doDisconnectIPC sets it to -1.
     */
    int lHandle;

    public void setPlayMode(int mode){
        playMode = mode;
    }
    public int getPlayMode(){
        return playMode;
    }

    /**
     * PlayaudioTrack serves live preview and voice bell, and PlaybackaudioTrack serves SD
     * playback. Each is created on first need, its buffer handed to native code through
     * setAudioPlayer, and released and set to null only in doDisconnectIPC.
     */
    private AudioTrackPlayer PlayaudioTrack;
    private AudioTrackPlayer PlaybackaudioTrack;
    /**
     * Kept so tracks created later start at the last setVolume value. enableMute writes 0 or 1
     * straight to the tracks and leaves this field as it was.
     */
    private float audioTrackVolume = 1.0f;
    /**
     * Read only when a track is constructed, so setStreamType has no effect on a track that
     * already exists.
     */
    private int mStreamType = AudioManager.STREAM_MUSIC;
    /**
     * When true, sendVoice drops microphone buffers and returns -1.
     */
    private boolean isStopSendRecordVoice = false;

    /**
     * Hardware-decode request. getMediacodecstatus can override it, and starts read it only at
     * that moment.
     */
    private boolean menablemediacodec = false;

    /**
     * 发送语音数据
     **/
    public int sendVoice(short[] pcms, int samplesNum) {
        // Returns -1 for a null buffer or while sending is paused. Otherwise it hands the samples
        // to the native overload with the session handle. onRecordListener calls this for each
        // microphone buffer while Voicing is set.
        if (pcms == null || isStopSendRecordVoice) {
            return -1;
        }

        return sendVoice(lHandle, pcms, samplesNum);
    }

    /**
     * 启动混响
     **/
    public int startSoundTouch(int mode) {
        // Reverb needs an active talk session, so this returns -1 unless the Voicing bit is set.
        if ((mstatus & Voicing) != Voicing) {
            return -1;
        }
        return MwAudioSdk.startSoundTouch(mode);
    }

    /**
     * 结束混响
     **/
    public int stopSoundTouch() {
        // Unlike the start call, stopping does not check Voicing, so it can run after talk has
        // already ended.
        return MwAudioSdk.stopSoundTouch();
    }

    /**
     * 启动定时保存Wav文件
     **/
    public int startRecordWavFiles(String dstSaveRecordDir) {
        // Timed WAV saving also needs an active talk session and returns -1 without one.
        // dstSaveRecordDir goes to the audio SDK as given.
        if ((mstatus & Voicing) != Voicing) {
            return -1;
        }
        return MwAudioSdk.startRecordWavFiles(dstSaveRecordDir);
    }

    /**
     * 结束定时保存Wav文件
     **/
    public int stopRecordWavFiles() {
        return MwAudioSdk.stopRecordWavFiles();
    }

    /**
     * 获取上传文件
     **/
    public String getUploadFiles() {
        return MwAudioSdk.getUploadFiles();
    }

    public int getVolumePower() {
        // Returns 0 rather than an error code when no talk session is running, so a caller can
        // read it as a silent level.
        if ((mstatus & Voicing) != Voicing) {
            return 0;
        }
        return MwAudioSdk.getVolumePower();
    }

    public void setVoiceParams(String mserverip, String musrid, String mmodel, String mfirmware) {
        // A null argument leaves the matching static value unchanged. The parameters shadow the
        // static fields, which is why the assignments are class-qualified. New values apply to
        // every instance and take effect at the next initphone call.
        if (mserverip != null) {
            CameraPlayer.mserverip = mserverip;
        }
        if (musrid != null) {
            CameraPlayer.musrid = musrid;
        }
        if (mmodel != null) {
            CameraPlayer.mmodel = mmodel;
        }
        if (mfirmware != null) {
            CameraPlayer.mfirmware = mfirmware;
        }
    }

    public void setVolume(int volume) {
        // The int is widened to float and stored, then applied to each track that exists and is
        // initialized. Only whole gains reach the tracks this way: 0 silences them and 1 is the
        // gain enableMute restores.
        audioTrackVolume = volume;
        if (PlayaudioTrack != null && PlayaudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            PlayaudioTrack.setVolume(audioTrackVolume);
        }
        if (PlaybackaudioTrack != null && PlaybackaudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            PlaybackaudioTrack.setVolume(audioTrackVolume);
        }
    }

    /**
     * The Is* helpers below each test one bit of mstatus. They read the field without locking, so
     * a result can be stale while a worker thread is changing status.
     */
    public boolean IsVoicing() {
        if ((mstatus & Voicing) == Voicing) {
            return true;
        }
        return false;
    }

    @Deprecated
    public boolean IsRecording() {
        // True when either the preview or the playback recording bit is set, and logs when so.
        if ((mstatus & CameraPlayer.PlayRecord) == CameraPlayer.PlayRecord || (mstatus & CameraPlayer.PlaybackRecord) == CameraPlayer.PlaybackRecord) {
            Log.e(TAG, "Recording now");
            return true;
        } else {
            return false;
        }
    }

    public boolean IsPlayRecording() {
        if ((mstatus & PlayRecord) == PlayRecord) {
            return true;
        }
        return false;
    }

    public boolean IsPlaybackRecording() {
        if ((mstatus & PlaybackRecord) == PlaybackRecord) {
            return true;
        }
        return false;
    }

    public boolean IsPlayMuted() {
        if ((mstatus & PlayMuted) == PlayMuted) {
            return true;
        }
        return false;
    }

    public boolean IsPlaybackMuted() {
        if ((mstatus & PlaybackMuted) == PlaybackMuted) {
            return true;
        }
        return false;
    }

    public boolean IsPlaybacking() {
        if ((mstatus & Playbacking) == Playbacking) {
            return true;
        }
        return false;
    }

    public boolean IsPreviewing() {
        if ((mstatus & Previewing) == Previewing) {
            return true;
        }
        return false;
    }

    public boolean IsLogined() {
        if ((mstatus & Logined) == Logined) {
            return true;
        }
        return false;
    }

    /**
     * Always returns 0.
     */
    public int IsPlayingHD() {
        return 0;
    }

    /**
     * Logs one line for each status bit that is set and returns the raw mstatus, so callers can
     * test bits themselves. The first test uses the online value 1 as its mask.
     */
    public int getPlayStatus() {
        if ((mstatus & online) == online) {
            Log.e(TAG, "ipc is online");
        }
        if ((mstatus & Logined) == Logined) {
            Log.e(TAG, "ipc is logined");
        }
        if ((mstatus & Previewing) == Previewing) {
            Log.e(TAG, "previewing now");
        }
        if ((mstatus & Playbacking) == Playbacking) {
            Log.e(TAG, "Playbacking now");
        }
        if ((mstatus & Voicing) == Voicing) {
            Log.e(TAG, "Voicing now");
        }
        if ((mstatus & PlaybackRecord) == PlaybackRecord) {
            Log.e(TAG, "Playback Recording now");
        }
        if ((mstatus & PlayRecord) == PlayRecord) {
            Log.e(TAG, "Play Recording now");
        }
        if ((mstatus & PlayMuted) == PlayMuted) {
            Log.e(TAG, "Play Muted now");
        }
        if ((mstatus & PlaybackMuted) == PlaybackMuted) {
            Log.e(TAG, "Playback Muted now");
        }
        return mstatus;
    }

    /**
     * Microphone recorder. doStartVoiceTalk creates a new one on each talk start, and
     * startRecordVoice creates one if none exists. stopvoicetalk and doDisconnectIPC stop it.
     */
    private UtilRecord record;

    /**
     * Receives microphone volume from onRecordListener. The voice-talk start methods set it.
     */
    private CameraPlayerRecordVolumeListener recordVolumeListener;
    /**
     * connectIPC2 rebuilds this from the connect JSON on each new attempt, and stoplogin reads its
     * UUID.
     */
    private BaseDeviceInfo mDeviceInfo;

    /**
     * Re-entry guards for login, quit, preview and playback start and stop, and search. Each is
     * set before its worker starts and cleared when the work ends, so a second call during that
     * time is refused. They are plain booleans, not atomics.
     */
    private boolean isLogining;
    private boolean isQuiting;
    private boolean isPreviewing;
    private boolean isStopPreviewing;
    private boolean isPlaybacking;
    private boolean isStopPlaybacking;
    private boolean isSearching;

    /**
     * Preview uses ppsMediaCodecPlay with ppsglSurfaceView, and playback uses
     * ppsMediaCodecPlayback with ppsglSurfaceView2. The stop paths set the codecs to null so the
     * next start builds a new codec bound to the current surface.
     */
    private PPSMediaCodec ppsMediaCodecPlay;
    private PPSMediaCodec ppsMediaCodecPlayback;
    private PPSGLSurfaceView ppsglSurfaceView;
    private PPSGLSurfaceView ppsglSurfaceView2;


    public void startPreview(final PPSGLSurfaceView surfaceView, final int decodeMode, final CameraPlayerListener listener, final CameraPlayerVideoStopListener videoStoplistener) {
        Log.e("ppsdk", "[1]开启预览");
        // Checks run in order: logged in, link alive, not already previewing unless a stop is in
        // flight, and no start pending. Each failure calls PPFailureError and returns before any
        // state changes.
        if ((mstatus & Logined) != Logined) {
            listener.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }

        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == online) {
            listener.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }

        if ((mstatus & Previewing) == Previewing && !isStopPreviewing) {
            listener.PPFailureError(CameraMsg.createMsg("you are Previewing already", PPSPLAYER_ALREADY_PREVIEW));
            return;
        }

        if (isPreviewing) {

            listener.PPFailureError(CameraMsg.createMsg("you are startPreview already!", PPSPLAYER_ALREADY_CALLED));
            return;
        }

        // Marks a start in flight until the native play call returns. doStopPreview also reads it
        // and keeps the codec while a start may still be using it.
        isPreviewing = true;
        setPlayMode(PLAY_MODE);
        // Cleared so the wait loop below reports success only after a fresh first-frame signal
        // from firstrender(0).
        firstrender = 0;

        // Also stored so startPlaySuccessCallback can report success once and then clear it.
        videoPlaySuccessListener = listener;

        PreviewThread = new Thread(new Runnable() {
            @Override
            public void run() {
                videoPlayStoplistener = videoStoplistener;
                // A codec left over from an earlier preview is reused, and the surfaceView
                // argument is then ignored. Only a null codec binds the new surface.
                if (ppsMediaCodecPlay == null) {
                    ppsMediaCodecPlay = new PPSMediaCodec();
                    ppsglSurfaceView = surfaceView;
                    ppsMediaCodecPlay.setGLsurfaceView(ppsglSurfaceView);
                }
                // Hardware decode is chosen when getMediacodecstatus is true. In that case
                // setMediacodecForamt receives the IsSupportH264 and IsSupportHEVC results, and
                // software mode passes zeros instead. The last argument 0 marks the preview side.
                ppsglSurfaceView.renderer.decode_mode = getMediacodecstatus() ? ppsglSurfaceView.renderer.HARD_DECODE_MODE : ppsglSurfaceView.renderer.SOFT_DECODE_MODE;
                if (ppsglSurfaceView.renderer.decode_mode == ppsglSurfaceView.renderer.HARD_DECODE_MODE) {
                    setMediacodecForamt(lHandle, PPSMediaCodec.IsSupportH264(), PPSMediaCodec.IsSupportHEVC(), 0);
                } else {
                    setMediacodecForamt(lHandle, 0, 0, 0);
                }

                // A negative result ends the start. Failure is reported unless stopPreview was
                // called meanwhile, in which case it is only logged. Either way isPreviewing is
                // cleared so a new start can proceed.
                int error = ppstartPlay(ppsglSurfaceView, ppsMediaCodecPlay, lHandle, 0x22A, decodeMode);
                if (error < 0) {
                    if (isStopPreviewing) {
                        Log.e(TAG, "已经调用停止接口，无须回调预览失败回调");
                    } else {
                        listener.PPFailureError(CameraMsg.createMsg("startPreview failed,error code:%d" + error, PPSPLAYER_REQUEST_FAILED));
                    }
                    isPreviewing = false;
                    return;
                }

                // Hands the codec and its buffer to native code for the preview side, type 0,
                // before the Previewing bit is set.
                setVideoPlayer(lHandle, ppsMediaCodecPlay, ppsMediaCodecPlay.buffer, 0);
                mstatus |= Previewing;
                // An existing initialized track is paused and stopped so it restarts from a clean
                // state. Otherwise a new streaming track is built with twice the minimum buffer,
                // so a 640-byte minimum gives 1280 bytes, and it starts at the stored volume.
                if (PlayaudioTrack != null && PlayaudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                    PlayaudioTrack.pause();
                    PlayaudioTrack.stop();
                } else {
                    int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
                    PlayaudioTrack = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, audioFormat, minBufferSize * 2, AudioTrack.MODE_STREAM);
                    PlayaudioTrack.setVolume(audioTrackVolume);
                }
                // Native code receives the track and its buffer before play is called, so output
                // starts only after the handoff.
                setAudioPlayer(lHandle, PlayaudioTrack, PlayaudioTrack.buffer, 0);
                PlayaudioTrack.play();

                // Cleared before waiting for the first frame. From here on a second startPreview
                // fails with ALREADY_PREVIEW instead of ALREADY_CALLED.
                isPreviewing = false;

                // Polls every 300 ms until firstrender(0) sets the flag while no disconnect has
                // happened, then reports success once and stops. The loop also ends, with no
                // callback, when Previewing is cleared or a stop begins.
                while ((mstatus & Previewing) == Previewing && !isStopPreviewing) {
                    if (firstrender == 1 && disconnected == 0) {
                        listener.PPSuccessHandler(CameraMsg.createMsg("startPreview success", 0));
                        firstrender = 0;
                        break;
                    } else {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            Logger.e(TAG, e.getMessage());
                        }
                    }

                }
            }
        });
        PreviewThread.start();
    }

    public void startPlaybackSd(PPSGLSurfaceView ppsglSurfaceView2, final String videoid, final CameraPlayerListener listener, final CameraPlayerVideoStopListener videoStoplistener, final int decodeMode) {
        Log.e("ppsdk", "[1]开启回放");
        // Same guards as startPreview, except that a duplicate start or one already in flight
        // returns silently without calling the listener.
        if ((mstatus & Logined) != Logined) {
            listener.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }

        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == online) {
            listener.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }

        if ((mstatus & Playbacking) == Playbacking && !isStopPlaybacking) {
            Log.e(TAG, "1已经调用停止接口，无须回调回放失败回调");
            return;
        }

        if (isPlaybacking) {
            return;
        }

        isPlaybacking = true;
        setPlayMode(PLAYBACK_MODE);
        // Stored before the thread starts, so playbacksd, the playback snapshot and
        // changedecodemode all see this surface.
        this.ppsglSurfaceView2 = ppsglSurfaceView2;
        // Shares the success-listener field with preview, so startPlaySuccessCallback would reach
        // this listener.
        videoPlaySuccessListener = listener;

        PlaybackThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Reset inside the thread. firstrender(1) or changedecodemode sets it back to 1.
                firstrender2 = 0;
                // Only a null codec is bound to the surface. doStopPlaybackSd sets the codec to
                // null, so after a stop the next start binds the surface just stored.
                if (ppsMediaCodecPlayback == null) {
                    ppsMediaCodecPlayback = new PPSMediaCodec();
                    ppsMediaCodecPlayback.setGLsurfaceView(CameraPlayer.this.ppsglSurfaceView2);
                }
                // The codec and surface passed here are the same objects as the fields, so
                // playbacksd can use either.
                int error = playbacksd(CameraPlayer.this.ppsglSurfaceView2, ppsMediaCodecPlayback, videoid, videoStoplistener, decodeMode);
                if (error < 0) {
                    if (isStopPlaybacking) {
                        Log.e(TAG, "2已经调用停止接口，无须回调回放失败回调");
                    } else {
                        // Failures are reported as a JSON object with errorcode and errormsg
                        // rather than a CameraMsg. A PPSPLAYER_DISCONNECTED result gets a message
                        // saying someone else is playing back; any other result gets a generic
                        // playback-failed message.
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("errorcode", error);
                            if (error == PPSPLAYER_DISCONNECTED) {
                                jsonObject.put("errormsg", "有人正在回放");
                            } else {
                                jsonObject.put("errormsg", "回放失败");
                            }
                            listener.PPFailureError(jsonObject.toString());
                        } catch (JSONException e) {
                            listener.PPFailureError(e.getMessage());
                        }
                    }
                    isPlaybacking = false;
                    return;
                }

                // Playbacking is set only here, after playbacksd succeeded. isPlaybacking is
                // cleared right after, so later duplicate starts hit the Playbacking check
                // instead.
                mstatus |= Playbacking;
                isPlaybacking = false;

                // Same 300 ms first-frame wait as preview, but for firstrender2, and it logs every
                // poll. It ends without a callback when playback stops first.
                while ((mstatus & Playbacking) == Playbacking && !isStopPlaybacking) {
                    Log.e(TAG, "check firstrender2::" + firstrender2);
                    if (firstrender2 == 1 && disconnected == 0) {
                        Log.e(TAG, "call render successful");
                        listener.PPSuccessHandler(CameraMsg.createMsg("startPlayback success", 0));
                        firstrender2 = 0;
                        break;
                    } else {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            Logger.e(TAG, e.getMessage());
                        }
                    }
                }
            }
        });
        PlaybackThread.start();
    }

    private int playbacksd(PPSGLSurfaceView surfaceView, PPSMediaCodec mediaCodec, String videoid, CameraPlayerVideoStopListener videoPlaybackStoplistener, int decodeMode) {
        // Refuses with -1 if playback is already marked or the session is not logged in. On
        // success it wires video and then audio for the playback side, type 1, and returns the
        // native start result.
        if ((mstatus & Playbacking) == Playbacking) {
            return -1;
        }
        if ((mstatus & Logined) != Logined) {
            return -1;
        }
        // Stored so videoPlaybackCloseCallback and reInitRender2 reach the caller's stop listener.
        this.videoPlaybackStoplistener = videoPlaybackStoplistener;
        surfaceView.renderer.decode_mode = getMediacodecstatus() ? surfaceView.renderer.HARD_DECODE_MODE : surfaceView.renderer.SOFT_DECODE_MODE;
        if (surfaceView.renderer.decode_mode == surfaceView.renderer.HARD_DECODE_MODE) {
            // The last argument 1 selects the playback side. Software mode passes zeros for both
            // codec flags.
            setMediacodecForamt(lHandle, PPSMediaCodec.IsSupportH264(), PPSMediaCodec.IsSupportHEVC(), 1);
        } else {
            setMediacodecForamt(lHandle, 0, 0, 1);
        }
        // A negative native result is returned as is, before any video or audio wiring happens.
        int ret = ppstartPlayback(surfaceView, mediaCodec, lHandle, videoid, decodeMode);
        if (ret < 0) {
            return ret;
        }
        setVideoPlayer(lHandle, ppsMediaCodecPlayback, ppsMediaCodecPlayback.buffer, 1);
        // A new playback track gets exactly the minimum buffer, half of what the preview track
        // gets. An existing track is paused and stopped before reuse, and keeps whatever volume it
        // had.
        if (PlaybackaudioTrack == null) {
            int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            PlaybackaudioTrack = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, audioFormat, minBufferSize, AudioTrack.MODE_STREAM);
            PlaybackaudioTrack.setVolume(audioTrackVolume);
        } else {
            PlaybackaudioTrack.pause();
            PlaybackaudioTrack.stop();
        }
        setAudioPlayer(lHandle, PlaybackaudioTrack, PlaybackaudioTrack.buffer, 1);
        PlaybackaudioTrack.play();
        return ret;
    }

    public void getTemperatureHumidity(CameraPlayerListener listener) {
        // A null listener throws at once, because every reply is delivered to it. The request is a
        // GET to the device's temperature-and-humidity path, sent through commondeviceparams2 with
        // its login and link guards.
        if (listener == null) {
            throw new RuntimeException("listener cannot be null ");
        }
        BaseJSONObject deviceUrl = new BaseJSONObject();
        deviceUrl.put("action", "GET");
        deviceUrl.put("deviceurl", "http://127.0.0.1/devices/temp_humidity/value");
        commondeviceparams2(deviceUrl.toString(), listener);
    }

    public void enableMediacodec(boolean enable) {
        // Read only when preview or playback starts, so changing it mid-stream leaves the running
        // stream's decoder as it is.
        menablemediacodec = enable;
    }

    public boolean getMediacodecstatus() {
        // Always returns false for one specific manufacturer string, which forces software decode
        // on that platform. For any other manufacturer it returns the stored flag.
        if (Build.MANUFACTURER.equals("Xiaomi")) {
            return false;
        }
        return menablemediacodec;
    }

    /**
     * Type 0 flags the first preview frame, and any other type flags the first playback frame. The
     * start threads poll these flags every 300 ms and reset them after reporting.
     */
    public void firstrender(int type) {
        Log.e(TAG, "call firsterde");
        if (type == 0) {
            firstrender = 1;
        } else {
            firstrender2 = 1;
        }
    }

    /**
     * Installed by the software-decode snapshot thread. PlaysnapShotCallback hands the frame to
     * it, and a null value makes the callback drop frames.
     */
    CameraPlayerSnapShotListener snapShotPlayListener;
    boolean isPlaySnapshoting;

    public void PlaysnapShotCallback(int[] pixels) {
        Bitmap bitmap;


        // Empty frames, and frames that arrive with no listener installed, are dropped with no
        // report.
        if (pixels == null || pixels.length == 0) {
            return;
        }

        if (snapShotPlayListener == null) {
            return;
        }

        try {
            int width = 0;
            int height = 0;

            // Dimensions come from the preview stream, type 0. getVideoWidth and getVideoHeight
            // return -1 when neither preview nor playback is active, so the size check below then
            // fails and the pixel count decides.
            width = getVideoWidth(0);
            height = getVideoHeight(0);

            // When the reported size does not match the pixel count, a known count picks the frame
            // size: 230400 gives 640 by 360, 921600 gives 1280 by 720, and 2073600 gives 1920 by
            // 1080.
            if (width * height != pixels.length) {

                if (pixels.length == 230400) {
                    width = 640;
                    height = 360;
                } else if (pixels.length == 921600) {
                    width = 1280;
                    height = 720;
                } else if (pixels.length == 2073600) {
                    width = 1920;
                    height = 1080;
                } else {
                    width = pixels.length * 16 / 25;
                    height = pixels.length * 9 / 25;
                }
            }

            // Pixels are read with a stride equal to the width into an ARGB_4444 bitmap. Any
            // exception from a size mismatch ends the callback silently, so the caller gets
            // neither success nor failure.
            bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_4444);
            if (bitmap == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // Runs outside the try, so errors raised while saving are not swallowed by the catch
        // above.
        snapShotPlayListener.onCameraPlayerSnapShotSuccessed(bitmap);
    }

    public void Playsnapshot(final String path, final CameraPlayerListener listener) {


        // Needs Previewing and no snapshot pending. In hardware-decode mode the renderer is asked
        // to capture to path. In software mode a thread installs the saving listener and calls
        // native snapShot for type 0.
        if ((mstatus & Previewing) != Previewing) {
            listener.PPFailureError(CameraMsg.createMsg("snapshot failed", PPSPLAYER_REQUEST_FAILED));
            return;
        }

        if (isPlaySnapshoting) {
            listener.PPFailureError(CameraMsg.createMsg("Snapshot is already called", PPSPLAYER_ALREADY_CALLED));
            return;
        }
        isPlaySnapshoting = true;

        if (ppsglSurfaceView != null) {
            if (ppsglSurfaceView.renderer.decode_mode == ppsglSurfaceView.renderer.HARD_DECODE_MODE) {
                ppsglSurfaceView.renderer.requestSnapshot(path, listener);
            } else {
                PlaySnapShotThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A new listener per request: success saves the bitmap as JPEG at this
                        // request's path and reports through the caller's listener, and failure
                        // reports REQUEST_FAILED.
                        snapShotPlayListener = new CameraPlayerSnapShotListener() {
                            @Override
                            public void onCameraPlayerSnapShotFailed(int errorcode) {
                                listener.PPFailureError(CameraMsg.createMsg("snapshot failed!", PPSPLAYER_REQUEST_FAILED));
                            }

                            @Override
                            public void onCameraPlayerSnapShotSuccessed(Bitmap bitmap) {
                                saveBitmapToJPGE(bitmap, path, listener);
                            }
                        };
                        // A negative native result is reported here. Success is reported later by
                        // saveBitmapToJPGE, once a frame has been saved.
                        int ret = snapShot(lHandle, 0);
                        if (ret < 0) {
                            listener.PPFailureError(CameraMsg.createMsg("snapshot failed!", PPSPLAYER_REQUEST_FAILED));
                        }
                        isPlaySnapshoting = false;
                    }
                });

                PlaySnapShotThread.start();
            }

            isPlaySnapshoting = false;
        }


    }

    CameraPlayerSnapShotListener snapShotPlaybackListener;
    boolean isPlaybackSnapshoting;

    public void PlaybacksnapShotCallback(int[] pixels) {
        Bitmap bitmap = null;


        if (pixels == null || pixels.length == 0) {
            return;
        }

        // Same flow as PlaysnapShotCallback, but it reads playback dimensions, type 1, and hands
        // the frame to the playback listener.
        if (snapShotPlaybackListener == null) {
            return;
        }

        try {
            int width = 0;
            int height = 0;
            width = getVideoWidth(1);
            height = getVideoHeight(1);

            if (width * height != pixels.length) {
                if (pixels.length == 230400) {
                    width = 640;
                    height = 360;
                } else if (pixels.length == 921600) {
                    width = 1280;
                    height = 720;
                } else if (pixels.length == 2073600) {
                    width = 1920;
                    height = 1080;
                } else {
                    width = pixels.length * 16 / 25;
                    height = pixels.length * 9 / 25;
                }
            }

            // Allocation can fail for large frames. OutOfMemoryError is caught below and the frame
            // is dropped, since the bitmap stays null.
            bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_4444);
        } catch (Exception e) {
            return;
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }
        if (bitmap == null) {
            return;
        }

        snapShotPlaybackListener.onCameraPlayerSnapShotSuccessed(bitmap);
    }

    public void Playbacksnapshot(final String path, final CameraPlayerListener listener) {


        // Playback counterpart of Playsnapshot: it needs Playbacking and uses ppsglSurfaceView2,
        // snapShotPlaybackListener and native type 1.
        if ((mstatus & Playbacking) != Playbacking) {
            listener.PPFailureError(CameraMsg.createMsg("snapshot failed", PPSPLAYER_REQUEST_FAILED));
            return;
        }

        if (isPlaybackSnapshoting) {
            listener.PPFailureError(CameraMsg.createMsg("Snapshot is already called", PPSPLAYER_ALREADY_CALLED));
            return;
        }
        isPlaybackSnapshoting = true;

        if (ppsglSurfaceView2 != null) {
            if (ppsglSurfaceView2.renderer.decode_mode == ppsglSurfaceView2.renderer.HARD_DECODE_MODE) {
                ppsglSurfaceView2.renderer.requestSnapshot(path, listener);
            } else {
                PlaybackSnapShotThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        snapShotPlaybackListener = new CameraPlayerSnapShotListener() {
                            @Override
                            public void onCameraPlayerSnapShotFailed(int errorcode) {
                                listener.PPFailureError(CameraMsg.createMsg("snapshot failed!", PPSPLAYER_REQUEST_FAILED));
                            }

                            @Override
                            public void onCameraPlayerSnapShotSuccessed(Bitmap bitmap) {
                                saveBitmapToJPGE(bitmap, path, listener);
                            }
                        };
                        int ret = snapShot(lHandle, 1);
                        if (ret < 0) {
                            listener.PPFailureError(CameraMsg.createMsg("snapshot failed!", PPSPLAYER_REQUEST_FAILED));
                        }
                        isPlaybackSnapshoting = false;
                    }
                });
                PlaybackSnapShotThread.start();
            }

            isPlaybackSnapshoting = false;
        }


    }

    final void saveBitmapToJPGE(Bitmap bitmap, String path, CameraPlayerListener listener) {
        // Writes the JPEG at quality 100 to path, replacing any existing file. The stream is
        // flushed only when compress returns true and is then closed. A FileNotFoundException or
        // IOException reports STORAGE_PERMISSION_DENIED and is logged.
        File file = new File(path);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
            }
            fos.close();
            listener.PPSuccessHandler(path);
        } catch (FileNotFoundException e) {
            listener.PPFailureError(STORAGE_PERMISSION_DENIED);
            Logger.e(TAG, e.getMessage());
        } catch (IOException e) {
            listener.PPFailureError(STORAGE_PERMISSION_DENIED);
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * Switches a running stream between hardware and software decode. Hardware mode restarts the
     * codec stream. Software mode stops it, resizes the renderer's Y, U and V buffers to width by
     * height and hands them to native code. Either way the renderer switches mode and the
     * first-frame flag is set, so a start thread still waiting reports success. Does nothing while
     * the matching stop is in progress.
     */
    @RequiresApi(api = 21)
    public void changedecodemode(int type, final int decodeMode, int width, int height) {

        if (type == PLAY_MODE && !isStopPreviewing) {
            if (ppsglSurfaceView != null && ppsglSurfaceView.renderer != null) {
                if (decodeMode == ppsglSurfaceView.renderer.HARD_DECODE_MODE) {
                    ppsMediaCodecPlay.startStream2();
                } else {
                    if (ppsMediaCodecPlay != null) {
                        ppsMediaCodecPlay.stopstream2();
                    }
                    ppsglSurfaceView.renderer.update(width, height);
                    Log.e(TAG, "changedecodemodePLAY_MODE call setRenderBuffer[" + width + "][" + height + "]");
                    // The renderer buffers must be resized before they are registered, because
                    // native code writes frames of the new size into them.
                    setRenderBuffer(lHandle, ppsglSurfaceView.renderer.y, ppsglSurfaceView.renderer.u, ppsglSurfaceView.renderer.v, PLAY_MODE);
                }
                ppsglSurfaceView.renderer.switchmode(decodeMode);
                firstrender = 1;
            }
        } else if (type == PLAYBACK_MODE && !isStopPlaybacking) {
            if (ppsglSurfaceView2 != null && ppsglSurfaceView2.renderer != null) {
                if (decodeMode == ppsglSurfaceView2.renderer.HARD_DECODE_MODE) {
                    ppsMediaCodecPlayback.startStream2();
                } else {
                    if (ppsMediaCodecPlayback != null) {
                        ppsMediaCodecPlayback.stopstream2();
                    }
                    Log.e(TAG, "changedecodemodePLAYBACK_MODE call setRenderBuffer[" + width + "][" + height + "]");
                    ppsglSurfaceView2.renderer.update(width, height);
                    setRenderBuffer(lHandle, ppsglSurfaceView2.renderer.y, ppsglSurfaceView2.renderer.u, ppsglSurfaceView2.renderer.v, PLAYBACK_MODE);
                    firstrender2 = 1;
                }
                ppsglSurfaceView2.renderer.switchmode(decodeMode);
                firstrender2 = 1;
            }

        }


    }

    public void reInitRender2(int type, int width, int height) {
        // Resizes the renderer buffers for the chosen side, registers them again with native code,
        // and then sends reason 10 to that side's stop listener. The surface for that side is
        // dereferenced without a null check, so it must already be set.
        Log.e(TAG, "11reInitRender2 mode:" + type + " width:" + width + " height" + height);

        if (type == PLAY_MODE) {
            Log.e(TAG, "reInitRender2 mode:" + type + " width:" + width + " height" + height);

            ppsglSurfaceView.renderer.update(width, height);
            setRenderBuffer(lHandle, ppsglSurfaceView.renderer.y, ppsglSurfaceView.renderer.u, ppsglSurfaceView.renderer.v, PLAY_MODE);

            if (videoPlayStoplistener != null) {
                videoPlayStoplistener.onCameraPlayerVideoClosed(10);
            }
        } else if (type == PLAYBACK_MODE) {

            Log.e(TAG, "reInitRender2 mode:" + type + " width:" + width + " height" + height);

            ppsglSurfaceView2.renderer.update(width, height);
            setRenderBuffer(lHandle, ppsglSurfaceView2.renderer.y, ppsglSurfaceView2.renderer.u, ppsglSurfaceView2.renderer.v, PLAYBACK_MODE);

            if (videoPlaybackStoplistener != null) {
                videoPlaybackStoplistener.onCameraPlayerVideoClosed(10);
            }
        }
    }

    public int move2(float moveX, float moveY, int type) {


        // Passes a pan offset and the view's width and height to the active side's codec and
        // returns its result. Returns 0 when that side is not active, has no surface, or type is
        // neither mode.
        if (type == PLAY_MODE) {
            if ((mstatus & Previewing) == Previewing && ppsglSurfaceView != null) {
                return ppsMediaCodecPlay.move3(moveX, moveY, ppsglSurfaceView.getWidth(), ppsglSurfaceView.getHeight());
            }
        } else if (type == PLAYBACK_MODE) {
            if ((mstatus & Playbacking) == Playbacking && ppsglSurfaceView2 != null) {
                return ppsMediaCodecPlayback.move3(moveX, moveY, ppsglSurfaceView2.getWidth(), ppsglSurfaceView2.getHeight());
            }
        }
        return 0;
    }

    public int zoom2(float distance, int type) {

        // Same routing as move2, for a zoom distance.
        if (type == PLAY_MODE) {
            if ((mstatus & Previewing) == Previewing && ppsglSurfaceView != null) {
                return ppsMediaCodecPlay.zoom3(distance, ppsglSurfaceView.getWidth(), ppsglSurfaceView.getHeight());
            }
        } else if (type == PLAYBACK_MODE) {
            if ((mstatus & Playbacking) == Playbacking && ppsglSurfaceView2 != null) {
                return ppsMediaCodecPlayback.zoom3(distance, ppsglSurfaceView2.getWidth(), ppsglSurfaceView2.getHeight());
            }
        }

        return 0;
    }

    /**
     * Set by seekVideo. videoSeekCallback forwards to it.
     */
    private CameraPlayerVideoSeekListener videoseeklistener;

    /**
     * This lower-case variant has an empty body. The camel-case videoSeekCallback below does the
     * forwarding.
     */
    public void videoseekCallback() {

    }

    public void videoSeekCallback() {
        if (videoseeklistener != null) {
            videoseeklistener.onCameraPlayerVideoSeek();
        }
    }

    private CameraPlayerVideoStopListener videoPlayStoplistener;

    /**
     * Forwards a preview close reason. The listener is set inside startPreview's thread, so a
     * close that arrives before that thread runs is dropped.
     */
    public void videoPlayCloseCallback(int reason) {
        if (videoPlayStoplistener != null) {
            videoPlayStoplistener.onCameraPlayerVideoClosed(reason);
        }
    }

    private CameraPlayerVideoStopListener videoPlaybackStoplistener;

    /**
     * Forwards a playback close reason to the listener that playbacksd stored.
     */
    public void videoPlaybackCloseCallback(int reason) {
        if (videoPlaybackStoplistener != null) {
            videoPlaybackStoplistener.onCameraPlayerVideoClosed(reason);
        }
    }

    /**
     * Written by both startPreview and startPlaybackSd.
     */
    private CameraPlayerListener videoPlaySuccessListener;

    /**
     * Reports success once and then sets the listener to null, so later calls do nothing until
     * another start stores a listener.
     */
    public void startPlaySuccessCallback() {
        if (videoPlaySuccessListener != null) {
            videoPlaySuccessListener.PPSuccessHandler(CameraMsg.createMsg("startPreview success", PPSPLAYER_OK));
            videoPlaySuccessListener = null;
        }
    }

    public BaseDeviceInfo getCameraInfo() {
        return mDeviceInfo;
    }

    public void setCameraInfo(BaseDeviceInfo mDeviceInfo) {
        this.mDeviceInfo = mDeviceInfo;
    }

    public void getdeviceparams(final int type, final CameraPlayerListener callback) {


        // Shared guards: logged in and link alive. Each supported type then runs on its own thread
        // with its own busy flag. A repeat while one is running is refused with ALREADY_CALLED,
        // except for the format-percent and SD-info types, which return silently.
        if ((mstatus & Logined) != Logined) {
            callback.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }

        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == online) {
            callback.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }

        switch (type) {
            case GET_PPS_DEVICE_INFO:

                if (isgetdeviceInfo) {
                    callback.PPFailureError(CameraMsg.createMsg("get devinfo is already called", PPSPLAYER_ALREADY_CALLED));
                    return;
                }

                isgetdeviceInfo = true;

                getdeviceInfoThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // A null string means failure. Otherwise the string is passed to
                        // PPSuccessHandler unchanged.
                        String devinfo = ppsDevGetDevInfo(lHandle);
                        if (devinfo == null) {
                            callback.PPFailureError(CameraMsg.createMsg("get devinfo failed", PPSPLAYER_REQUEST_FAILED));
                        } else {
                            callback.PPSuccessHandler(devinfo);
                        }
                        isgetdeviceInfo = false;

                    }
                });
                getdeviceInfoThread.start();
                break;
            case GET_PPS_DEVICE_MIRROR:

                if (isgetMirror) {
                    callback.PPFailureError(CameraMsg.createMsg("get mirror is already called", PPSPLAYER_ALREADY_CALLED));
                    return;
                }

                isgetMirror = true;

                getMirrorThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Reads channel 0. A non-negative result is sent as a JSON object whose
                        // mirror field holds it; for example, 1 becomes an object with mirror set
                        // to 1.
                        int ret = ppsdevGetMirror(lHandle, 0);
                        if (ret < 0) {
                            callback.PPFailureError(CameraMsg.createMsg("getdeviceparams mirror failed", PPSPLAYER_REQUEST_FAILED));
                            isgetMirror = false;

                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("mirror", ret);
                                callback.PPSuccessHandler(jsonObject.toString());
                            } catch (JSONException e) {
                                callback.PPFailureError(e.getMessage());
                            }

                            isgetMirror = false;

                        }
                    }
                });
                getMirrorThread.start();
                break;
            case GET_PPS_DEVICE_ALARM:
                if (isgetAlarm) {
                    callback.PPFailureError(CameraMsg.createMsg("get alarm is already called", PPSPLAYER_ALREADY_CALLED));
                    return;
                }

                isgetAlarm = true;

                getAlarmThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The native call fills cfg in place. enable, alarmtype and sensitivity
                        // are then copied into the reply, and a JSONException while building it
                        // ends with no callback.
                        PpsdevAlarmCfg cfg = new PpsdevAlarmCfg();


                        int ret = ppsdevGetAlarmCfg(lHandle, 0, cfg);
                        if (ret < 0) {
                            callback.PPFailureError(CameraMsg.createMsg("getdeviceparams alarm failed", PPSPLAYER_REQUEST_FAILED));
                            isgetAlarm = false;

                        } else {

                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("enable", cfg.enable);
                                jsonObject.put("alarmtype", cfg.alarmtype);
                                jsonObject.put("sensitivity", cfg.sensitivity);
                                callback.PPSuccessHandler(jsonObject.toString());
                            } catch (JSONException e) {
                            }
                            isgetAlarm = false;
                        }
                    }
                });
                getAlarmThread.start();

                break;
            case GET_PPS_DEVICE_PIC:
                callback.PPFailureError(CameraMsg.createMsg("not support now", PPSPLAYER_NOT_SUPPORT));
                break;
            case GET_PPS_DEVICE_UPGRADE_PERCENT:

                if (isgetupgradepercent) {
                    callback.PPFailureError(CameraMsg.createMsg("upgrade is already called", PPSPLAYER_ALREADY_CALLED));
                    return;
                }

                isgetupgradepercent = true;

                getupgradepercentThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The percent is sent as success with no range or sign check, so a
                        // negative native value also reaches PPSuccessHandler.
                        int percent = ppsdevUpgradePercent(lHandle);


                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("percent", percent);
                            callback.PPSuccessHandler(jsonObject.toString());
                        } catch (JSONException e) {
                            callback.PPFailureError(e.getMessage());
                        }


                        isgetupgradepercent = false;


                    }
                });
                getupgradepercentThread.start();
                break;

            case GET_PPS_DEVICE_FORMAT_PERCENT:
                if (isgetformatpercent) {
                    return;
                }
                isgetformatpercent = true;
                getformatpercentThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same as the upgrade query, but for format progress and with its own
                        // flag.
                        int percent = ppsdevFormatPercent(lHandle);


                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("percent", percent);
                            callback.PPSuccessHandler(jsonObject.toString());
                        } catch (JSONException e) {
                            callback.PPFailureError(e.getMessage());
                        }

                        isgetformatpercent = false;

                    }
                });
                getformatpercentThread.start();
                break;

            case GET_PPS_DEVICE_SD_INFO:
                if (isgetsdInfo) {
                    return;
                }
                isgetsdInfo = true;

                getsdInfoThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // A null string means failure. Otherwise the storage text is passed on as
                        // is, and the flag is cleared on both paths.
                        String storageinfo = ppsdevSdStorage(lHandle);


                        if (storageinfo == null) {
                            callback.PPFailureError(CameraMsg.createMsg("sd storage get failed", PPSPLAYER_REQUEST_FAILED));
                            isgetsdInfo = false;
                        } else {
                            callback.PPSuccessHandler(storageinfo);
                            isgetsdInfo = false;
                        }
                    }
                });
                getsdInfoThread.start();
                break;
            default:
                // An unknown type reports NOT_SUPPORT, with the type number in the message.
                callback.PPFailureError(CameraMsg.createMsg("unknow cmd:" + type, PPSPLAYER_NOT_SUPPORT));
                break;
        }


    }

    public void setdeviceparams(final int type, final String param, final CameraPlayerListener callback) {
        // Same guards as getdeviceparams. param is a JSON string parsed on the worker thread, and
        // a parse error reports the exception message and clears the busy flag.
        if ((mstatus & Logined) != Logined) {
            callback.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }

        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == online) {
            callback.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }


        switch (type) {
            case SET_PPS_DEVICE_MIRROR:
                if (issetMirror) {
                    callback.PPFailureError(CameraMsg.createMsg("set mirror already called", PPSPLAYER_ALREADY_CALLED));
                    return;
                }

                issetMirror = true;
                setMirrorThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(param);

                            // A missing mirror key reports ERROR_PARAMS. Otherwise the integer is
                            // set on channel 0 and a negative result reports failure with the code
                            // in the text.
                            if (jsonObject.has("mirror")) {
                                int mirror = jsonObject.getInt("mirror");
                                int ret = ppsdevSetMirror(lHandle, 0, mirror);
                                if (ret < 0) {
                                    callback.PPFailureError(CameraMsg.createMsg("setdeviceparams SET_PPS_DEVICE_MIRROR failed,ret:" + ret, PPSPLAYER_REQUEST_FAILED));
                                } else {
                                    callback.PPSuccessHandler(CameraMsg.createMsg("setdeviceparams SET_PPS_DEVICE_MIRROR success", PPSPLAYER_OK));
                                }
                            } else {
                                callback.PPFailureError(CameraMsg.createMsg("not find mirror", PPSPLAYER_ERROR_PARAMS));
                            }

                            issetMirror = false;

                        } catch (JSONException e) {
                            callback.PPFailureError(e.getMessage());
                            issetMirror = false;

                        }
                    }
                });

                setMirrorThread.start();
                break;
            case SET_PPS_DEVICE_FORAMT:
                if (issetformat) {
                    // This duplicate-call failure is a plain string, not a CameraMsg.
                    callback.PPFailureError("format is already called");
                    return;
                }

                issetformat = true;

                setformatThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        int ret = ppsdevFormatSd(lHandle);


                        if (ret < 0) {
                            callback.PPFailureError(CameraMsg.createMsg("format failed", PPSPLAYER_REQUEST_FAILED));
                        } else {
                            callback.PPSuccessHandler(CameraMsg.createMsg("format success", PPSPLAYER_OK));
                        }

                        issetformat = false;

                    }
                });
                setformatThread.start();
                break;
            case SET_PPS_DEVICE_LOCAL_UPGRADE:
                callback.PPFailureError(CameraMsg.createMsg("not support now", PPSPLAYER_NOT_SUPPORT));
                break;
            case SET_PPS_DEVICE_UPGRADE:
                if (issetupgrade) {
                    callback.PPFailureError(CameraMsg.createMsg("upgrade is already called", PPSPLAYER_ALREADY_CALLED));
                    return;
                }

                issetupgrade = true;

                setupgradeThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Both upgradeurl and firmwareversion are required. If either is
                            // missing, the failure JSON carries errcode 10000 and the native
                            // upgrade is not called.
                            JSONObject jsonObject = new JSONObject(param);
                            String upgradeurl = null;
                            String version = null;
                            if (jsonObject.has("upgradeurl")) {
                                upgradeurl = jsonObject.getString("upgradeurl");
                            }
                            if (jsonObject.has("firmwareversion")) {
                                version = jsonObject.getString("firmwareversion");
                            }

                            if (upgradeurl == null || version == null) {
                                JSONObject retJson = new JSONObject();
                                retJson.put("errcode", 10000);
                                retJson.put("msg", "please input upgradeurl and firmwareversion");
                                callback.PPFailureError(retJson.toString());

                                issetupgrade = false;
                                return;
                            }

                            int ret = ppsdevUpgradeIpc(lHandle, upgradeurl, version);

                            // Any negative native result is reported with the device-upgrading
                            // message and the code as errcode. A non-negative result sends the
                            // plain text upgrade success.
                            if (ret < 0) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("errcode", ret);
                                jsonObject1.put("msg", "device upgrading now");
                                callback.PPFailureError(jsonObject1.toString());

                            } else {
                                callback.PPSuccessHandler("upgrade success");
                            }

                            issetupgrade = false;
                        } catch (JSONException e) {
                            callback.PPFailureError(e.getMessage());
                            issetupgrade = false;
                        }
                    }
                });
                setupgradeThread.start();

                break;
            case SET_PPS_DEVICE_PASSWORD:

                if (issetpassword) {
                    callback.PPFailureError(CameraMsg.createMsg("set passwrod already called", PPSPLAYER_ALREADY_CALLED));
                    return;
                }

                issetpassword = true;

                setpasswordThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // devip, password and resetpwd are required. uuid is optional and
                            // reaches resetpwd as null when absent.
                            JSONObject jsonObject = new JSONObject(param);
                            String uuid = null;
                            String devip = null;
                            String oldpwd = null;
                            String newpwd = null;


                            if (jsonObject.has("uuid")) {
                                uuid = jsonObject.getString("uuid");
                            }

                            if (jsonObject.has("devip")) {
                                devip = jsonObject.getString("devip");
                            }

                            if (jsonObject.has("password")) {
                                oldpwd = jsonObject.getString("password");
                            }

                            if (jsonObject.has("resetpwd")) {
                                newpwd = jsonObject.getString("resetpwd");
                            }

                            if (devip == null || oldpwd == null || newpwd == null) {
                                callback.PPFailureError(CameraMsg.createMsg("invalid params,please check ip,oldpwd,newpwd", PPSPLAYER_ERROR_PARAMS));
                                issetpassword = false;
                                return;
                            }

                            // A result of zero or more is success.
                            int ret = resetpwd(lHandle, uuid, devip, oldpwd, newpwd);
                            if (ret >= 0) {
                                callback.PPSuccessHandler(CameraMsg.createMsg("reset pwd success", PPSPLAYER_OK));
                            } else {
                                callback.PPFailureError(CameraMsg.createMsg("reset pwd failed", PPSPLAYER_REQUEST_FAILED));
                            }
                            issetpassword = false;
                        } catch (JSONException e) {
                            callback.PPFailureError(e.getMessage());
                            issetpassword = false;
                        }

                    }
                });

                setpasswordThread.start();
                break;
            case SET_PPS_DEVICE_ALARM:

                if (issetAlarm) {
                    callback.PPFailureError(CameraMsg.createMsg("set alarm already called", PPSPLAYER_ALREADY_CALLED));
                    return;
                }

                issetAlarm = true;

                setAlarmThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            PpsdevAlarmCfg cfg = new PpsdevAlarmCfg();
                            JSONObject jsonObject = new JSONObject(param);

                            // A missing enable reports a parameter error and ends the request
                            // without calling ppsdevSetAlarmCfg.
                            if (jsonObject.has("enable")) {
                                // A missing enable key reports ERROR_PARAMS before the native call
                                // (see the note above). A present value must parse as an int, or
                                // the JSONException path reports the error.
                                cfg.enable = jsonObject.getInt("enable");
                            } else {
                                callback.PPFailureError(CameraMsg.createMsg("no enable,please input enable", PPSPLAYER_ERROR_PARAMS));
                                issetAlarm = false;
                                return;
                            }

                            if (jsonObject.has("alarmtype")) {
                                // alarmtype and sensitivity are optional. When absent, cfg keeps
                                // the values a new PpsdevAlarmCfg starts with.
                                cfg.alarmtype = jsonObject.getInt("alarmtype");
                            }

                            if (jsonObject.has("sensitivity")) {
                                cfg.sensitivity = jsonObject.getInt("sensitivity");
                            }

                            int ret = ppsdevSetAlarmCfg(lHandle, 0, cfg);

                            if (ret < 0) {
                                callback.PPFailureError(CameraMsg.createMsg("SET_PPS_DEVICE_ALARM falied", PPSPLAYER_REQUEST_FAILED));
                            } else {
                                callback.PPSuccessHandler(CameraMsg.createMsg("SET_PPS_DEVICE_ALARM success", PPSPLAYER_OK));
                            }
                            issetAlarm = false;
                        } catch (JSONException e) {
                            callback.PPFailureError(e.getMessage());
                            issetAlarm = false;
                        }


                    }
                });
                setAlarmThread.start();

                break;
            case SET_PPS_DEVICE_REBOOT:
                callback.PPFailureError(CameraMsg.createMsg("not support now", PPSPLAYER_NOT_SUPPORT));
                break;
            default:
                break;
        }


    }

    public int ppscontinuePlayback() {
        // Returns -1 unless playback is active. Otherwise it returns the native resume result for
        // the current handle.
        if ((mstatus & Playbacking) != Playbacking) {
            return -1;
        }
        return ppscontinuePlayback(lHandle);
    }

    public int seekVideo(String param, CameraPlayerVideoSeekListener videoseeklistener, boolean isSlowVideo) {
        // Stores the seek listener before the native seek, so videoSeekCallback can reach it.
        // param goes to the native seek as given, and no status check is made here.
        this.videoseeklistener = videoseeklistener;
        return ppseekPlayback(lHandle, param);
    }

    public int ppspausePlayback() {
        // Returns -1 unless playback is active.
        if ((mstatus & Playbacking) != Playbacking) {
            return -1;
        }
        return ppspausePlayback(lHandle);
    }

    public void sendPlaybackCmd(final int mode, final String params, final CameraPlayerListener callback, final CameraPlayerVideoSeekListener videoseeklistener, final boolean isSlowVideo) {
        // After the login and link checks it requires active playback, then runs seek, pause or
        // resume, each on its own thread with its own flag. A repeated seek is refused with a
        // plain string, while a repeated pause or resume returns silently.
        if ((mstatus & Logined) != Logined) {
            callback.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }

        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == online) {
            callback.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }

        if ((mstatus & Playbacking) != Playbacking && (mstatus & Playbacking) != Playbacking) {
            callback.PPFailureError(CameraMsg.createMsg("please playback first!", PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST));
            return;
        }


        switch (mode) {
            case SD_PLAYBACK_SEEK:

                if (isSeeking) {
                    callback.PPFailureError("is seeking!");
                    return;
                }
                isSeeking = true;

                SeekThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Goes through seekVideo, which stores the caller's seek listener before
                        // seeking.
                        int result = seekVideo(params, videoseeklistener, isSlowVideo);
                        if (result < 0) {
                            callback.PPFailureError(CameraMsg.createMsg("sendPlaybackCmd seek failed,error code:" + result, PPSPLAYER_REQUEST_FAILED));
                        } else {
                            callback.PPSuccessHandler(CameraMsg.createMsg("sendPlaybackCmd seek success", PPSPLAYER_OK));

                        }

                        isSeeking = false;
                    }
                });
                SeekThread.start();

                break;
            case SD_PLAYBACK_PASUE:

                if (isPausing) {
                    return;
                }
                isPausing = true;

                PauseThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The pause path checks callback for null before each report, unlike seek
                        // and resume.
                        int result = ppspausePlayback();
                        if (result < 0) {
                            if (callback != null) {
                                callback.PPFailureError(CameraMsg.createMsg("sendPlaybackCmd pause failed,error code:" + result, PPSPLAYER_REQUEST_FAILED));
                            }
                        } else {
                            if (callback != null) {
                                callback.PPSuccessHandler(CameraMsg.createMsg("sendPlaybackCmd pause success", PPSPLAYER_OK));
                            }

                        }
                        isPausing = false;
                    }
                });
                PauseThread.start();

                break;
            case SD_PLAYBACK_RESUME:

                if (isResuming) {
                    return;
                }

                isResuming = true;

                ResumeThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int result = ppscontinuePlayback();
                        if (result < 0) {
                            callback.PPFailureError(CameraMsg.createMsg("sendPlaybackCmd resume failed,error code:" + result, PPSPLAYER_REQUEST_FAILED));
                        } else {
                            callback.PPSuccessHandler(CameraMsg.createMsg("sendPlaybackCmd resume success", PPSPLAYER_OK));

                        }
                        isResuming = false;
                    }
                });
                ResumeThread.start();

                break;
        }
    }

    private boolean isSeeking;
    private boolean isPausing;
    private boolean isResuming;

    public int getCurrentTime() {
        // Returns 0 when not playing back. getPlaybackTime below skips that check and always asks
        // native code.
        if ((mstatus & Playbacking) != Playbacking) {
            Log.e(TAG, "current not Playbacking,then return 0");
            return 0;
        }
        return getCurrnetPlayTime(lHandle);
    }

    public int getPlaybackTime() {
        return getCurrnetPlayTime(lHandle);
    }

    public void setCurrentPlayTime(int param) {
        // The native result is discarded.
        setCurrnetPlayTime(lHandle, param);
    }

    public void searchrecordsbyweek(final CameraPlayerListener listener) {

        // Builds a GET for the week search with videoid 0 and rec_type 0 and sends it through the
        // deprecated commondeviceparams. The reply goes to an empty listener, so the caller's
        // listener hears only about guard failures.
        if ((mstatus & Logined) != Logined) {
            listener.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }

        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == online) {
            listener.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "GET");
            jsonObject.put("deviceurl", "http://127.0.0.1/devices/record/search_by_week");
            jsonObject.put("videoid", 0);
            jsonObject.put("rec_type", 0);
            commondeviceparams(jsonObject.toString(), new CameraPlayerListener() {
                @Override
                public void PPFailureError(String error) {

                }

                @Override
                public void PPSuccessHandler(String suc) {

                }
            });
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

    }

    public long getBts(int type) {
        // Returns 0 when neither preview nor playback is active. type selects the side: 0 for
        // preview and 1 for playback, as the snapshot callbacks pass it.
        if ((mstatus & Previewing) != Previewing && (mstatus & Playbacking) != Playbacking) {
            return 0;
        }
        return getBts(lHandle, type);
    }

    public int getFPS(int type) {
        if ((mstatus & Previewing) != Previewing && (mstatus & Playbacking) != Playbacking) {
            return 0;
        }
        return getFPS(lHandle, type);
    }

    public int getVideoWidth(int type) {
        // Width and height return -1 rather than 0 when no stream is active, which the snapshot
        // callbacks rely on to fall back to the pixel count.
        if ((mstatus & Previewing) != Previewing && (mstatus & Playbacking) != Playbacking) {
            return -1;
        }
        return getVideoWidth(lHandle, type);
    }

    public int getVideoHeight(int type) {
        if ((mstatus & Previewing) != Previewing && (mstatus & Playbacking) != Playbacking) {
            return -1;
        }
        return getVideoHeight(lHandle, type);
    }

    public int[] SearchVideoByMonth(int year, int month, int querymode) {
        // No login or link check. The handle goes straight to native code, and its array, or null,
        // is returned.
        return SearchVideoByMonth(lHandle, year, month, querymode);
    }

    public String[] getVideoRecordByDay(int year, int month, int day, int type) {
        // No login check. The native array, or null, is returned to the caller.
        String[] records = SearchVideoByDay(lHandle, year, month, day, type);
        return records == null ? null : records;
    }

    /**
     * Compares mac with each interface's name, not with a hardware address. Returns the four bytes
     * of the first non-loopback IPv4 address on a matching interface, or null if there is none or
     * the lookup throws SocketException.
     */
    public static byte[] getLocalIpAddress(String mac) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                if (intf.getName().equals(mac)) {
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            return inetAddress.getAddress();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    /**
     * Scans every interface except the one named usbnet0 and returns the first non-loopback IPv4
     * address found, as four bytes, or null.
     */
    public static byte[] getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                if (intf.getName().equals("usbnet0")) {
                    continue;
                }


                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getAddress();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    /**
     * Returns the first non-empty hardware address of an interface that is not loopback,
     * point-to-point or virtual. If one of those flag checks throws, the interface is still
     * considered.
     */
    public static byte[] getMacAddress() {
        Enumeration<NetworkInterface> en;
        try {
            en = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
            en = null;
        }
        while (en.hasMoreElements()) {
            NetworkInterface intf = en.nextElement();
            try {
                if (intf.isLoopback() || intf.isPointToPoint()) {
                    continue;
                }
                if (intf.isVirtual()) {
                    continue;
                }
            } catch (SocketException e) {
                Logger.e(TAG, e.getMessage());
            }
            byte[] hardwareAddress;
            try {
                hardwareAddress = intf.getHardwareAddress();
            } catch (SocketException e) {
                Logger.e(TAG, e.getMessage());
                hardwareAddress = null;
            }
            if (hardwareAddress != null && hardwareAddress.length > 0) {
                return hardwareAddress;
            }
        }
        return null;
    }

    /**
     * Runs cat on the wlan0 address file and keeps the first line, trimmed. If that gives an empty
     * string, it reads the eth0 address file, upper-cases it and keeps the first 17 characters,
     * the length of six hex pairs joined by colons. Any error there leaves the empty result.
     */
    public String getMac() {
        String macSerial = "";
        String str = "";
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (macSerial == null || "".equals(macSerial)) {
            try {
                return loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        return macSerial;
    }

    /**
     * Reads the whole file through FileReader, which uses the platform default charset.
     */
    public static String loadFileAsString(String fileName) throws IOException {
        Reader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    /**
     * Appends 4096-char chunks until read returns -1. A read of zero characters just loops again.
     */
    public static String loadReaderAsString(Reader reader) throws IOException {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

    private void isPathExist(String path) {
        // Creates the directory and any missing parents when the path does not exist.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }


    /**
     * Set to 1 by doDisconnectIPC and reset to 0 by connectIPC2. While non-zero, doConnectIPC logs
     * out right after login and the start threads skip their success report.
     */
    private int disconnected = 0;

    /**
     * This wrapper and the ones below pass the current handle to native code without checking
     * login state.
     */
    public void setEnableVQEVoice(int enable) {
        setEnableVQEVoice(lHandle, enable);
    }

    public int setNoiseSuppression(int level) {
        return setNoiseSuppression(lHandle, level);
    }

    public int setRaiseVolume(int level) {
        return setRaiseVolume(lHandle, level);
    }

    public int getSeekVersion(int type) {
        return getSeekVersion(lHandle, type);
    }

    public int getp2pmode() {
        return getp2pmode(lHandle);
    }

    public void connectIPC2(String params, CameraPlayerListener listener) {
        Log.e(TAG, "call connectIPC2:" + this);
        // If already logged in, it only confirms the link: a check below 1 fails with a hint to
        // call disconnectIPC, and otherwise success is reported without reconnecting.
        if ((mstatus & Logined) == Logined) {
            mconnectstatus = checkconnectstatus(lHandle);
            if (mconnectstatus < 1) {
                listener.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected,please call disconnectIPC", PPSPLAYER_DISCONNECTED));
                return;
            }
            listener.PPSuccessHandler(CameraMsg.createMsg("connectIPC success", PPSPLAYER_OK));
            return;
        }

        if (isLogining) {
            listener.PPFailureError(CameraMsg.createMsg("connectIPC failed,you are already connecting IPC!", PPSPLAYER_ALREADY_CALLED));
            return;
        }

        // Clears the stop and disconnect markers and the online state before a new attempt, so a
        // disconnect left from an earlier session does not abort this one.
        bstoplogin = 0;
        isLogining = true;
        mlistenconnectstatus = 0;
        disconnected = 0;

        // Device info is rebuilt from params. When factory equals 9 the UUID is read from did,
        // otherwise from uuid. A JSON error, including a missing factory key, is only logged, and
        // the login task still starts with the raw params.
        mDeviceInfo = new BaseDeviceInfo();
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.getInt("factory") == 9) {
                if (jsonObject.has("did")) {
                    mDeviceInfo.setDeviceUUID(jsonObject.getString("did"));
                }
                if (jsonObject.has("password")) {
                    mDeviceInfo.setHostKey(jsonObject.getString("password"));
                }
            } else {
                if (jsonObject.has("uuid")) {
                    mDeviceInfo.setDeviceUUID(jsonObject.getString("uuid"));
                }
                if (jsonObject.has("password")) {
                    mDeviceInfo.setHostKey(jsonObject.getString("password"));
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }

        // task 1: login and watch the connection
        loginThread = new Thread(new CameraPlayerParamTask(this, params, listener, 1));
        loginThread.start();
    }

    /**
     * Static entry that runs doConnectIPC for the given player on the calling thread.
     */
    public static void runConnectIPC(CameraPlayer player, String params, CameraPlayerListener listener) {
        player.doConnectIPC(params, listener);
    }

    private void doConnectIPC(String params, final CameraPlayerListener listener) {
        // login2 returns the handle or a negative code. PPSPLAYER_REQUEST_TIMEOUT is reported as
        // DEVICE_OFFLINE, PPSPLAYER_IOException as ERROR_PASSWORD, and any other negative code as
        // REQUEST_FAILED. Each failure clears isLogining.
        lHandle = login2(params);
        int count = 0;
        if (lHandle < 0 && lHandle != PPSPLAYER_IOException) {
            if (lHandle == PPSPLAYER_REQUEST_TIMEOUT) {
                listener.PPFailureError(CameraMsg.createMsg("device is offline,connectIPC failed", PPSPLAYER_DEVICE_OFFLINE));
                isLogining = false;
                return;
            }
            listener.PPFailureError(CameraMsg.createMsg("connectIPC failed", PPSPLAYER_REQUEST_FAILED));
            isLogining = false;
            return;
        } else if (lHandle == PPSPLAYER_IOException) {
            listener.PPFailureError(CameraMsg.createMsg("error password,connectIPC failed", PPSPLAYER_ERROR_PASSWORD));

            isLogining = false;
            return;
        }

        // A stoplogin during login2 leaves bstoplogin at 1, so the new session is logged out and
        // reported as stopped.
        if (bstoplogin == 1) {
            loginOut(lHandle);
            listener.PPFailureError(CameraMsg.createMsg("connectIPC stop", PPSPLAYER_REQUEST_FAILED));
            isLogining = false;
            return;
        }

        // Logined is set first. A disconnect that began during login2 is then seen through
        // disconnected, and the session is logged out instead of reported as connected.
        mstatus |= Logined;
        // Clears the quick-disconnect tag, which doDisconnectIPC sets to 1.
        setquickdisconnecttag(lHandle, 0);
        if (disconnected > 0) {
            loginOut(lHandle);
            listener.PPFailureError(CameraMsg.createMsg("connectIPC stop", PPSPLAYER_REQUEST_FAILED));
            isLogining = false;
            return;
        }


        // isLogining is cleared only after success is reported. mlistenconnectstatus then becomes
        // online, which turns on the link-loss checks in the other methods.
        listener.PPSuccessHandler(CameraMsg.createMsg("connectIPC success", PPSPLAYER_OK));
        isLogining = false;
        mlistenconnectstatus = online;
        // After success this thread stays on as a watchdog. It sleeps one second per pass and
        // checks the link on every fourth pass, about every four seconds. It ends when Logined is
        // cleared or mlistenconnectstatus leaves online.
        while ((mstatus & Logined) == Logined && mlistenconnectstatus == online) {

            count++;
            if (count % 4 == 0) {
                mconnectstatus = checkconnectstatus(lHandle);
                if (mconnectstatus < 1 && (mstatus & Logined) == Logined && mlistenconnectstatus == online) {
                    // A lost link while still logged in and online starts disconnectIPC with an
                    // empty listener. The original connect listener then gets a DISCONNECTED
                    // failure.
                    disconnectIPC(new CameraPlayerListener() {
                        @Override
                        public void PPFailureError(String error) {

                        }

                        @Override
                        public void PPSuccessHandler(String suc) {

                        }
                    });
                    listener.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
                    break;
                }
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Logger.e(TAG, e.getMessage());
            }
        }
    }

    public String geterrorcode(int param1, String param2) {
        // Builds a JSON object with code and msg. A JSONException returns the exception's text
        // instead.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", param1);
            jsonObject.put("msg", param2);
            return jsonObject.toString();
        } catch (JSONException e) {
            return e.toString();
        }

    }

    /**
     * Set by searchIPC2. searchDeviceCallback forwards each result to it as a success.
     */
    private CameraPlayerListener searchdevice2listener;

    public void searchDeviceCallback(String result) {
        if (searchdevice2listener != null) {
            searchdevice2listener.PPSuccessHandler(result);
        }
    }

    public String getToken() {
        return gettoken();
    }

    public int updatetoken(String token) {
        return inittoken(token);
    }

    /**
     * One busy flag per request type. Each is set on the caller thread and cleared by its worker
     * thread when it finishes.
     */
    private boolean isstopPtz;
    private boolean isstartPtz;
    private boolean isgetformatpercent;
    private boolean isgetupgradepercent;
    private boolean isgetsdInfo;
    private boolean isgetAlarm;
    private boolean issetAlarm;
    private boolean isgetdeviceInfo;
    private boolean issetpassword;
    private boolean issetformat;
    private boolean issetupgrade;
    private boolean isgetMirror;
    private boolean issetMirror;

    private boolean isSetAPing;

    public void setAP(final String ssid, final String password, final CameraPlayerListener callback) {
        // A null ssid fails with ERROR_PARAMS, while password may be null. No login is needed.
        // setApwifi runs on its own thread behind isSetAPing, and a negative result is failure.
        if (ssid == null) {
            callback.PPFailureError(CameraMsg.createMsg("invalid wifi", PPSPLAYER_ERROR_PARAMS));
            return;
        }

        if (isSetAPing) {
            callback.PPFailureError(CameraMsg.createMsg("set Ap is already called", PPSPLAYER_ALREADY_CALLED));
            return;
        }

        isSetAPing = true;

        ApSetThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = setApwifi(ssid, password);
                if (ret < 0) {
                    callback.PPFailureError(CameraMsg.createMsg("set Ap failed", PPSPLAYER_REQUEST_FAILED));
                } else {
                    callback.PPSuccessHandler(CameraMsg.createMsg("set Ap success", PPSPLAYER_OK));
                }
                isSetAPing = false;
            }
        });
        ApSetThread.start();
    }

    public void stopPreview(final CameraPlayerListener callback) {
        Log.e("ppsdk", "[1]停止预览");

        if ((mstatus & Logined) != Logined) {
            callback.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }
        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == online) {
            callback.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }

        // Only an active preview is stopped; otherwise success is reported with no work. The
        // preview track is paused and stopped on the caller thread before the native stop runs on
        // a task thread.
        if ((mstatus & Previewing) == Previewing) {

            if (isStopPreviewing) {
                callback.PPFailureError(CameraMsg.createMsg("stopPreview is already called", PPSPLAYER_ALREADY_CALLED));
                return;
            }
            isStopPreviewing = true;

            if (PlayaudioTrack != null) {
                PlayaudioTrack.pause();
                PlayaudioTrack.stop();
            }

            // task 1: stop preview
            stopPreviewtread = new Thread(new CameraPlayerTask(this, callback, 1));
            stopPreviewtread.start();
        } else {
            callback.PPSuccessHandler(CameraMsg.createMsg("no need to stop Preview", PPSPLAYER_OK));
        }


    }

    public void stopPlaybackSd(final CameraPlayerListener callback) {
        Log.e("ppsdk", "[1]停止回放");

        if ((mstatus & Logined) != Logined) {
            callback.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }
        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == online) {
            callback.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }

        // Unlike stopPreview it does not test Playbacking first, so once the guards pass a stop is
        // always sent to native code.
        if (isStopPlaybacking) {
            callback.PPFailureError(CameraMsg.createMsg("stop Playback is already called", PPSPLAYER_ALREADY_CALLED));
            return;
        }
        isStopPlaybacking = true;

        if (PlaybackaudioTrack != null) {
            PlaybackaudioTrack.pause();
            PlaybackaudioTrack.stop();
        }

        // task 0: stop playback
        StopPlaybackThread = new Thread(new CameraPlayerTask(this, callback, 0));
        StopPlaybackThread.start();
    }

    /**
     * Static entries that run the private stop routines for the given player on the calling
     * thread.
     */
    public static void runStopPlaybackSd(CameraPlayer player, CameraPlayerListener listener) {
        player.doStopPlaybackSd(listener);
    }

    public static void runStopPreview(CameraPlayer player, CameraPlayerListener listener) {
        player.doStopPreview(listener);
    }

    private void doStopPlaybackSd(CameraPlayerListener callback) {
        // Stops an active playback recording first, then the native playback. The codec is stopped
        // and set to null whatever the result, so the next start builds a new one. Playbacking is
        // cleared only on success, and isStopPlaybacking is cleared either way.
        if ((mstatus & PlaybackRecord) == PlaybackRecord) {
            stopRecord(lHandle, 1);
        }
        int ret = ppstopPlayback(lHandle);


        if (ppsMediaCodecPlayback != null) {
            ppsMediaCodecPlayback.stopstream2();
            ppsMediaCodecPlayback = null;
        }

        if (ret < 0) {
            callback.PPFailureError(CameraMsg.createMsg("stopPlaybackSd failed,error code:" + ret, PPSPLAYER_REQUEST_FAILED));
        } else {
            mstatus &= ~Playbacking;
            callback.PPSuccessHandler(CameraMsg.createMsg("stopPlaybackSd success", PPSPLAYER_OK));
        }
        isStopPlaybacking = false;
    }

    private void doStopPreview(CameraPlayerListener callback) {
        // Stops an active preview recording first and ignores the native stop result. The codec is
        // dropped only when no start is in flight. Previewing is cleared and success reported in
        // every case.
        if ((mstatus & PlayRecord) == PlayRecord) {
            stopRecord(lHandle, 0);
        }

        ppstopPlay(lHandle);

        if (ppsMediaCodecPlay != null && !isPreviewing) {
            try {
                ppsMediaCodecPlay.stopstream2();
                ppsMediaCodecPlay = null;
            }catch (NullPointerException e){

            }

        }

        mstatus &= ~Previewing;

        callback.PPSuccessHandler(CameraMsg.createMsg("stop Preview success", PPSPLAYER_OK));

        isStopPreviewing = false;

        // Asks for a garbage collection after the codec is released. The VM may ignore the
        // request.
        System.gc();
        Log.e(TAG, "stopPreview success");
    }

    public void startVoiceTalkForVQE(final CameraPlayerListener listener, final CameraPlayerRecordVolumeListener recordVolumeListener) {


        if ((mstatus & Logined) != Logined) {
            listener.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }

        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == online) {
            listener.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }

        // A talk start already in flight, or a talk already active, makes this return silently
        // with no callback.
        if (isVoicing || (mstatus & Voicing) == Voicing) {
            return;
        }
        isVoicing = true;

        VoiceThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // The audio SDK is initialised with the current static server and device values on
                // each start.
                MwAudioSdk.initphone(mserverip, musrid, mmodel, mfirmware);

                CameraPlayer.this.recordVolumeListener = recordVolumeListener;

                // This path starts no microphone recorder and attaches no audio track. The
                // manufacturer and model strings are passed as the two device-description
                // arguments.
                int result = startVoiceForVQE(lHandle, android.os.Build.MANUFACTURER, android.os.Build.MODEL);

                if (result >= 0) {
                    mstatus |= Voicing;
                    listener.PPSuccessHandler(CameraMsg.createMsg("startvoicetalk success", PPSPLAYER_OK));
                    isVoicing = false;
                } else {
                    listener.PPFailureError(CameraMsg.createMsg("startvoicetalk failed,errorcode:" + result, PPSPLAYER_REQUEST_FAILED));
                    isVoicing = false;
                }
            }
        });
        VoiceThread.start();


    }

    public void startVoiceTalkForVoiceBell(final CameraPlayerListener listener, final CameraPlayerRecordVolumeListener recordVolumeListener) {


        if ((mstatus & Logined) != Logined) {
            listener.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }

        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == online) {
            listener.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }

        if (isVoicing || (mstatus & Voicing) == Voicing) {
            return;
        }
        isVoicing = true;

        VoiceThread = new Thread(new Runnable() {
            @Override
            public void run() {
                CameraPlayer.this.recordVolumeListener = recordVolumeListener;
                // Creates the preview track if needed, with twice the minimum buffer, or stops the
                // existing one. After a successful native start the track is attached to native
                // code as type 2 and played.
                if (PlayaudioTrack == null) {
                    int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
                    PlayaudioTrack = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, audioFormat, minBufferSize * 2, AudioTrack.MODE_STREAM);
                    PlayaudioTrack.setVolume(audioTrackVolume);
                } else {
                    PlayaudioTrack.stop();
                }



                MwAudioSdk.initphone(mserverip, musrid, mmodel, mfirmware);

                int result = startVoiceForVoicebell(lHandle, android.os.Build.MANUFACTURER, android.os.Build.MODEL);
                if (result >= 0) {
                    mstatus |= Voicing;

                    setAudioPlayer(lHandle, PlayaudioTrack, PlayaudioTrack.buffer, 2);
                    PlayaudioTrack.play();

                    listener.PPSuccessHandler(CameraMsg.createMsg("startvoicetalk success", PPSPLAYER_OK));
                    isVoicing = false;
                } else {
                    listener.PPFailureError(CameraMsg.createMsg("startvoicetalk failed,errorcode:" + result, PPSPLAYER_REQUEST_FAILED));
                    isVoicing = false;
                }

            }
        });
        VoiceThread.start();


    }

    //===========实时音视频对讲接口 start===============

    public void startvoicetalk(CameraPlayerListener listener, CameraPlayerRecordVolumeListener recordVolumeListener) {


        // Same guards as the other talk starts, then a task thread runs doStartVoiceTalk.
        if ((mstatus & Logined) != Logined) {
            listener.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }

        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == online) {
            listener.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }

        if (isVoicing || (mstatus & Voicing) == Voicing) {
            return;
        }
        isVoicing = true;

        // task 0: start voice talk
        VoiceThread = new Thread(new CameraPlayerParamTask(this, recordVolumeListener, listener, 0));
        VoiceThread.start();
    }

    public static void runStartVoiceTalk(CameraPlayer player, CameraPlayerRecordVolumeListener recordVolumeListener, CameraPlayerListener listener) {
        player.doStartVoiceTalk(recordVolumeListener, listener);
    }

    private void doStartVoiceTalk(CameraPlayerRecordVolumeListener recordVolumeListener, CameraPlayerListener callback) {
        // A new recorder replaces any previous one on each start.
        record = new UtilRecord();


        this.recordVolumeListener = recordVolumeListener;
        // Capture starts before the native talk start. onRecordListener drops buffers until
        // Voicing is set, and on failure the recorder is stopped again.
        record.setOnRecordListener(onRecordListener);
        record.startRecord();

        int result = startVoice(lHandle, android.os.Build.MANUFACTURER, android.os.Build.MODEL);

        if (result >= 0) {
            mstatus |= Voicing;
            callback.PPSuccessHandler(CameraMsg.createMsg("startvoicetalk success", PPSPLAYER_OK));
            isVoicing = false;
        } else {
            record.stopRecord();
            callback.PPFailureError(CameraMsg.createMsg("startvoicetalk failed,errorcode:" + result, PPSPLAYER_REQUEST_FAILED));
            isVoicing = false;
        }
    }

    public void startptz(final int direction, final int step, final int speed, final CameraPlayerListener callback) {

        // Every path checks callback for null, so a caller may omit it. direction, step and speed
        // reach PTZMove unchanged, and a negative result is failure.
        if ((mstatus & Logined) != Logined) {
            if (callback != null) {
                callback.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            }
            return;
        }

        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == online) {
            if (callback != null) {
                callback.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            }
            return;
        }

        if (isstartPtz) {
            if (callback != null) {
                callback.PPFailureError(CameraMsg.createMsg("start ptz already called", PPSPLAYER_ALREADY_CALLED));
            }
            return;
        }

        isstartPtz = true;

        startptzThread = new Thread(new Runnable() {
            @Override
            public void run() {


                int result = PTZMove(lHandle, direction, step, speed);

                if (result < 0) {
                    if (callback != null) {
                        callback.PPFailureError(CameraMsg.createMsg("startptz failed,error code:" + result, PPSPLAYER_REQUEST_FAILED));
                    }

                } else {
                    if (callback != null) {
                        callback.PPSuccessHandler(CameraMsg.createMsg("startptz success", PPSPLAYER_OK));
                    }

                }

                isstartPtz = false;

            }
        });
        startptzThread.start();
    }

    public void stopptz(final CameraPlayerListener callback) {

        // Unlike startptz, this needs a non-null callback. PTZStop runs on its own thread behind
        // isstopPtz.
        if ((mstatus & Logined) != Logined) {
            callback.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }

        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == online) {
            callback.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }

        if (isstopPtz) {
            callback.PPFailureError(CameraMsg.createMsg("stop ptz already called", PPSPLAYER_ALREADY_CALLED));
            return;
        }

        isstopPtz = true;

        stopptzThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int result = PTZStop(lHandle);
                if (result < 0) {
                    callback.PPFailureError(CameraMsg.createMsg("stopptzThread failed,error code:" + result, PPSPLAYER_REQUEST_FAILED));
                } else {
                    callback.PPSuccessHandler(CameraMsg.createMsg("stopptzThread success", PPSPLAYER_OK));
                }
                isstopPtz = false;
            }
        });
        stopptzThread.start();
    }

    public void stopvoicetalk(final CameraPlayerListener callback) {

        if ((mstatus & Logined) != Logined) {
            callback.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }

        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == online) {
            callback.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }

        // Order of checks: login, link, active talk, then a stop already running. The last two
        // report plain strings, not CameraMsg. The recorder is stopped on the caller thread before
        // the native stop.
        if ((mstatus & Voicing) != Voicing) {
            callback.PPFailureError("no need to stop voicetalk");
            return;
        }

        if (isStopVoicing) {
            callback.PPFailureError("you are stop voicing now");
            return;
        }

        if (record != null) {
            record.stopRecord();
        }

        isStopVoicing = true;
        StopVoiceThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int res = stopVoice(lHandle);

                if (res >= 0) {
                    // Voicing is cleared only when the native stop succeeds. The file upload and
                    // the audio-config reset run either way.
                    mstatus &= ~Voicing;
                    callback.PPSuccessHandler(CameraMsg.createMsg("stopvoicetalk success", PPSPLAYER_OK));
                } else {
                    callback.PPFailureError(CameraMsg.createMsg("stopvoicetalk failed,error code:" + res, PPSPLAYER_REQUEST_FAILED));
                }
                isStopVoicing = false;
                Log.e(TAG, MwAudioSdk.getUploadFiles() + "");

                //关闭所有音频处理功能
                MwAudioSdk.uploadfiles();
                MwAudioSdk.resumeAudioConfig();

            }
        });
        StopVoiceThread.start();


    }

    //===========实时音视频对讲接口 end===============

    public void startRecordVoice(final String g711Path, final String workPath) {
        // Each microphone buffer goes to two outputs: ppsrecordVoice with g711Path and pcm2G711u
        // with workPath. A new listener is set on the recorder, so talk-mode sending through
        // onRecordListener no longer receives buffers from it.
        if (record == null) {
            record = new UtilRecord();
        }
        record.setOnRecordListener(new UtilRecord.OnRecordListener() {
            @Override
            public void error(String msg) {

            }

            @Override
            public void showWarning() {

            }

            @Override
            public void sound(short[] buffer, int num) {
                ppsrecordVoice(g711Path, buffer, num);
                pcm2G711u(workPath, buffer, num);
            }

            @Override
            public void volume(int volume) {

            }
        });
        record.startRecord();
    }

    public void stopRecordVoice() {
        // Does nothing if no recorder was ever created.
        if (record == null) {
            return;
        }
        record.stopRecord();
    }

    /**
     * Set by either mp4 start method, so the later call wins. interruptRecordMp4 forwards its type
     * to this listener.
     */
    private CameraPlayerRecordMp4Listener recordMp4Listener;

    public void interruptRecordMp4(int type) {
        if (recordMp4Listener != null) {
            recordMp4Listener.RecordMp4Interrupt(type);
        }
    }

    public boolean isStopVoicing() {
        return isStopVoicing;
    }

    public boolean isLogining() {
        return isLogining;
    }

    public void monitor(final String ssid, final String pwd, final int securityType) {
        // Runs setDeviceWifi once on a thread, with a 15 * 1000 = 15000 value and 0 as its last
        // two arguments. Only stopmonitor clears isMonitoring, so another monitor call before that
        // is ignored even after the thread has ended.
        if (isMonitoring) {
            return;
        }

        isMonitoring = true;
        wifiSetThread = new Thread(new Runnable() {
            @Override
            public void run() {
                setDeviceWifi(ssid, securityType, pwd, 15 * 1000, 0);
            }
        });
        wifiSetThread.start();
    }

    /**
     * @method 停止扫码wifi配网
     */
    public void stopmonitor() {
        // Does nothing unless monitor was called. Otherwise it stops the native Wi-Fi setup and
        // clears the flag.
        if (!isMonitoring) {
            return;
        }

        setDeviceWifiStop();
        isMonitoring = false;
    }

    public void stoplogin() {
        // Does nothing without a device UUID, which connectIPC2 fills from its params.
        if (mDeviceInfo != null && mDeviceInfo.getDeviceUUID() != null) {
            this.stoplogin(mDeviceInfo.getDeviceUUID());
        }
    }

    /**
     * @method 精准搜索设备
     */
    public void searchIPC2(final CameraPlayerListener callback, final int time) {
        // A search already running makes this return silently. The listener is stored for
        // searchDeviceCallback, and the search URL is read when the thread runs. Only
        // stopsearchIPC2 clears isSearching.
        if (isSearching) {
            return;
        }
        isSearching = true;
        searchdevice2listener = callback;

        searchThread = new Thread(new Runnable() {
            @Override
            public void run() {


                int tmpTime = time;
                String tmpMSearchUrl = mSearchUrl;
                searchDevice2(tmpTime, tmpMSearchUrl);

            }
        });
        searchThread.start();


    }

    public void stopsearchIPC2() {
        // Only acts if a search was started, clearing the flag before the native stop.
        if (isSearching) {
            isSearching = false;
            stopSearchDevice2();
        }

    }

    /**
     * Set to 1 by doDisconnectIPC when not yet logged in, and to 0 when connectIPC2 starts.
     * doConnectIPC checks it after login2 returns.
     */
    private int bstoplogin;
    private boolean isMonitoring;
    private Thread loginThread;
    private Thread quitThread;
    private Thread searchThread;
    private Thread wifiSetThread;
    private boolean isCheckOnline;

    /**
     * Thin wrappers around the native init and free calls, with no status checks.
     */
    public void freeP2P() {
        ppsFree();
    }

    public void initP2P() {
        ppsInit();
    }

    /**
     * First-frame flags for preview and playback. A value of 1 means a frame arrived and the
     * waiting start thread has not yet reported it.
     */
    private int firstrender = 0;
    private int firstrender2 = 0;

    /**
     * Handles to the worker threads. Each is overwritten by the next start of that kind and none
     * is joined.
     */
    private Thread StopVoiceThread;
    private Thread getAlarmThread;
    private Thread setAlarmThread;
    private Thread getsdInfoThread;
    private Thread getupgradepercentThread;
    private Thread getformatpercentThread;
    private Thread SearchDayThread;
    private Thread getdeviceInfoThread;
    private Thread setpasswordThread;
    private Thread StopPlaybackThread;
    private Thread setupgradeThread;
    private Thread getMirrorThread;
    private Thread setMirrorThread;
    private Thread SearchMonthThread;
    private Thread setformatThread;
    private Thread PreviewThread;
    private Thread startptzThread;
    private Thread stopptzThread;
    private Thread stopPreviewtread;
    private Thread commonrequestThread;
    private Thread commonrequestThread2;
    private Thread PlayRecordmp4Thread;
    private Thread PlaybackRecordmp4Thread;
    private Thread VoiceThread;
    private Thread PlaybackThread;
    private Thread ApSetThread;
    private Thread PlaySnapShotThread;
    private Thread PlaybackSnapShotThread;
    private Thread PauseThread;
    private Thread ResumeThread;
    private Thread SeekThread;

    /**
     * isVoicing marks a talk start in flight, and isStopVoicing a talk stop in flight.
     * doDisconnectIPC skips its own native stop while isStopVoicing is set.
     */
    private boolean isVoicing;
    private boolean isStopVoicing;
    private boolean isPlayRecordmp4;
    private boolean isPlaybackRecordmp4;
    private boolean isSearchDay;
    private boolean isSearchMonth;

    /**
     * Set while changePreview's stop-then-start sequence runs, and cleared in either of its
     * callbacks.
     */
    boolean ischangePreviewing;


    public void disconnectIPC(CameraPlayerListener listener) {
        Log.e(TAG, "call disconnectIPC:" + this);
        // Refuses a second call while one is in flight; otherwise it runs doDisconnectIPC on a
        // task thread. doConnectIPC's watchdog also calls this when the link drops.
        if (isQuiting) {
            listener.PPFailureError(CameraMsg.createMsg("disconnectIPC failed,you are already disconnecting IPC!", PPSPLAYER_ALREADY_CALLED));
            return;
        }

        isQuiting = true;

        // task 2: disconnect
        quitThread = new Thread(new CameraPlayerTask(this, listener, 2));
        quitThread.start();

    }

    public static void runDisconnectIPC(CameraPlayer player, CameraPlayerListener listener) {
        player.doDisconnectIPC(listener);
    }

    private void doDisconnectIPC(CameraPlayerListener listener) {
        // disconnected and the cleared online status are set first, so a login or start thread
        // still running sees them and backs out. The quick-disconnect tag is set on the native
        // side.
        disconnected = 1;
        mlistenconnectstatus = 0;
        setquickdisconnecttag(lHandle, 1);

        if (PlayaudioTrack != null) {
            PlayaudioTrack.pause();
            PlayaudioTrack.stop();
        }
        if (PlaybackaudioTrack != null) {
            PlaybackaudioTrack.pause();
            PlaybackaudioTrack.stop();
        }

        // If either side is recording, both native recorders are stopped and both bits cleared.
        if ((mstatus & PlaybackRecord) == PlaybackRecord || (mstatus & PlayRecord) == PlayRecord) {
            stopRecord(lHandle, 0);
            mstatus &= ~PlayRecord;

            stopRecord(lHandle, 1);
            mstatus &= ~PlaybackRecord;
        }


        // Talk is stopped here only when stopvoicetalk is not already stopping it. The recorder is
        // stopped as well if one exists.
        if ((mstatus & Voicing) == Voicing && !isStopVoicing) {
            stopVoice(lHandle);


            if(record != null){
                record.stopRecord();
            }

            mstatus &= ~Voicing;
        }
        if ((mstatus & Previewing) == Previewing) {

            if (PlayaudioTrack != null) {
                PlayaudioTrack.pause();
                PlayaudioTrack.stop();
            }
            // The native preview stop runs only when a preview surface was ever set. The codec is
            // then set to null.
            if (ppsglSurfaceView != null) {

                ppstopPlay(lHandle);
                if (ppsMediaCodecPlay != null) {
                    ppsMediaCodecPlay.stopstream2();
                }

                ppsMediaCodecPlay = null;
            }


            mstatus &= ~Previewing;
        }

        if ((mstatus & Playbacking) == Playbacking) {
            if (PlaybackaudioTrack != null) {
                PlaybackaudioTrack.pause();
                PlaybackaudioTrack.stop();
            }

            // The native playback stop likewise needs the playback surface to have been set.
            if (ppsglSurfaceView2 != null) {
                ppstopPlayback(lHandle);
            }

            mstatus &= ~Playbacking;
        }

        // Both tracks are then released and set to null, so the next start creates fresh ones.
        if (PlayaudioTrack != null) {
            PlayaudioTrack.pause();
            PlayaudioTrack.stop();
            PlayaudioTrack.release();
            PlayaudioTrack = null;
        }


        if (PlaybackaudioTrack != null) {
            PlaybackaudioTrack.pause();
            PlaybackaudioTrack.stop();
            PlaybackaudioTrack.release();
            PlaybackaudioTrack = null;
        }


        // A live session is logged out. Otherwise an ongoing login is stopped through the device
        // UUID, and bstoplogin tells doConnectIPC to log out when login2 returns.
        if ((mstatus & Logined) == Logined) {
            loginOut(lHandle);
            mstatus &= ~Logined;
        } else {
            this.stoplogin();
            bstoplogin = 1;
            mstatus &= ~Logined;
        }

        // All status bits are cleared and the handle set to -1. A 200 ms pause follows, then
        // isLogining is cleared, success reported, and isQuiting cleared last.
        lHandle = -1;
        mstatus = 0;

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Logger.e(TAG, e.getMessage());
        }
        isLogining = false;
        listener.PPSuccessHandler(CameraMsg.createMsg("disconnectIPC success", PPSPLAYER_OK));
        isQuiting = false;
    }

    public int enableMute(boolean enable) {
        // Applies to preview if it is active, else to playback, else returns -1.
        if ((mstatus & Previewing) == Previewing) {
            return enableMute(enable, PLAY_MODE);
        }
        if ((mstatus & Playbacking) == Playbacking) {
            return enableMute(enable, PLAYBACK_MODE);
        }
        return -1;
    }

    public int enableMute(boolean enable, int type) {
        // Returns 0 without action when no preview, playback or talk is active. Types 0 and 2 act
        // on the preview track and PlayMuted, and any other type on the playback track and
        // PlaybackMuted. Muting sets the track gain to 0, and unmuting sets it to 1 rather than to
        // audioTrackVolume.
        if ((mstatus & Previewing) != Previewing && (mstatus & Playbacking) != Playbacking && (mstatus & Voicing) != Voicing) {
            return 0;
        }
        if (enable) {
            // The native mute flag is set before the status bits and track gain change.
            setMuteEnable(lHandle, enable ? 1 : 0, type);
            if (enable) {
                mstatus |= (type != 0 && type != 2) ? PlaybackMuted : PlayMuted;
                if (type != 0 && type != 2) {
                    if (PlaybackaudioTrack != null) {
                        PlaybackaudioTrack.setVolume(0.0f);
                    }
                } else {
                    if (PlayaudioTrack != null) {
                        PlayaudioTrack.setVolume(0.0f);
                    }
                }
            } else {
                mstatus &= ~((type != 0 && type != 2) ? PlaybackMuted : PlayMuted);
                if (type != 0 && type != 2) {
                    if (PlaybackaudioTrack != null) {
                        PlaybackaudioTrack.setVolume(1.0f);
                    }
                } else {
                    if (PlayaudioTrack != null) {
                        PlayaudioTrack.setVolume(1.0f);
                    }
                }
            }
        } else {
            // In this branch enable is always false. Types 0 and 2 unmute preview, and any other
            // type unmutes playback.
            setMuteEnable(lHandle, enable ? 1 : 0, type);
            if (enable) {
                mstatus |= type != 0 ? PlaybackMuted : PlayMuted;
                if (type == 0) {
                    if (PlayaudioTrack != null) {
                        PlayaudioTrack.setVolume(0.0f);
                    }
                } else {
                    if (PlaybackaudioTrack != null) {
                        PlaybackaudioTrack.setVolume(0.0f);
                    }
                }
            } else {
                mstatus &= ~((type != 0 && type != 2) ? PlaybackMuted : PlayMuted);
                if (type == 0 || type == 2) {
                    if (PlayaudioTrack != null) {
                        PlayaudioTrack.setVolume(1.0f);
                    }
                } else {
                    if (PlaybackaudioTrack != null) {
                        PlaybackaudioTrack.setVolume(1.0f);
                    }
                }
            }
        }
        return 0;
    }

    public void changeG711u2Pcm(final String g711uPath, final String pcmPath, final CameraPlayerListener listener) {
        // Converts on a new thread. Only a return of 0 counts as success.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = g711u2Pcm(g711uPath, pcmPath);
                if (ret == 0) {
                    listener.PPSuccessHandler("changeG711u2Pcm success!");
                } else {
                    listener.PPFailureError("changeG711u2Pcm failed!");
                }
            }
        }).start();
    }

    public void changeG711u2WAV(final String g711uPath, final String wavPath, final CameraPlayerListener listener) {
        // Same as changeG711u2Pcm, but the output is a WAV file.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = g711u2WAV(g711uPath, wavPath);
                if (ret == 0) {
                    listener.PPSuccessHandler("changG711u2WAV success!");
                } else {
                    listener.PPFailureError("G711u file does not exist, or wav file creation failed");
                }
            }
        }).start();
    }


    /**
     * 获取铃铛音量设置
     */
    public void getBellVolSetting(final BellVolumeListener listener) {
        // Reads the settings and requires a bell object with a volume. light_start, light_default
        // and amplify_mode are also read as booleans, and if any of them is missing the exception
        // sends the raw reply to PPFailureError.
        if (listener == null) {
            throw new RuntimeException("listener cannot be null ");
        }
        BaseJSONObject deviceUrl = new BaseJSONObject();
        deviceUrl.put("action", "GET");
        deviceUrl.put("deviceurl", "http://127.0.0.1/devices/settings");
        commondeviceparams2(deviceUrl.toString(), new CameraPlayerListener() {
            @Override
            public void PPFailureError(String error) {
                listener.PPFailureError(error);
            }

            @Override
            public void PPSuccessHandler(String suc) {
                try {
                    JSONObject result = new JSONObject(suc);
                    if (result.has("bell")) {
                        JSONObject bellobject = result.getJSONObject("bell");
                        if (bellobject.has("volume")) {
                            int volume = bellobject.getInt("volume");
                            listener.onBellVolumePopupVoiceVolume(volume, bellobject.getBoolean("light_start"), bellobject.getBoolean("light_default"), bellobject.getBoolean("amplify_mode"));
                        } else {
                            listener.PPFailureError(suc);
                        }
                    } else {
                        listener.PPFailureError(suc);
                    }
                } catch (Exception e) {
                    listener.PPFailureError(suc);
                }
            }
        });
    }

    public void getDeviceSettingParams(CameraPlayerListener listener) {
        // Passes the caller's listener straight through, so it receives the settings reply as
        // text.
        if (listener == null) {
            throw new RuntimeException("listener cannot be null ");
        }
        BaseJSONObject deviceUrl = new BaseJSONObject();
        deviceUrl.put("action", "GET");
        deviceUrl.put("deviceurl", "http://127.0.0.1/devices/settings");
        commondeviceparams2(deviceUrl.toString(), listener);
    }

    /**
     * 查询摄像机休眠时间
     */
    public void queryCameraSleepTime(final SleepTimeListener listener) {
        // Missing sleep or sleep_time fields become empty strings. Only a reply that is not JSON
        // counts as a failure.
        if (listener == null) {
            throw new RuntimeException("listener cannot be null ");
        }
        BaseJSONObject deviceUrl = new BaseJSONObject();
        deviceUrl.put("action", "GET");
        deviceUrl.put("deviceurl", "http://127.0.0.1/devices/settings");
        commondeviceparams2(deviceUrl.toString(), new CameraPlayerListener() {
            @Override
            public void PPFailureError(String error) {
                listener.PPFailureError(error);
            }

            @Override
            public void PPSuccessHandler(String suc) {
                try {
                    JSONObject result = new JSONObject(suc);
                    listener.onCameraSleepTime(result.optString("sleep", ""), result.optString("sleep_time", ""));
                } catch (Exception e) {
                    listener.PPFailureError(suc);
                }
            }
        });
    }

    /**
     * 查询设备存储状态
     */
    public void queryDeviceStorageStatus(final SdCardInfoListener listener) {
        // status is required. If it is missing or not an integer, the whole reply goes to
        // PPFailureError.
        if (listener == null) {
            throw new RuntimeException("listener cannot be null ");
        }
        BaseJSONObject deviceUrl = new BaseJSONObject();
        deviceUrl.put("action", "GET");
        deviceUrl.put("deviceurl", "http://127.0.0.1/devices/storage");
        commondeviceparams2(deviceUrl.toString(), new CameraPlayerListener() {
            @Override
            public void PPFailureError(String error) {
                listener.PPFailureError(error);
            }

            @Override
            public void PPSuccessHandler(String suc) {
                try {
                    JSONObject result = new JSONObject(suc);
                    listener.onStorageStatus(result.getInt("status"));
                } catch (Exception e) {
                    listener.PPFailureError(suc);
                }
            }
        });
    }

    /**
     * The listener gets the camera's answer as it comes.
     */
    public void queryDeviceSongVolume(SongVolumeListener listener) {
        if (listener == null) {
            throw new RuntimeException("listener cannot be null ");
        }
        // Sends a GET for the audio output volume, and the listener receives whatever
        // commondeviceparams2 delivers.
        BaseJSONObject deviceUrl = new BaseJSONObject();
        deviceUrl.put("action", "GET");
        deviceUrl.put("deviceurl", "http://127.0.0.1/media/audio/output/volume");
        commondeviceparams2(deviceUrl.toString(), listener);
    }

    /**
     * 查询摄像机上歌曲状态
     */
    public void querySongStatus(final SongListListener listener) {
        // Requires an integer state field, which goes to playingMode. A missing field or bad JSON
        // sends the raw reply to PPFailureError.
        if (listener == null) {
            throw new RuntimeException("listener cannot be null ");
        }
        BaseJSONObject deviceUrl = new BaseJSONObject();
        deviceUrl.put("action", "GET");
        deviceUrl.put("deviceurl", "http://127.0.0.1/devices/music/play/state");
        commondeviceparams2(deviceUrl.toString(), new CameraPlayerListener() {
            @Override
            public void PPFailureError(String error) {
                listener.PPFailureError(error);
            }

            @Override
            public void PPSuccessHandler(String suc) {
                try {
                    JSONObject result = new JSONObject(suc);
                    if (result.has("state")) {
                        listener.playingMode(result.getInt("state"));
                    } else {
                        listener.PPFailureError(suc);
                    }
                } catch (Exception e) {
                    listener.PPFailureError(suc);
                }
            }
        });
    }


    /**
     * 操作播放下一首
     */
    public void playNextSong(final MusicIdListener listener) {
        // Posts to the next-track path. The reply must carry music_id, which is passed on as a
        // string.
        if (listener == null) {
            throw new RuntimeException("listener cannot be null ");
        }
        BaseJSONObject deviceUrl = new BaseJSONObject();
        deviceUrl.put("action", "POST");
        deviceUrl.put("deviceurl", "http://127.0.0.1/devices/music/play/next");
        commondeviceparams2(deviceUrl.toString(), new CameraPlayerListener() {
            @Override
            public void PPFailureError(String error) {
                listener.PPFailureError(error);
            }

            @Override
            public void PPSuccessHandler(String suc) {
                try {
                    JSONObject result = new JSONObject(suc);
                    if (result.has("music_id")) {
                        listener.queryMusicId(result.getString("music_id"));
                    } else {
                        listener.PPFailureError(suc);
                    }
                } catch (Exception e) {
                    listener.PPFailureError(suc);
                }
            }
        });
    }

    /**
     * 操作播放上一首
     */
    public void playLastSong(final MusicIdListener listener) {
        // Same as playNextSong, but posts to the previous-track path.
        if (listener == null) {
            throw new RuntimeException("listener cannot be null ");
        }
        BaseJSONObject deviceUrl = new BaseJSONObject();
        deviceUrl.put("action", "POST");
        deviceUrl.put("deviceurl", "http://127.0.0.1/devices/music/play/prev");
        commondeviceparams2(deviceUrl.toString(), new CameraPlayerListener() {
            @Override
            public void PPFailureError(String error) {
                listener.PPFailureError(error);
            }

            @Override
            public void PPSuccessHandler(String suc) {
                try {
                    JSONObject result = new JSONObject(suc);
                    if (result.has("music_id")) {
                        listener.queryMusicId(result.getString("music_id"));
                    } else {
                        listener.PPFailureError(suc);
                    }
                } catch (Exception e) {
                    listener.PPFailureError(suc);
                }
            }
        });
    }

    public void changePlaySongMode(String mode, CameraPlayerListener listener) {
        // mode is appended to the music-play path as its last segment, exactly as given.
        if (listener == null) {
            throw new RuntimeException("listener cannot be null ");
        }
        BaseJSONObject deviceUrl = new BaseJSONObject();
        deviceUrl.put("action", "POST");
        deviceUrl.put("deviceurl", "http://127.0.0.1/devices/music/play/" + mode);
        commondeviceparams2(deviceUrl.toString(), listener);
    }

    /**
     * 继续歌曲播放
     */
    public void continueMusicPlay(String songId, CameraPlayerListener listener) {
        // songId replaces %s in the path through String.format. %s copies the string as is, and
        // the locale does not change it.
        if (listener == null) {
            throw new RuntimeException("listener cannot be null ");
        }
        String deviceurl = "http://127.0.0.1/devices/music/id/" + "%s" + "/start";
        String device2 = String.format(Locale.CHINA, deviceurl, songId);
        BaseJSONObject deviceUrl = new BaseJSONObject();
        deviceUrl.put("action", "POST");
        deviceUrl.put("deviceurl", device2);
        commondeviceparams2(deviceUrl.toString(), listener);
    }

    /**
     * 暂停歌曲播放
     */
    public void pauseMusicPlay(CameraPlayerListener listener) {
        // Posts a pause to the music-play path. The reply goes to the listener unparsed.
        if (listener == null) {
            throw new RuntimeException("listener cannot be null ");
        }
        BaseJSONObject deviceUrl = new BaseJSONObject();
        deviceUrl.put("action", "POST");
        deviceUrl.put("deviceurl", "http://127.0.0.1/devices/music/play/pause");
        commondeviceparams2(deviceUrl.toString(), listener);
    }

    public void setDeviceSongVolume(int volume, CameraPlayerListener listener) {
        // volume becomes the last path segment; for example, 30 gives a path ending in volume/30.
        if (listener == null) {
            throw new RuntimeException("listener cannot be null ");
        }
        BaseJSONObject deviceUrl = new BaseJSONObject();
        deviceUrl.put("action", "POST");
        deviceUrl.put("deviceurl", "http://127.0.0.1/media/audio/output/volume/" + volume);
        commondeviceparams2(deviceUrl.toString(), listener);
    }

    public void setBatteryUnlock(CameraPlayerListener listener) {
        // Posts a settings object whose bell.batterylock is 1.
        if (listener == null) {
            throw new RuntimeException("listener cannot be null ");
        }
        BaseJSONObject deviceUrl = new BaseJSONObject();
        BaseJSONObject bell = new BaseJSONObject();
        bell.put("batterylock", 1);
        deviceUrl.put("bell", bell);
        deviceUrl.put("action", "POST");
        deviceUrl.put("deviceurl", "http://127.0.0.1/devices/settings");
        commondeviceparams2(deviceUrl.toString(), listener);
    }

    public void setBellPowerManagement(int pwm, CameraPlayerListener listener) {
        // Posts bell.pwm with the given value to the settings path.
        if (listener == null) {
            throw new RuntimeException("listener cannot be null ");
        }
        BaseJSONObject deviceUrl = new BaseJSONObject();
        BaseJSONObject bell = new BaseJSONObject();
        bell.put("pwm", pwm);
        deviceUrl.put("action", "POST");
        deviceUrl.put("deviceurl", "http://127.0.0.1/devices/settings");
        deviceUrl.put("bell", bell);
        commondeviceparams2(deviceUrl.toString(), listener);
    }

    public void setBellVolume(int volume, CameraPlayerListener listener) {
        // Posts bell.volume with the given value to the settings path.
        if (listener == null) {
            throw new RuntimeException("listener cannot be null ");
        }
        BaseJSONObject deviceUrl = new BaseJSONObject();
        deviceUrl.put("action", "POST");
        deviceUrl.put("deviceurl", "http://127.0.0.1/devices/settings");
        BaseJSONObject bell = new BaseJSONObject();
        bell.put("volume", volume);
        deviceUrl.put("bell", bell);
        commondeviceparams2(deviceUrl.toString(), listener);
    }

    public void setPirLatency(boolean enable, int level, CameraPlayerListener listener) {
        // enable is sent as 1 or 0, and a level of 0 is left out. For example, enable true with
        // level 3 sends enable 1 and level 3, while enable false with level 0 sends only enable 0.
        if (listener == null) {
            throw new RuntimeException("listener cannot be null ");
        }
        BaseJSONObject deviceUrl = new BaseJSONObject();
        BaseJSONObject bell = new BaseJSONObject();
        BaseJSONObject pir = new BaseJSONObject();
        pir.put("enable", enable ? 1 : 0);
        if (level != 0) {
            pir.put("level", level);
        }
        bell.put("pir", pir);
        deviceUrl.put("action", "POST");
        deviceUrl.put("deviceurl", "http://127.0.0.1/devices/settings");
        deviceUrl.put("bell", bell);
        commondeviceparams2(deviceUrl.toString(), listener);
    }

    public JSONArray getSleepDayToString(ArrayList<Integer> days) {
        // Returns a JSONArray of the day integers in list order. A null list gives an empty array.
        if (days == null) {
            return new JSONArray();
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < days.size(); i++) {
            jsonArray.put(days.get(i));
        }
        return jsonArray;
    }

    public void setCameraSleepTime(String sleepType, ArrayList<SleepTimeInfo> sleepTimes, CameraPlayerListener listener) {
        // Each SleepTimeInfo becomes an object with enable, start_time, stop_time and repeat. A
        // null list sends an empty sleep_time array, and sleep is added only for a non-empty type.
        if (listener == null) {
            throw new RuntimeException("listener cannot be null ");
        }
        BaseJSONObject deviceUrl = new BaseJSONObject();
        BaseJSONArray jsonArray = new BaseJSONArray();
        for (int i = 0; sleepTimes != null && i < sleepTimes.size(); i++) {
            SleepTimeInfo info = sleepTimes.get(i);
            BaseJSONObject item = new BaseJSONObject();
            item.put("enable", info.isEnable());
            item.put("start_time", info.getStartTime());
            item.put("stop_time", info.getEndTime());
            item.put("repeat", getSleepDayToString(info.getRepeat()));
            jsonArray.put(item);
        }
        deviceUrl.put("action", "POST");
        deviceUrl.put("deviceurl", "http://127.0.0.1/devices/settings");
        deviceUrl.put("sleep_time", jsonArray);
        if (sleepType != null && !sleepType.isEmpty()) {
            deviceUrl.put("sleep", sleepType);
        }
        commondeviceparams2(deviceUrl.toString(), listener);
    }

    public void setCameraSleepType(String sleepType, CameraPlayerListener listener) {
        // Posts only the sleep type to the settings path, with no listener check.
        BaseJSONObject deviceUrl = new BaseJSONObject();
        deviceUrl.put("action", "POST");
        deviceUrl.put("sleep", sleepType);
        deviceUrl.put("deviceurl", "http://127.0.0.1/devices/settings");
        commondeviceparams2(deviceUrl.toString(), listener);
    }

    public void setDecibelSensitivity(boolean enable, int threshold, CameraPlayerListener listener) {
        // Sends decibel_alarm with enable as 1 or 0 and the threshold, to the settings path. No
        // action key is added.
        BaseJSONObject deviceUrl = new BaseJSONObject();
        BaseJSONObject decibel = new BaseJSONObject();
        decibel.put("enable", enable ? 1 : 0);
        decibel.put("threshold", threshold);
        deviceUrl.put("decibel_alarm", decibel);
        deviceUrl.put("deviceurl", "http://127.0.0.1/devices/settings");
        commondeviceparams2(deviceUrl.toString(), listener);
    }

    /**
     * 查询是否开启录像
     **/
    public void getVideoRecordData(CameraPlayerListener listener) {
        // GET on the SD event path. The reply text goes to the listener.
        BaseJSONObject deviceUrl = new BaseJSONObject();
        deviceUrl.put("action", "GET");
        deviceUrl.put("deviceurl", "http://127.0.0.1/devices/sd_event");
        commondeviceparams2(deviceUrl.toString(), listener);
    }

    /**
     * 设置开启关闭录像
     **/
    public void setVideoRecordData(boolean enable, int type, CameraPlayerListener listener) {
        // enable is sent as 1 or 0, duration carries the type argument, and continuity is fixed at
        // 1.
        BaseJSONObject deviceUrl = new BaseJSONObject();
        deviceUrl.put("action", "POST");
        deviceUrl.put("duration", type);
        deviceUrl.put("deviceurl", "http://127.0.0.1/devices/sd_event");
        deviceUrl.put("continuity", 1);
        deviceUrl.put("enable", enable ? 1 : 0);
        commondeviceparams2(deviceUrl.toString(), listener);
    }

    public void commondeviceparams2(final String jsonstring, final CameraPlayerListener callback) {


        // Same login and link guards as the other device requests.
        if ((mstatus & Logined) != Logined) {
            callback.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }

        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == online) {
            callback.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }


        // Each request gets a new thread. The synchronized run locks only its own Runnable, so
        // concurrent requests are not serialised against each other.
        commonrequestThread2 = new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                // The native reply is JSON with http_code and http_result. Code 200 with a result
                // passes http_result to PPSuccessHandler; any other code, a missing result or
                // unparsable text passes the whole reply to PPFailureError. A reply without
                // http_code gets no callback.
                String ret = commomrequest2(lHandle, jsonstring);

                if (ret == null) {
                    callback.PPFailureError(CameraMsg.createMsg("commomrequest failed", PPSPLAYER_REQUEST_FAILED));
                } else {
                    try {
                        JSONObject commonresult = new JSONObject(ret);
                        if (commonresult.has("http_code")) {
                            int httpcode = commonresult.optInt("http_code", 0);
                            if (httpcode == 200) {
                                if (commonresult.has("http_result")) {
                                    callback.PPSuccessHandler(commonresult.optString("http_result", ""));
                                } else {
                                    callback.PPFailureError(ret);
                                }
                            } else {
                                callback.PPFailureError(ret);
                            }
                        }

                    } catch (JSONException e) {
                        callback.PPFailureError(ret);
                    }
                }

            }
        });
        commonrequestThread2.start();

    }

    @Deprecated
    public void commondeviceparams(final String jsonstring, final CameraPlayerListener callback) {


        // Passes the native reply through without inspecting it; only null counts as failure.
        if ((mstatus & Logined) != Logined) {
            callback.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }

        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == online) {
            callback.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }


        commonrequestThread = new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                String ret = commomrequest(lHandle, jsonstring);

                if (ret == null) {
                    callback.PPFailureError(CameraMsg.createMsg("commomrequest failed", PPSPLAYER_REQUEST_FAILED));
                } else {
                    callback.PPSuccessHandler(ret);
                }

            }
        });
        commonrequestThread.start();
        // Clearing the field right after start does not stop or wait for the thread.
        commonrequestThread = null;

    }

    public void startPlayRecordMp4(final String path, final CameraPlayerListener callback, final CameraPlayerRecordMp4Listener listener) {


        if ((mstatus & Logined) != Logined) {
            callback.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }

        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == online) {
            callback.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }

        // Needs an active preview and no start pending. The native recorder writes an mp4 for type
        // 0 to path. A failure sends only the numeric code as text, and success sets PlayRecord.
        if ((mstatus & Previewing) != Previewing) {
            callback.PPFailureError(CameraMsg.createMsg("please start preview", PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST));
            return;
        }

        if (isPlayRecordmp4) {
            callback.PPFailureError(CameraMsg.createMsg("startPlayRecordMp4 is already called", PPSPLAYER_ALREADY_CALLED));
            return;
        }

        isPlayRecordmp4 = true;
        recordMp4Listener = listener;

        PlayRecordmp4Thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int result = startRecord(lHandle, path, 0);

                if (result < 0) {
                    callback.PPFailureError(String.valueOf(result));
                } else {
                    mstatus |= PlayRecord;
                    callback.PPSuccessHandler(CameraMsg.createMsg("startPlayRecordMp4 success", PPSPLAYER_OK));
                }

                isPlayRecordmp4 = false;
            }
        });
        PlayRecordmp4Thread.start();

    }

    public void stopPlayRecordMp4(final CameraPlayerListener callback) {

        // Reports success if no preview recording is active.
        if ((mstatus & PlayRecord) != PlayRecord) {
            callback.PPSuccessHandler(CameraMsg.createMsg("no need to stopPlayRecordMp4", PPSPLAYER_OK));
            return;
        }


        // Only a positive native result counts as a stop. Zero or below is reported as failure and
        // leaves PlayRecord set.
        int result = stopRecord(lHandle, 0);
        if (result <= 0) {
            callback.PPFailureError(CameraMsg.createMsg("stoprecordmp4 failed,error code:" + result, PPSPLAYER_REQUEST_FAILED));
        } else {
            mstatus &= ~PlayRecord;
            callback.PPSuccessHandler(CameraMsg.createMsg("stoprecordmp4 success", PPSPLAYER_OK));
        }
    }

    /**
     * start回放录像 MP4
     **/
    public void startPlaybackRecordMp4(final String path, final CameraPlayerListener callback, final CameraPlayerRecordMp4Listener listener) {


        // Playback counterpart: needs Playbacking and records type 1. Failures are sent as a
        // CameraMsg that carries the code.
        if ((mstatus & Logined) != Logined) {
            callback.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }

        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == online) {
            callback.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }

        if ((mstatus & Playbacking) != Playbacking) {
            callback.PPFailureError(CameraMsg.createMsg("please start playback", PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST));
            return;
        }

        if (isPlaybackRecordmp4) {
            callback.PPFailureError(CameraMsg.createMsg("startPlaybackRecordMp4 is already called", PPSPLAYER_ALREADY_CALLED));
            return;
        }

        recordMp4Listener = listener;
        isPlaybackRecordmp4 = true;
        PlaybackRecordmp4Thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int result = startRecord(lHandle, path, 1);

                if (result < 0) {
                    callback.PPFailureError(CameraMsg.createMsg("startPlaybackRecordMp4 failed,error code:" + result, PPSPLAYER_REQUEST_FAILED));
                } else {
                    mstatus |= PlaybackRecord;
                    callback.PPSuccessHandler(CameraMsg.createMsg("startPlaybackRecordMp4 success", PPSPLAYER_OK));
                }

                isPlaybackRecordmp4 = false;
            }
        });
        PlaybackRecordmp4Thread.start();

    }

    /**
     * stop回放录像 MP4
     **/
    public void stopPlaybackRecordMp4(final CameraPlayerListener callback) {

        // Reports success if no playback recording is active. As with preview, only a positive
        // native result clears PlaybackRecord.
        if ((mstatus & PlaybackRecord) != PlaybackRecord) {
            callback.PPSuccessHandler(CameraMsg.createMsg("no need to stop Playback record", PPSPLAYER_OK));
            return;
        }
        int result = stopRecord(lHandle, 1);

        if (result <= 0) {
            callback.PPFailureError(CameraMsg.createMsg("stopPlaybackRecordMp4 failed,error code:" + result, PPSPLAYER_REQUEST_FAILED));
        } else {
            mstatus &= ~PlaybackRecord;
            callback.PPSuccessHandler(CameraMsg.createMsg("stopPlaybackRecordMp4 success", PPSPLAYER_OK));
        }
    }


    //==========SD卡回放相关函数 start ===========

    public void searchPlaybackListOnday(final int year, final int month, final int day, final CameraPlayerListener callback, final int type) {


        // Same guards as the other requests, and a search already running returns silently. The
        // day's records come back as a string array, sent in order as a JSON array; null is
        // reported as failure.
        if ((mstatus & Logined) != Logined) {
            callback.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }
        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == online) {
            callback.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }

        if (isSearchDay) {
            return;
        }
        isSearchDay = true;
        SearchDayThread = new Thread(new Runnable() {
            @Override
            public void run() {


                String[] recorddays = getVideoRecordByDay(year, month, day, type);

                if (recorddays == null) {
                    callback.PPFailureError(CameraMsg.createMsg("getVideoRecordByDay failed", PPSPLAYER_REQUEST_FAILED));
                    isSearchDay = false;
                } else {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < recorddays.length; i++) {
                        jsonArray.put(recorddays[i]);
                    }
                    callback.PPSuccessHandler(jsonArray.toString());
                    isSearchDay = false;
                }

            }
        });
        SearchDayThread.start();

    }

    /**
     * @method 每月的视频录像信息，返回有录像的天
     */
    public void searchPlaybackListOnMonth(final int year, final int month, final CameraPlayerListener listener, final int type) {

        // A search already running returns silently. A null result clears the flag with no
        // callback. Otherwise the day numbers are sent as a JSON array; for example, records on
        // days 3 and 17 give [3,17].
        if ((mstatus & Logined) != Logined) {
            listener.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }

        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == online) {
            listener.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }

        if (isSearchMonth) {
            return;
        }
        isSearchMonth = true;
        SearchMonthThread = new Thread(new Runnable() {
            @Override
            public void run() {

                int[] recorddayoflistener = SearchVideoByMonth(year, month, type);
                if (recorddayoflistener == null) {
                    isSearchMonth = false;
                    return;
                }
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < recorddayoflistener.length; i++) {
                    jsonArray.put(recorddayoflistener[i]);
                }
                listener.PPSuccessHandler(jsonArray.toString());
                isSearchMonth = false;

            }
        });
        SearchMonthThread.start();


    }

    //==========SD卡回放相关函数 end ===========


    public void setStreamType(int type) {
        // Applies only to tracks created after this call.
        mStreamType = type;
    }

    /**
     * Does no setup. The static block has already loaded the native libraries, and a session
     * begins with connectIPC2.
     */
    public CameraPlayer() {
        super();
    }

    public void setStopSendRecordVoice(boolean stop) {
        // When true, sendVoice drops buffers while talk stays active.
        isStopSendRecordVoice = stop;
    }

    /**
     * Talk-mode recorder listener. Buffers go to sendVoice only while Voicing is set, and volume
     * goes to recordVolumeListener, which must be set before the recorder reports volume.
     */
    private UtilRecord.OnRecordListener onRecordListener = new UtilRecord.OnRecordListener() {
        @Override
        public void sound(short[] buffer, int num) {
            if ((mstatus & Voicing) == Voicing) {
                int res = sendVoice(buffer, num);
                if (res < 0) {
                    Log.e(TAG, "发送数据失败");
                }
            }
        }

        @Override
        public void error(String msg) {

        }

        @Override
        public void showWarning() {

        }

        @Override
        public void volume(int volume) {
            recordVolumeListener.onCameraPlayerRecordvolume(volume);
        }
    };

    public void setSpeakerVolume(int volume) {
        // 1 raises and -1 lowers the system music stream by one step with the volume UI shown; any
        // other value does nothing. The AudioManager comes from the SDK singleton's context.
        AudioManager audioManager = (AudioManager) FenrofenSdk.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        if (volume == 1) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        } else if (volume == -1) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
    }

    public void changePreview(final PPSGLSurfaceView ppsglSurfaceView,final int decodeMode, final CameraPlayerListener listener, final CameraPlayerVideoStopListener videoPlayStoplistener) {

        // Restarts preview on a new surface or with a new decode mode. It records whether preview
        // was muted, stops preview, and on success re-applies the mute and calls startPreview.
        // doStopPreview sets the codec to null, so the new surface is bound. A change already
        // running returns silently.
        if ((mstatus & Logined) != Logined) {
            listener.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }

        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == online) {
            listener.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }

        if (ischangePreviewing) {
            return;
        }

        ischangePreviewing = true;
        final boolean ismute = (mstatus & PlayMuted) == PlayMuted;

        stopPreview(new CameraPlayerListener() {
            @Override
            public void PPFailureError(String error) {
                listener.PPFailureError(error);
                ischangePreviewing = false;
            }

            @Override
            public void PPSuccessHandler(String suc) {
                if (ismute) {
                    enableMute(true);
                }


                startPreview(ppsglSurfaceView, decodeMode, listener, videoPlayStoplistener);
                ischangePreviewing = false;
            }
        });


    }

    private String getDateTime(long time) {
        // Formats as yyyyMMddHHmmss. A negative time means now; for example, 0 formats the epoch
        // in the device's time zone.
        if (time < 0) {
            time = System.currentTimeMillis();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        return simpleDateFormat.format(new Date(time));
    }


    /**
     * 初始化P2P链接
     */
    public native int ppsInit();

    /**
     * 反初始化P2P链接
     */
    public native int ppsFree();

    /**
     * 登录
     */
    private native int login2(String params);

    /**
     * 退出登录，并释放资源
     */
    private native void loginOut(int handle);

    /**
     * 返回跟IPC的连接模式
     */
    private native int getp2pmode(int handle);

    /**
     * 停止登录
     */
    private native void stoplogin(String deviceUUID);

    /**
     * 精准搜索H5-camera,mSearchUrl：去服务器获取设备信息接口地址
     */
    private native void searchDevice2(int time, String mSearchUrl);

    @Deprecated
    private static native String[] searchDevice();

    /**
     * 停止精准搜索H5-camera
     */
    public native void stopSearchDevice2();

    /**
     * 同步接口H5 Camera
     */
    public native String commomrequest(int handle, String jsonobject);

    /**
     * 异步接口H5 Camera
     */
    public native String commomrequest2(int handle, String jsonobject);

    /**
     * 快速停止P2P断开链接
     */
    private native int setquickdisconnecttag(int handle, int tag);

    /**
     * 检查IPC连接状态
     */
    private native int checkconnectstatus(int handle);

    /**
     * 控制云台运动
     */
    private native int PTZMove(int handle, int param1, int param2, int param3);

    /**
     * 停止控制云台
     */
    private native int PTZStop(int handle);

    /**
     * 获取mp4录像是否支持seek定位
     */
    private native int getSeekVersion(int handle, int type);


    // =============mp4文件录像功能 start===============
    private native int startRecord(int handle, String filepath, int type);

    /**
     * Callers treat only a positive result as a successful stop. Type 0 is the preview recording
     * and 1 the playback recording.
     */
    private native int stopRecord(int handle, int type);
    // =============mp4文件录像功能 end===============

    /**
     * 获取token
     */
    private native String gettoken();

    /**
     * 同步token
     */
    private native int inittoken(String token);

    // ===============SD卡回放 start ====================

    /**
     * 根据月查找录像
     */
    private native int[] SearchVideoByMonth(int handle, int year, int month, int type);

    /**
     * 根据日查找录像
     */
    private native String[] SearchVideoByDay(int handle, int year, int month, int day, int type);

    /**
     * 启动SD卡回放
     */
    private native int ppstartPlayback(PPSGLSurfaceView ppsglSurfaceView, PPSMediaCodec ppsMediaCodec, int handle, String filename, int decodeMode);

    /**
     * 停止SD卡回放
     */
    private native int ppstopPlayback(int handle);

    /**
     * seek快进
     */
    private native int ppseekPlayback(int handle, String videoid);

    /**
     * 暂停回放
     */
    private native int ppspausePlayback(int handle);

    /**
     * 继续回放
     */
    private native int ppscontinuePlayback(int handle);
    // ===============SD卡回放 end ====================


    /**
     * 获取IPC视频的宽度
     */
    private native int getVideoWidth(int handle, int type);

    /**
     * 获取IPC视频的高度
     */
    private native int getVideoHeight(int handle, int type);

    /**
     * 获取IPC视频的帧率
     */
    private native int getFPS(int handle, int type);

    /**
     * 获取码流速率
     */
    private native long getBts(int handle, int type);

    // =======dev调用库里面的函数 START ===============

    public native String ppsDevGetDevInfo(int handle);

    /**
     * Callers treat a negative result as failure and report any other value as the mirror setting
     * for the channel.
     */
    public native int ppsdevGetMirror(int handle, int channel);

    /**
     * Callers pass channel 0 and treat a negative result as failure.
     */
    public native int ppsdevSetMirror(int handle, int channel, int mirror);

    /**
     * Fills the passed config object in place. Callers treat a negative result as failure.
     */
    public native int ppsdevGetAlarmCfg(int handle, int channel, PpsdevAlarmCfg ppsdevAlarmCfg);

    public native int ppsdevSetAlarmCfg(int handle, int channel, PpsdevAlarmCfg ppsdevAlarmCfg);

    /**
     * Callers report the result directly as a percent, without checking it.
     */
    public native int ppsdevUpgradePercent(int handle);

    public native int ppsdevUpgradeIpc(int handle, String url, String version);

    public native int ppsdevFormatPercent(int handle);

    public native int ppsdevFormatSd(int handle);

    public native String ppsdevSdStorage(int handle);

    /**
     * Needs no session handle. A negative result is failure.
     */
    public native int setApwifi(String ssid, String password);

    // =======dev调用库里面的函数 END ===============

    public native int pcm2G711u(String workPath, short[] buffer, int size);

    /**
     * startRecordVoice calls this and pcm2G711u for each recorder buffer, with the sample count as
     * size.
     */
    public native int ppsrecordVoice(String g711Path, short[] buffer, int size);

    /**
     * Callers pass type 0 for preview, 1 for playback and 2 for voice bell, with the track's own
     * buffer.
     */
    private native void setAudioPlayer(int handle, AudioTrackPlayer audioTrackManager, ByteBuffer audioBuffer, int type);

    private native int setRaiseVolume(int handle, int level);

    private native int setEnableVQEVoice(int handle, int level);

    private native int setNoiseSuppression(int handle, int level);

    /**
     * enable is 1 or 0. enableMute passes its type unchanged.
     */
    private native void setMuteEnable(int handle, int enable, int type);

    /**
     * 重置密码
     */
    private native int resetpwd(int handle, String uuid, String ip, String oldpasswrod, String newpassword);

    /**
     * 获取当前播放时间
     */
    private native int getCurrnetPlayTime(int handle);

    /**
     * 设置当前回放时间
     */
    private native int setCurrnetPlayTime(int handle, int time);

    /**
     * Package-private static. monitor passes ssid, the security type, the password, 15000 and 0.
     */
    static native int setDeviceWifi(String param1, int param2, String param3, int param4, int param5);

    public static native int setDeviceWifiStop();

    public native int faceDetect(int handle, byte[] param1);

    public native int g711u2Pcm(String g711uPath, String pcmPath);

    public native int g711u2WAV(String g711uPath, String wavPath);

    private native int startVoice(int handle, String deviceType, String androidVersion);

    private native int startVoiceForVQE(int handle, String deviceType, String androidVersion);

    private native int startVoiceForVoicebell(int handle, String deviceType, String androidVersion);

    private native int stopVoice(int handle);

    private native int sendVoice(int handle, short[] buffer, int size);

    /**
     * The last argument is 0 from the preview path and 1 from the playback path. Both codec flags
     * are 0 in software mode.
     */
    private native void setMediacodecForamt(int handle, int h264, int h265, int Osd);

    /**
     * startPreview passes a fixed port value and the caller's decode mode. A negative result is
     * failure.
     */
    private native int ppstartPlay(PPSGLSurfaceView ppsglSurfaceView, PPSMediaCodec ppsMediaCodec, int handle,int port, int decodeMode);

    private native int ppstopPlay(int handle);

    /**
     * type 0 registers the preview codec's buffer and 1 the playback codec's buffer.
     */
    private native void setVideoPlayer(int handle, PPSMediaCodec ppsMediaCodec, ByteBuffer param2, int type);

    /**
     * The Y, U and V buffers come from the renderer after update has resized them. type is
     * PLAY_MODE or PLAYBACK_MODE.
     */
    private native void setRenderBuffer(int handle, ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int type);

    /**
     * Package-private. Type 0 captures preview and 1 playback, and a negative result is failure.
     */
    final native int snapShot(int param1, int type);
}
