package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.RoiInfo;
import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IDeviceUpgradeCallback;
import com.fenrofen.sdk.callback.IDeviceUpgradePercentCallback;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IGetMusicVolumeCallback;
import com.fenrofen.sdk.callback.IRefreshMusicStatusCallback;
import com.fenrofen.sdk.callback.IRefreshTempAndHumCallback;
import com.fenrofen.sdk.callback.ISDCardFormatCallback;
import com.fenrofen.sdk.callback.ISDCardFormatPercentCallback;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * Stand-in until issue 8, which writes the real controller (the device over the native player
 * com.dormelin.ppsplayer.CameraPlayer) in src/main/java and deletes this file. No camera is
 * reached: it keeps the camera it is given and whether it was asked to connect, answering the
 * connection on a thread of its own as the player does; a camera's records are none, and the
 * device calls that FenrofenUser makes are declared only, doing nothing.
 */
public class FenrofenDeviceController {
    private CameraInfo cameraInfo;
    private volatile boolean connected;

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public boolean isConnected() {
        return connected;
    }

    public void startConnect(FenrofenDeviceListener listener) {
        new Thread(() -> {
            connected = true;
            listener.onSuccess("");
        }).start();
    }

    public void stopConnect(FenrofenDeviceListener listener) {
        connected = false;
        listener.onSuccess("");
    }

    /** No camera, no records: the answer carries no device reply. */
    public void getPlaybackVideoTimesInDay(int year, int month, int day, int type, FenrofenDeviceListener listener) {
        new Thread(() -> listener.onFailed("{}")).start();
    }

    public void bindWirelessChime(IBaseResult result) {}

    public void unbindWirelessChime(ISetDeviceParamsCallback callback) {}

    public void getDeviceParams(IGetDeviceParamsCallback callback) {}

    public void getDeviceUpgradePercent(IDeviceUpgradePercentCallback callback) {}

    public void getWifiStrength(IGetDeviceParamsCallback callback) {}

    public void getTemperatureHumidity(IRefreshTempAndHumCallback callback) {}

    public void getSDCardInfo(ISDCardInfoCallback callback) {}

    public void getMusicVolume(IGetMusicVolumeCallback callback) {}

    public void getPlayMusicStatus(IRefreshMusicStatusCallback callback) {}

    public void getSDCardFormatPercent(ISDCardFormatPercentCallback callback) {}

    public void pauseMusic(IControlMusicCallback callback) {}

    public void playMusic(String musicID, IControlMusicCallback callback) {}

    public void playTrack(int direction, IControlMusicCallback callback) {}

    public void switchMusic(int musicID, IControlMusicCallback callback) {}

    public void setMusicPlayMode(String mode, IControlMusicCallback callback) {}

    public void setMusicVolume(int volume, ISetDeviceParamsCallback callback) {}

    public void setAlarmArea(RoiInfo roiInfo, ISetDeviceParamsCallback callback) {}

    public void setAlarmFrequency(int frequency, ISetDeviceParamsCallback callback) {}

    public void setAlarmTimes(String planList, ISetDeviceParamsCallback callback) {}

    public void setCloudUploadEnable(int value, ISetDeviceParamsCallback callback) {}

    public void setCryDetection(int enable, ISetDeviceParamsCallback callback) {}

    public void setDayNightMode(int mode, ISetDeviceParamsCallback callback) {}

    public void setFlightBrightness(int brightness, ISetDeviceParamsCallback callback) {}

    public void setFlightLightStatus(int status, ISetDeviceParamsCallback callback) {}

    public void setSoundLightEnable(int enable, ISetDeviceParamsCallback callback) {}

    public void setSoundLightType(int type, ISetDeviceParamsCallback callback) {}

    public void setFlightSchedule(int enable, String startTime, String endTime, ISetDeviceParamsCallback callback) {}

    public void setFlightPirEnable(int enable, ISetDeviceParamsCallback callback) {}

    public void setFlightPirDuration(int seconds, ISetDeviceParamsCallback callback) {}

    public void setFlightSirenEnable(int enable, ISetDeviceParamsCallback callback) {}

    public void setHumanDetection(int enable, int frameEnable, ISetDeviceParamsCallback callback) {}

    public void setHumanDetectionDay(int value, ISetDeviceParamsCallback callback) {}

    public void setHumanDetectionNight(int value, ISetDeviceParamsCallback callback) {}

    public void setHumanTrack(int value, ISetDeviceParamsCallback callback) {}

    public void setLedEnable(int value, ISetDeviceParamsCallback callback) {}

    public void setMirror(int mirror, ISetDeviceParamsCallback callback) {}

    public void setMotionDetection(int enable, int sensitivity, ISetDeviceParamsCallback callback) {}

    public void setOnvif(int enable, String password, ISetDeviceParamsCallback callback) {}

    public void setPirDetection(int enable, int sensitivity, ISetDeviceParamsCallback callback) {}

    public void setPlaybackRecordVideo(int enable, int duration, ISetDeviceParamsCallback callback) {}

    public void setSleepModeTimes(String sleepTimes, ISetDeviceParamsCallback callback) {}

    public void setSleepMode(int sleepMode, ISetDeviceParamsCallback callback) {}

    public void setSoundDetection(int enable, int sensitivity, ISetDeviceParamsCallback callback) {}

    public void setSpeakVolume(int volume, ISetDeviceParamsCallback callback) {}

    public void setVideoEncoding(int enable, ISetDeviceParamsCallback callback) {}

    public void setMechanicalChimeEnable(int state, ISetDeviceParamsCallback callback) {}

    public void setWirelessChimeEnable(int state, ISetDeviceParamsCallback callback) {}

    public void setWirelessChimeSelectSong(String songId, ISetDeviceParamsCallback callback) {}

    public void setWirelessChimeVolume(int volume, ISetDeviceParamsCallback callback) {}

    public void startDeviceUpgrade(String url, String md5, IDeviceUpgradeCallback callback) {}

    public void startPTZControl(String direction) {}

    public void stopPTZControl() {}

    public void startSDCardFormat(ISDCardFormatCallback callback) {}

    public void unlockBattery(ISetDeviceParamsCallback callback) {}
}
