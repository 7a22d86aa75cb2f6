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

/**
 * Stand-in until issue 8, which writes the real controller (the device over the native player
 * com.dormelin.ppsplayer.CameraPlayer) in src/main/java and deletes this file. It only declares the
 * members that FenrofenUser calls, so that the SDK builds; being abstract, no controller exists
 * yet, and FenrofenUser's device calls answer "FenrofenDeviceController is null".
 */
public abstract class FenrofenDeviceController {

    public abstract CameraInfo getCameraInfo();

    public abstract void bindWirelessChime(IBaseResult result);

    public abstract void unbindWirelessChime(ISetDeviceParamsCallback callback);

    public abstract void getDeviceParams(IGetDeviceParamsCallback callback);

    public abstract void getDeviceUpgradePercent(IDeviceUpgradePercentCallback callback);

    public abstract void getWifiStrength(IGetDeviceParamsCallback callback);

    public abstract void getTemperatureHumidity(IRefreshTempAndHumCallback callback);

    public abstract void getSDCardInfo(ISDCardInfoCallback callback);

    public abstract void getMusicVolume(IGetMusicVolumeCallback callback);

    public abstract void getPlayMusicStatus(IRefreshMusicStatusCallback callback);

    public abstract void getSDCardFormatPercent(ISDCardFormatPercentCallback callback);

    public abstract void pauseMusic(IControlMusicCallback callback);

    public abstract void playMusic(String musicID, IControlMusicCallback callback);

    public abstract void playTrack(int direction, IControlMusicCallback callback);

    public abstract void switchMusic(int musicID, IControlMusicCallback callback);

    public abstract void setMusicPlayMode(String mode, IControlMusicCallback callback);

    public abstract void setMusicVolume(int volume, ISetDeviceParamsCallback callback);

    public abstract void setAlarmArea(RoiInfo roiInfo, ISetDeviceParamsCallback callback);

    public abstract void setAlarmFrequency(int frequency, ISetDeviceParamsCallback callback);

    public abstract void setAlarmTimes(String planList, ISetDeviceParamsCallback callback);

    public abstract void setCloudUploadEnable(int value, ISetDeviceParamsCallback callback);

    public abstract void setCryDetection(int enable, ISetDeviceParamsCallback callback);

    public abstract void setDayNightMode(int mode, ISetDeviceParamsCallback callback);

    public abstract void setFlightBrightness(int brightness, ISetDeviceParamsCallback callback);

    public abstract void setFlightLightStatus(int status, ISetDeviceParamsCallback callback);

    public abstract void setSoundLightEnable(int enable, ISetDeviceParamsCallback callback);

    public abstract void setSoundLightType(int type, ISetDeviceParamsCallback callback);

    public abstract void setFlightSchedule(int enable, String startTime, String endTime, ISetDeviceParamsCallback callback);

    public abstract void setFlightPirEnable(int enable, ISetDeviceParamsCallback callback);

    public abstract void setFlightPirDuration(int seconds, ISetDeviceParamsCallback callback);

    public abstract void setFlightSirenEnable(int enable, ISetDeviceParamsCallback callback);

    public abstract void setHumanDetection(int enable, int frameEnable, ISetDeviceParamsCallback callback);

    public abstract void setHumanDetectionDay(int value, ISetDeviceParamsCallback callback);

    public abstract void setHumanDetectionNight(int value, ISetDeviceParamsCallback callback);

    public abstract void setHumanTrack(int value, ISetDeviceParamsCallback callback);

    public abstract void setLedEnable(int value, ISetDeviceParamsCallback callback);

    public abstract void setMirror(int mirror, ISetDeviceParamsCallback callback);

    public abstract void setMotionDetection(int enable, int sensitivity, ISetDeviceParamsCallback callback);

    public abstract void setOnvif(int enable, String password, ISetDeviceParamsCallback callback);

    public abstract void setPirDetection(int enable, int sensitivity, ISetDeviceParamsCallback callback);

    public abstract void setPlaybackRecordVideo(int enable, int duration, ISetDeviceParamsCallback callback);

    public abstract void setSleepModeTimes(String sleepTimes, ISetDeviceParamsCallback callback);

    public abstract void setSleepMode(int sleepMode, ISetDeviceParamsCallback callback);

    public abstract void setSoundDetection(int enable, int sensitivity, ISetDeviceParamsCallback callback);

    public abstract void setSpeakVolume(int volume, ISetDeviceParamsCallback callback);

    public abstract void setVideoEncoding(int enable, ISetDeviceParamsCallback callback);

    public abstract void setMechanicalChimeEnable(int state, ISetDeviceParamsCallback callback);

    public abstract void setWirelessChimeEnable(int state, ISetDeviceParamsCallback callback);

    public abstract void setWirelessChimeSelectSong(String songId, ISetDeviceParamsCallback callback);

    public abstract void setWirelessChimeVolume(int volume, ISetDeviceParamsCallback callback);

    public abstract void startDeviceUpgrade(String url, String md5, IDeviceUpgradeCallback callback);

    public abstract void startPTZControl(String direction);

    public abstract void stopPTZControl();

    public abstract void startSDCardFormat(ISDCardFormatCallback callback);

    public abstract void unlockBattery(ISetDeviceParamsCallback callback);
}
