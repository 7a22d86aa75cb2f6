package com.tuya.smart.android.camera.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCore;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCDoorbell;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.TuyaCloud;

/**
 * Stand-in for the Tuya IPC SDK (on no registry here): the members that the app calls. No camera
 * and no video is rebuilt: a connection reaches a camera of the stand-in cloud
 * (stubs/standin/TuyaCloud) when the signed-in user's camera is online, and then answers as the
 * camera would. Preview and playback send one frame to the video view (a line of text: the camera,
 * what it shows, the clarity or the recording's time); a snapshot is a solid grey picture, a
 * recording a file of placeholder text; the SD card holds what the cloud's record of the camera
 * says. A call that needs the connection fails while there is none. Answers come on the main
 * thread after the call returns, as the SDK's callbacks; a connection takes the camera a moment.
 */
public class TuyaIPCSdk {
    /** the one kind of P2P link that the stand-in speaks */
    private static final int P2P_TYPE = 4;
    /** the camera can't be reached (not connected, or offline) */
    private static final int NOT_CONNECTED = -3;
    /** the camera refuses the request in the state it is in */
    private static final int REFUSED = -1;
    /** how long the camera takes to answer a connection */
    private static final long CONNECT_MS = 500;

    public static ITuyaIPCCore getCameraInstance() {
        return new ITuyaIPCCore() {
            @Override
            public ITuyaSmartCameraP2P createCameraP2P(String devId) {
                // The devId is ignored in this stub: each call gives a new object with no camera,
                // which learns its camera only from a successful connect. The SDK binds the object
                // to that device.
                return new CameraP2P();
            }

            @Override
            public int getP2PType(String devId) {
                // Every device gets the same P2P type in this stub, whatever its devId. The SDK
                // reads the type from the device's own data.
                return P2P_TYPE;
            }

            @Override
            public boolean isLowPowerDevice(String devId) {
                TuyaCloud.DeviceRecord device = TuyaCloud.get().device(devId);
                return device != null && device.lowPower;
            }
        };
    }

    public static ITuyaIPCDoorbell getDoorbell() {
        return devId -> TuyaCloud.get().wake(devId);
    }

    private interface Answer {
        /** the data of a success, or throws the error code of a failure */
        String run() throws Failure;
    }

    private static class Failure extends Exception {
        final int errCode;

        Failure(int errCode) {
            this.errCode = errCode;
        }
    }

    private static void later(Answer answer, OperationDelegateCallBack callBack) {
        later(answer, callBack, 0);
    }

    private static void later(Answer answer, OperationDelegateCallBack callBack, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            String data;
            try {
                data = answer.run();
            } catch (Failure failure) {
                // Session and request ids are always 0 in this stub, on success and failure alike.
                // The SDK passes the P2P session's and the request's own numbers.
                callBack.onFailure(0, 0, failure.errCode);
                return;
            }
            callBack.onSuccess(0, 0, data);
        }, delayMs);
    }

    private static class CameraP2P implements ITuyaSmartCameraP2P {
        private volatile String devId;
        private TextView view;
        /** "live", "playback" or null */
        private String showing;
        private boolean paused;
        private int playTime;
        private boolean talking;
        private String recordDir;
        private long recordStart;
        private Runnable playbackEnd;
        /** while playing: when the recording ends (uptime); while paused: how long it still runs */
        private long playbackLeft;

        private TuyaCloud.DeviceRecord camera() throws Failure {
            TuyaCloud.DeviceRecord device = devId == null ? null : TuyaCloud.get().device(devId);
            if (device == null || !device.online) {
                throw new Failure(NOT_CONNECTED);
            }
            return device;
        }

        /** the frame the camera sends now, on the view the app gave */
        private void sendFrame() throws Failure {
            TuyaCloud.DeviceRecord device = camera();
            if (view == null || showing == null) {
                return;
            }
            if ("live".equals(showing)) {
                view.setText(devId + " live " + (device.clarity == 4 ? "HD" : "SD"));
            } else {
                view.setText(devId + " playback " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        .format(new Date(playTime * 1000L)) + (paused ? " paused" : ""));
            }
        }

        private String write(File file, Bitmap picture, byte[] bytes) throws Failure {
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                if (picture != null) {
                    picture.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                } else {
                    out.write(bytes);
                }
            } catch (IOException e) {
                throw new Failure(REFUSED);
            }
            return file.getPath();
        }

        private Bitmap frame() {
            Bitmap picture = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.GRAY);
            return picture;
        }

        private static String stamp() {
            return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
        }

        @Override
        public void connect(String devId, OperationDelegateCallBack callBack) {
            later(() -> {
                User user = TuyaHomeSdk.getUserInstance().getUser();
                try {
                    if (user == null || !TuyaCloud.get().access(user.getUid(), devId).online) {
                        throw new Failure(NOT_CONNECTED);
                    }
                } catch (TuyaCloud.Refused e) {
                    throw new Failure(NOT_CONNECTED);
                }
                this.devId = devId;
                return "";
            }, callBack, CONNECT_MS);
        }

        @Override
        public void disconnect(OperationDelegateCallBack callBack) {
            destroyP2P();
            later(() -> "", callBack);
        }

        @Override
        public boolean isConnecting() {
            return devId != null;
        }

        @Override
        public void destroyP2P() {
            devId = null;
            showing = null;
            talking = false;
            recordDir = null;
            if (playbackEnd != null) {
                new Handler(Looper.getMainLooper()).removeCallbacks(playbackEnd);
            }
        }

        @Override
        public void generateCameraView(Object view) {
            // This stub accepts only a TextView here and throws ClassCastException for any other
            // view. The SDK takes its own video view.
            this.view = (TextView) view;
            try {
                sendFrame();
            } catch (Failure e) {
                // no camera: the view stays empty
            }
        }

        /** the listener would get the phone's microphone during talk; the stand-in captures none */
        @Override
        public void registerP2PCameraListener(AbsP2pCameraListener listener) {
        }

        @Override
        public void removeOnP2PCameraListener() {
        }

        @Override
        public void startPreview(int clarity, OperationDelegateCallBack callBack) {
            later(() -> {
                camera().clarity = clarity;
                showing = "live";
                sendFrame();
                return "";
            }, callBack);
        }

        @Override
        public void setVideoClarity(int clarity, OperationDelegateCallBack callBack) {
            later(() -> {
                camera().clarity = clarity;
                sendFrame();
                return String.valueOf(clarity);
            }, callBack);
        }

        @Override
        public void setMute(int mute, OperationDelegateCallBack callBack) {
            // The mute value is only echoed back. Nothing in this stub holds it or applies it, so
            // audio is not muted as it would be in the SDK.
            later(() -> {
                camera();
                return String.valueOf(mute);
            }, callBack);
        }

        @Override
        public void startAudioTalk(OperationDelegateCallBack callBack) {
            later(() -> {
                camera();
                talking = true;
                return "";
            }, callBack);
        }

        @Override
        public void stopAudioTalk(OperationDelegateCallBack callBack) {
            later(() -> {
                if (!talking) {
                    throw new Failure(REFUSED);
                }
                talking = false;
                return "";
            }, callBack);
        }

        /** the camera would play it; the stand-in has no loudspeaker */
        @Override
        public void sendAudioTalkData(byte[] data, int length) {
        }

        @Override
        public void snapshot(String dir, Context context, OperationDelegateCallBack callBack) {
            later(() -> {
                camera();
                if (showing == null) {
                    throw new Failure(REFUSED);
                }
                return write(new File(dir, stamp() + ".jpg"), frame(), null);
            }, callBack);
        }

        @Override
        public void snapshotSilence(String path, String name) {
            try {
                camera();
                if (showing != null) {
                    write(new File(path + name + ".png"), frame(), null);
                }
            } catch (Failure e) {
                // nothing shown, no picture
            }
        }

        @Override
        public void startRecordLocalMp4(String dir, Context context, OperationDelegateCallBack callBack) {
            later(() -> {
                camera();
                if (showing == null || recordDir != null) {
                    throw new Failure(REFUSED);
                }
                recordDir = dir;
                recordStart = System.currentTimeMillis();
                return "";
            }, callBack);
        }

        @Override
        public void stopRecordLocalMp4(OperationDelegateCallBack callBack) {
            later(() -> {
                if (recordDir == null) {
                    throw new Failure(REFUSED);
                }
                String dir = recordDir;
                recordDir = null;
                String text = "stand-in recording of " + devId + ", " + (System.currentTimeMillis() - recordStart) + " ms";
                return write(new File(dir, stamp() + ".mp4"), null, text.getBytes(StandardCharsets.UTF_8));
            }, callBack);
        }

        @Override
        public void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack) {
            later(() -> {
                camera();
                JSONObject answer = new JSONObject();
                answer.put("dataDays", TuyaCloud.get().recordDays(devId, year, month));
                return answer.toJSONString();
            }, callBack);
        }

        @Override
        public void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack) {
            later(() -> {
                camera();
                JSONArray items = new JSONArray();
                for (long[] slice : TuyaCloud.get().recordSlices(devId, year, month, day)) {
                    JSONObject item = new JSONObject();
                    item.put("startTime", slice[0]);
                    item.put("endTime", slice[1]);
                    items.add(item);
                }
                JSONObject answer = new JSONObject();
                answer.put("count", items.size());
                answer.put("items", items);
                return answer.toJSONString();
            }, callBack);
        }

        @Override
        public void startPlayBack(int startTime, int endTime, int playTime, OperationDelegateCallBack callBack,
                                  OperationDelegateCallBack finishCallBack) {
            later(() -> {
                boolean recorded = false;
                for (long[] record : camera().sdRecords) {
                    recorded |= record[0] <= startTime && endTime <= record[1] && startTime <= playTime && playTime < endTime;
                }
                if (!recorded) {
                    throw new Failure(REFUSED);
                }
                showing = "playback";
                paused = false;
                this.playTime = playTime;
                sendFrame();
                Handler main = new Handler(Looper.getMainLooper());
                if (playbackEnd != null) {
                    main.removeCallbacks(playbackEnd);
                }
                // the recording plays to its end
                playbackEnd = () -> {
                    showing = null;
                    finishCallBack.onSuccess(0, 0, "");
                };
                // The finish callback fires from a timer of (endTime - playTime) seconds, not at
                // the end of a stream as in the SDK. For example, endTime 3600 and playTime 3000
                // give 600000 ms of uptime.
                playbackLeft = SystemClock.uptimeMillis() + (endTime - playTime) * 1000L;
                main.postAtTime(playbackEnd, playbackLeft);
                return "";
            }, callBack);
        }

        @Override
        public void pausePlayBack(OperationDelegateCallBack callBack) {
            later(() -> {
                camera();
                if (!"playback".equals(showing)) {
                    throw new Failure(REFUSED);
                }
                paused = true;
                new Handler(Looper.getMainLooper()).removeCallbacks(playbackEnd);
                playbackLeft -= SystemClock.uptimeMillis();
                sendFrame();
                return "";
            }, callBack);
        }

        @Override
        public void resumePlayBack(OperationDelegateCallBack callBack) {
            later(() -> {
                camera();
                if (!"playback".equals(showing) || !paused) {
                    throw new Failure(REFUSED);
                }
                paused = false;
                playbackLeft += SystemClock.uptimeMillis();
                new Handler(Looper.getMainLooper()).postAtTime(playbackEnd, playbackLeft);
                sendFrame();
                return "";
            }, callBack);
        }

        @Override
        public void stopPlayBack(OperationDelegateCallBack callBack) {
            later(() -> {
                if (!"playback".equals(showing)) {
                    throw new Failure(REFUSED);
                }
                showing = null;
                new Handler(Looper.getMainLooper()).removeCallbacks(playbackEnd);
                return "";
            }, callBack);
        }
    }
}
