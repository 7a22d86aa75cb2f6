/*
 * Under Robolectric, each native method of CameraPlayer shown here is answered by a call into
 * PpsCameras with the same handle, so the player's own Java code runs against cameras that a test
 * adds. When a stream or playback starts, a seek succeeds or a snapshot is taken, the player's
 * callbacks are called back at once, on the calling thread; a snapshot is an opaque black frame of
 * the stream's size. The length that stopRecord gives is the time since this shadow's last
 * startRecord, whatever the handle.
 */
package standin;

import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.PPSGLSurfaceView;
import com.dormelin.ppsplayer.PPSMediaCodec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Binds the native methods of the player CameraPlayer, whose libraries cannot be had, to the
 * stand-in cameras PpsCameras under Robolectric (src/test/resources/robolectric.properties
 * registers it for the tests and the start runner). It answers as the libraries would: a handle
 * for a login, the camera's replies to requests, and the player's callbacks when a stream starts
 * (its first frame), when a seek is done, and for a snapshot (a blank frame of the stream's size). CameraPlayer's own
 * code is left as it is; the native methods that no job reaches keep Robolectric's default.
 */
@Implements(CameraPlayer.class)
public class ShadowCameraPlayer {
    @RealObject
    private CameraPlayer player;
    private long recordStart;

    @Implementation
    protected int ppsInit() {
        return 0;
    }

    @Implementation
    protected int ppsFree() {
        return 0;
    }

    @Implementation
    protected int login2(String params) {
        return PpsCameras.login(params);
    }

    @Implementation
    protected void loginOut(int handle) {
        PpsCameras.logout(handle);
    }

    @Implementation
    protected int checkconnectstatus(int handle) {
        return PpsCameras.session(handle) == null ? 0 : 1;
    }

    @Implementation
    protected String commomrequest2(int handle, String json) {
        return PpsCameras.request(handle, json);
    }

    @Implementation
    protected int ppstartPlay(PPSGLSurfaceView view, PPSMediaCodec codec, int handle, int port, int stream) {
        int result = PpsCameras.startStream(handle, stream, player);
        if (result == 0) {
            player.firstrender(CameraPlayer.PLAY_MODE);
        }
        return result;
    }

    @Implementation
    protected int ppstopPlay(int handle) {
        PpsCameras.stopStream(handle, player);
        return 0;
    }

    @Implementation
    protected int ppstartPlayback(PPSGLSurfaceView view, PPSMediaCodec codec, int handle, String time, int stream) {
        int result = PpsCameras.startPlayback(handle, time, stream, player);
        if (result == 0) {
            player.firstrender(CameraPlayer.PLAYBACK_MODE);
        }
        return result;
    }

    @Implementation
    protected int ppstopPlayback(int handle) {
        PpsCameras.stopStream(handle, player);
        return 0;
    }

    /** The camera is at the new place at once, and says so. */
    @Implementation
    protected int ppseekPlayback(int handle, String time) {
        int result = PpsCameras.seekPlayback(handle, time);
        if (result == 0) {
            player.videoSeekCallback();
        }
        return result;
    }

    @Implementation
    protected int ppspausePlayback(int handle) {
        return PpsCameras.pausePlayback(handle, true);
    }

    @Implementation
    protected int ppscontinuePlayback(int handle) {
        return PpsCameras.pausePlayback(handle, false);
    }

    @Implementation
    protected int getCurrnetPlayTime(int handle) {
        return PpsCameras.playbackTime(handle);
    }

    @Implementation
    protected int getVideoWidth(int handle, int type) {
        return PpsCameras.videoSize(handle)[0];
    }

    @Implementation
    protected int getVideoHeight(int handle, int type) {
        return PpsCameras.videoSize(handle)[1];
    }

    @Implementation
    protected int snapShot(int handle, int type) {
        int[] size = PpsCameras.videoSize(handle);
        if (size[0] < 0) {
            return CameraPlayer.PPSPLAYER_REQUEST_FAILED;
        }
        int[] frame = new int[size[0] * size[1]];
        java.util.Arrays.fill(frame, 0xFF000000);
        if (type == CameraPlayer.PLAY_MODE) {
            player.PlaysnapShotCallback(frame);
        } else {
            player.PlaybacksnapShotCallback(frame);
        }
        return 0;
    }

    @Implementation
    protected void setMuteEnable(int handle, int enable, int type) {
        PpsCameras.mute(handle, enable == 1);
    }

    @Implementation
    protected int startRecord(int handle, String path, int type) {
        recordStart = System.currentTimeMillis();
        return PpsCameras.writeRecording(handle, path);
    }

    /** The length of the recording in seconds, at least one. */
    @Implementation
    protected int stopRecord(int handle, int type) {
        return (int) Math.max(1, (System.currentTimeMillis() - recordStart) / 1000);
    }

    @Implementation
    protected int startVoice(int handle, String deviceType, String androidVersion) {
        return PpsCameras.talk(handle, true);
    }

    @Implementation
    protected int startVoiceForVQE(int handle, String deviceType, String androidVersion) {
        return PpsCameras.talk(handle, true);
    }

    @Implementation
    protected int stopVoice(int handle) {
        return PpsCameras.talk(handle, false);
    }

    @Implementation
    protected int sendVoice(int handle, short[] buffer, int size) {
        return PpsCameras.voice(handle, size);
    }

    @Implementation
    protected int PTZMove(int handle, int direction, int step, int speed) {
        return PpsCameras.turn(handle, direction);
    }

    @Implementation
    protected int PTZStop(int handle) {
        return PpsCameras.turn(handle, -1);
    }

    @Implementation
    protected int[] SearchVideoByMonth(int handle, int year, int month, int type) {
        return PpsCameras.recordDays(handle, year, month);
    }

    @Implementation
    protected String[] SearchVideoByDay(int handle, int year, int month, int day, int type) {
        return PpsCameras.recordTimes(handle, year, month, day);
    }

    @Implementation
    protected String ppsdevSdStorage(int handle) {
        return PpsCameras.sdStorage(handle);
    }

    @Implementation
    protected int ppsdevFormatSd(int handle) {
        return PpsCameras.formatSd(handle);
    }

    @Implementation
    protected int ppsdevFormatPercent(int handle) {
        return PpsCameras.formatPercent(handle);
    }

    @Implementation
    protected int ppsdevUpgradeIpc(int handle, String url, String version) {
        return PpsCameras.upgrade(handle, version);
    }

    @Implementation
    protected int ppsdevUpgradePercent(int handle) {
        return PpsCameras.upgradePercent(handle);
    }
}
