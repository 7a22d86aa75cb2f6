/*
 * Runs one playback download at a time over the P2P native layer, shared through a single
 * instance. startDownload stores the file parameters and starts the native download on a new
 * thread. startTimerAndCallBack sets the listener and schedules a ten-second watchdog on the
 * Handler. The receiver that init registers turns native intents into callbacks and stops the
 * download once the byte count reaches fileSize. A stalled watchdog tick checks the session,
 * retries the connection up to ten times, and resumes at the offset reached. removeCallbacks
 * cancels both timers and drops the listener.
 */
package com.landalia.global;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import java.lang.ref.WeakReference;

public class PlayBackLoader {

    private boolean isRegFilter = false;
    public static final int ERROR_NOT_SUPPORT = 3;

    /**
     * Held weakly so the shared instance does not keep the activity alive.
     */
    private WeakReference<Activity> activityWeakReference;

    private int startOffset;
    private int endOffset;

    private int frameRate;          //文件帧率
    private int resolution;         //文件分辨率
    private int subType;            //文件子类型
    private int codeType;

    private String contactId;
    private String contactPwd;
    private String mUuid;

    private int fileSize;//文件大小
    private int tempSize;//现在下载大小
    private int historySize;//已经下载的历史记录
    /**
     * The watchdog compares tempSize with this value from the previous tick to detect a stall;
     * logStep is capped at 10 by reConnection.
     */
    private int logSize;//下载上一次大小
    private int logStep;//记录重连次数
    private OnPlayCallback mOnPlayCallback;

    private PlayBackLoader() {
    }

    private static final PlayBackLoader ourInstance = new PlayBackLoader();

    public static PlayBackLoader getInstance() {
        return ourInstance;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.hikam.pro.RET_DOWNLOAD_PROGRESS".equals(action)) {
                // A missing extra reads as -1. The listener's progress is tempSize plus
                // historySize.
                tempSize = intent.getIntExtra("tempSize", -1);
                historySize = intent.getIntExtra("hisSize", -1);
                Log.i("PlayBackManagerFragment", "tempSize: " + tempSize + "------historySize-----" + historySize + "------fileSize-----" + fileSize);
                if (mOnPlayCallback != null) {
                    mOnPlayCallback.onProgress(tempSize + historySize, fileSize);
                }
                // With historySize exactly 512, completion is judged on tempSize alone, otherwise
                // on the sum. For fileSize 4000, historySize 512 stops at tempSize 4000, while
                // historySize 100 stops at tempSize 3900. A fileSize of -1 never completes here.
                if (historySize != 512) {
                    if (tempSize + historySize >= fileSize && fileSize != -1) { //文件录像下载完成
                        stopDownload();
                    }
                } else {
                    if (tempSize >= fileSize && fileSize != -1) { //文件录像下载完成
                        stopDownload();
                    }
                }

            } else if ("com.hikam.pro.RET_PLAY_SHORT_AV".equals(action)) {
                int state = intent.getIntExtra("state", -1);
                intent.getStringExtra("path");
                switch (state) {
                    case 0:         //下载视频
                        if (subType == 8) {
                            if (mOnPlayCallback != null) {
                                mOnPlayCallback.onDownloadSuccess();
                            }
                            removeCallbacks();
                        }
                        break;
                    case 1:
                        if (mOnPlayCallback != null) {
                            mOnPlayCallback.onError(4);
                        }
                        break;
                    case 2:         //回放下载成功
                    case 4:         //修复成功
                    case 5:         //修复失败
                        if (mOnPlayCallback != null) {
                            mOnPlayCallback.onDownloadSuccess();
                        }
                        // removeCallbacks also nulls the listener, so later intents reach no
                        // callback until startTimerAndCallBack runs again.
                        removeCallbacks();
                        break;
                    case 3:
                        if (mOnPlayCallback != null) {
                            mOnPlayCallback.onError(ERROR_NOT_SUPPORT);
                        }
                        break;

                }

            } else if (intent.getAction().equals("com.hikam.pro.RET_DEV_NOT_SUPPORT")) {
                if (mOnPlayCallback != null) {
                    mOnPlayCallback.onError(ERROR_NOT_SUPPORT);
                }
            }
        }
    };

    private Handler handler = new Handler();

    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // The task reschedules itself first, so it keeps ticking every ten seconds, even after
            // a restart, until removeCallbacks cancels it.
            handler.postDelayed(this, 1000 * 10);

            // No growth since the last tick while below fileSize means the download stalled: stop
            // it, check the session, and restart if connected. For example, startOffset 1000,
            // historySize 512 and tempSize 2000 give 3512, less 512 because startOffset is
            // positive, so 3000. If not connected, the reconnect loop is posted and a later tick
            // restarts.
            if (tempSize == logSize && tempSize < fileSize) {    //如果下载大小一样
                PlayBackLoader.getInstance().stopDownload();
                getSessionStatus();
                if (isConnection) {
                    PlayBackLoader.getInstance().stopDownload();
                    int offset = startOffset + historySize + tempSize;
                    if (startOffset > 0) {
                        offset -= 512;
                    }
                    start(offset);
                }
            } else if (tempSize == 0 && logSize == 0 && fileSize == 0) {
                mOnPlayCallback.onError(0);
            } else {
                logSize = tempSize;
            }

        }
    };

    /**
     * The native start call runs off the Handler's thread so neither the watchdog nor callers wait
     * on it.
     */
    private void start(final int offset) {
        new Thread(new Runnable() {
            public void run() {
                P2pJni.P2PClientSdkPlayBackStartDownload(contactId, mUuid,
                        offset, endOffset, resolution, frameRate, codeType, contactPwd, subType);
            }
        }).start();
    }

    private Boolean isConnection = false;

    /**
     * Status 3 is the only value treated as connected; any other value posts the reconnect loop,
     * and a null contactId reports error 0.
     */
    private void getSessionStatus() {
        if (contactId != null) {
            int connectState = P2pJni.P2pClientSdkGetSessionStatus(contactId);
            if (connectState == 3) {
                isConnection = true;
            } else {
                handler.post(reConnection);
            }
        } else {
            mOnPlayCallback.onError(0);
        }
    }

    private Runnable reConnection = new Runnable() {

        @Override
        public void run() {
            // Tries up to ten times, one second apart; reaching status 3 resets logStep to 0. The
            // tenth failure stops the download and reports error 0.
            if (logStep < 10) {
                int iResult = P2pJni.P2pClientSdkConnectPeer(contactId);
                if (iResult == 0) {
                    int connectState = P2pJni.P2pClientSdkGetSessionStatus(contactId);
                    if (connectState == 3) {
                        logStep = 0;
                        isConnection = true;
                    } else {
                        logStep++;
                        handler.postDelayed(this, 1000);
                    }
                } else {
                    logStep++;
                    handler.postDelayed(this, 1000);
                }
            } else {
                PlayBackLoader.getInstance().stopDownload();
                if (mOnPlayCallback != null) {
                    mOnPlayCallback.onError(0);
                }
            }
        }
    };

    /**
     * 初始化广播
     */
    public void init(Activity activity) {
        // Call init before startDownload so progress intents are caught, and pair each init with
        // release.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hikam.pro.RET_PLAY_SHORT_AV");
        filter.addAction("com.hikam.pro.RET_GET_FILE_OFFSET");
        filter.addAction("com.hikam.pro.RET_DOWNLOAD_SHORT_AV");
        filter.addAction("com.hikam.pro.RET_DOWNLOAD_PROGRESS");
        filter.addAction("com.hikam.pro.RET_DEV_NOT_SUPPORT");
        activityWeakReference = new WeakReference<>(activity);
        activityWeakReference.get().registerReceiver(mReceiver, filter);
        isRegFilter = true;
    }

    /**
     * 初始化进度
     */
    public void initValue() {
        fileSize = 0;
        tempSize = 0;
        logSize = 0;
        logStep = 0;
    }

    /**
     * 注销广播
     */
    public void release() {
        // Guards against unregistering twice, which Android rejects with IllegalArgumentException.
        if (activityWeakReference != null && isRegFilter) {
            activityWeakReference.get().unregisterReceiver(mReceiver);
            isRegFilter = false;
        }
    }

    /**
     * 删除游标任务和回调接口
     */
    public void removeCallbacks() {
        // A native download already running keeps going; only the timers and the listener are
        // cleared.
        handler.removeCallbacks(task);
        handler.removeCallbacks(reConnection);
        mOnPlayCallback = null;
    }

    public void startDownload(String uuid, String contactId, String pwd,
                              int startRuler, int endRuler, int resolution, int frameRate, int codeType, int subType) {
        // onPreDownload reaches a listener only if startTimerAndCallBack ran earlier, since that
        // method is where mOnPlayCallback is set.
        if (mOnPlayCallback != null) {
            mOnPlayCallback.onPreDownload();
        }
        this.mUuid = uuid;
        this.contactId = contactId;
        this.contactPwd = pwd;
        this.startOffset = startRuler;
        this.endOffset = endRuler;
        this.resolution = resolution;
        this.frameRate = frameRate;
        this.codeType = codeType;
        this.subType = subType;
        // For example, rulers 1000 and 5000 give a fileSize of 4000. An end of -1 gives a fileSize
        // of -1, which the completion checks exclude.
        fileSize = endOffset == -1 ? -1 : endOffset - startRuler;       //录像文件大小
        tempSize = 0;
        logSize = 0;
        logStep = 0;
        // Starts for a positive range or an end of -1; a zero or negative range reports error 0
        // without starting.
        if (endOffset > startRuler || endOffset == -1) {
            start(startOffset);
        } else {
            mOnPlayCallback.onError(0);
        }
    }
    /**
     * Calling this twice without removeCallbacks leaves two self-rescheduling watchdog chains.
     */
    public void startTimerAndCallBack(OnPlayCallback onPlayCallback) {
        this.mOnPlayCallback = onPlayCallback;
        handler.postDelayed(task, 10 * 1000);
    }

    public void stopDownload() {
        new Thread(new Runnable() {
            public void run() {
                if (contactId != null) {
                    P2pJni.P2PClientSdkPlaybackStopDownload(contactId);
                }
            }
        }).start();
    }

    /**
     * onError receives 0 for stalls, session and range failures, ERROR_NOT_SUPPORT, or 4 for
     * native state 1.
     */
    public interface OnPlayCallback {

        void onPreDownload();

        void onDownloadSuccess();

        void onProgress(int size, int fileSize);

        void onError(int errorCode);
    }
}
