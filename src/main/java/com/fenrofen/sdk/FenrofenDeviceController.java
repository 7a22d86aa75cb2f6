/*
 * Each public method wraps the app's callback in a CameraPlayerListener adapter and makes one
 * player call; the answer comes back through that adapter. The adapters are device, set, music,
 * percent, or an inline one. Every settings write funnels through setSettings into request, which
 * adds action and deviceurl to a JSON body and sends it through commondeviceparams2. Reads of the
 * settings, music state and music volume use the same request with GET. Player errors arrive as
 * CameraMsg JSON, and code pulls the number out for the callbacks. setCameraInfo must come before
 * startConnect, which reads the factory, id and host key from the camera info.
 */
package com.fenrofen.sdk;

import com.alibaba.fastjson.JSON;
import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.ppsplayer.CameraPlayerRecordMp4Listener;
import com.dormelin.ppsplayer.CameraPlayerRecordVolumeListener;
import com.dormelin.ppsplayer.CameraPlayerVideoStopListener;
import com.dormelin.ppsplayer.PPSGLSurfaceView;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.RoiInfo;
import com.fenrofen.sdk.bean.SDCardInfo;
import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IDeviceUpgradeCallback;
import com.fenrofen.sdk.callback.IDeviceUpgradePercentCallback;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IGetMusicVolumeCallback;
import com.fenrofen.sdk.callback.IPlaybackDaysCallback;
import com.fenrofen.sdk.callback.IRefreshMusicStatusCallback;
import com.fenrofen.sdk.callback.IRefreshTempAndHumCallback;
import com.fenrofen.sdk.callback.ISDCardFormatCallback;
import com.fenrofen.sdk.callback.ISDCardFormatPercentCallback;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.listener.FenrofenDeviceRecordMp4Listener;
import com.fenrofen.sdk.listener.FenrofenDeviceTalkVolumeListener;
import com.fenrofen.sdk.listener.FenrofenDeviceVideoSeekListener;
import com.fenrofen.sdk.listener.FenrofenDeviceVideoStopListener;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * One camera of the SDK over the player CameraPlayer: the connection, the live stream, snapshots
 * and recordings, talk, PTZ, and the camera's settings. The settings are one document of the
 * camera's local API (its devices/settings url, reached through the player's tunnel), keyed by the
 * names of DeviceParams: a write posts the keys it changes, a read gets the whole document. The
 * player answers on its own threads, and so do the listeners given here.
 */
public class FenrofenDeviceController {
    /**
     * Log tag of LOG and handlePlayerSeek.
     */
    private static final String TAG = "FenrofenDeviceController";
    /** The camera's local API, as the player's own commands name it. */
    private static final String DEVICE_URL = "http://127.0.0.1";
    /**
     * Target of getDeviceParams and of every setSettings write.
     */
    private static final String SETTINGS_URL = DEVICE_URL + "/devices/settings";
    /**
     * Read by getPlayMusicStatus.
     */
    private static final String MUSIC_STATE_URL = DEVICE_URL + "/devices/music/play/state";
    /**
     * Read by getMusicVolume; writes of the music volume go through setDeviceSongVolume instead.
     */
    private static final String MUSIC_VOLUME_URL = DEVICE_URL + "/media/audio/output/volume";

    /**
     * One player per controller, and every call of this class goes to it.
     */
    private final CameraPlayer cameraPlayer = new CameraPlayer();
    /**
     * Read by startConnect, which throws a NullPointerException if setCameraInfo was never called.
     */
    private CameraInfo cameraInfo;
    /** told when the last seek of an SD card playback has reached its place */
    private static FenrofenDeviceVideoSeekListener videoSeekListener;

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        // Both the controller's field and the player get the same camera info.
        this.cameraInfo = cameraInfo;
        cameraPlayer.setCameraInfo(cameraInfo);
    }

    public boolean isConnected() {
        return cameraPlayer.IsLogined();
    }

    /**
     * The listener hears of the connection, and later of its loss, when the camera drops it.
     */
    public void startConnect(FenrofenDeviceListener listener) {
        BaseJSONObject params = new BaseJSONObject();
        params.put("factory", cameraInfo.getFactory());
        // Factory 9 sends the device id under "did", and every other factory sends it under
        // "uuid". For example, factory 9 with id AB12 gives
        // {"factory":9,"did":"AB12","password":...}.
        params.put(cameraInfo.getFactory() == 9 ? "did" : "uuid", cameraInfo.getDeviceUUID());
        params.put("password", cameraInfo.getHostKey());
        cameraPlayer.connectIPC2(params.toString(), device(listener));
    }

    public void stopConnect(FenrofenDeviceListener listener) {
        cameraPlayer.disconnectIPC(device(listener));
    }

    /**
     * videoId chooses the stream: 0 high definition, 1 standard.
     */
    public void startPreview(PPSGLSurfaceView view, int videoId, FenrofenDeviceListener listener, FenrofenDeviceVideoStopListener stopListener) {
        // Both listeners are wrapped; the stop listener is later called without a null check, so
        // it must not be null.
        cameraPlayer.startPreview(view, videoId, device(listener), videoStop(stopListener));
    }

    public void changeVideoResolution(PPSGLSurfaceView view, int videoId, FenrofenDeviceListener listener, FenrofenDeviceVideoStopListener stopListener) {
        // The arguments and the meaning of videoId are the same as for startPreview.
        cameraPlayer.changePreview(view, videoId, device(listener), videoStop(stopListener));
    }

    public void stopPreview(FenrofenDeviceListener listener) {
        cameraPlayer.stopPreview(device(listener));
    }

    public void setMute(boolean mute) {
        cameraPlayer.enableMute(mute);
    }

    /**
     * Saves the frame on screen as a JPEG at path; the listener gets the path.
     */
    public void snapshot(String path, FenrofenDeviceListener listener) {
        // The path is chosen from the player's state at call time: Playbacksnapshot during SD card
        // playback, Playsnapshot otherwise.
        if (cameraPlayer.IsPlaybacking()) {
            cameraPlayer.Playbacksnapshot(path, device(listener));
        } else {
            cameraPlayer.Playsnapshot(path, device(listener));
        }
    }

    public void startRecordMP4(String path, FenrofenDeviceListener listener, final FenrofenDeviceRecordMp4Listener interruptListener) {
        // The player's interrupt type is passed through unchanged; interruptListener is called
        // without a null check.
        CameraPlayerRecordMp4Listener recordListener = new CameraPlayerRecordMp4Listener() {
            @Override
            public void RecordMp4Interrupt(int type) {
                interruptListener.RecordMp4Interrupt(type);
            }
        };
        // This start and stopRecordMP4 each check IsPlaybacking at their own call time, so the
        // stop goes to whichever path is active when it runs.
        if (cameraPlayer.IsPlaybacking()) {
            cameraPlayer.startPlaybackRecordMp4(path, device(listener), recordListener);
        } else {
            cameraPlayer.startPlayRecordMp4(path, device(listener), recordListener);
        }
    }

    public void stopRecordMP4(FenrofenDeviceListener listener) {
        if (cameraPlayer.IsPlaybacking()) {
            cameraPlayer.stopPlaybackRecordMp4(device(listener));
        } else {
            cameraPlayer.stopPlayRecordMp4(device(listener));
        }
    }

    /**
     * talkType 1 talks plainly; 2 with the echo cancelling and noise suppression of the talk audio.
     */
    public void startVoiceTalk(int talkType, FenrofenDeviceListener listener, final FenrofenDeviceTalkVolumeListener volumeListener) {
        // Microphone levels from the player go unchanged to onTalkVolume.
        CameraPlayerRecordVolumeListener recordVolumeListener = new CameraPlayerRecordVolumeListener() {
            @Override
            public void onCameraPlayerRecordvolume(int volume) {
                volumeListener.onTalkVolume(volume);
            }
        };
        // Any talkType other than 1, not only 2, takes the VQE path.
        if (talkType == 1) {
            cameraPlayer.startvoicetalk(device(listener), recordVolumeListener);
        } else {
            cameraPlayer.startVoiceTalkForVQE(device(listener), recordVolumeListener);
        }
    }

    public void stopVoiceTalk(FenrofenDeviceListener listener) {
        cameraPlayer.stopvoicetalk(device(listener));
    }

    /**
     * Plays the camera's SD card from time (yyyyMMddHHmmss) on the stream videoId.
     */
    public void startPlaybackSDCard(PPSGLSurfaceView view, int videoId, String time, FenrofenDeviceListener listener, FenrofenDeviceVideoStopListener stopListener) {
        // The player's own argument order differs: the time comes before the listeners, and
        // videoId comes last.
        cameraPlayer.startPlaybackSd(view, time, device(listener), videoStop(stopListener), videoId);
    }

    public void stopPlaybackSDCard(FenrofenDeviceListener listener) {
        cameraPlayer.stopPlaybackSd(device(listener));
    }

    public void pausePlaybackSDCard(FenrofenDeviceListener listener) {
        // Pause and resume send no time, no extra listener and false.
        cameraPlayer.sendPlaybackCmd(CameraPlayer.SD_PLAYBACK_PASUE, null, device(listener), null, false);
    }

    public void resumePlaybackSDCard(FenrofenDeviceListener listener) {
        cameraPlayer.sendPlaybackCmd(CameraPlayer.SD_PLAYBACK_RESUME, null, device(listener), null, false);
    }

    /**
     * Moves the playback to time (yyyyMMddHHmmss); seekListener hears when it is there.
     */
    public void seekPlaybackSDCard(String time, FenrofenDeviceListener listener, FenrofenDeviceVideoSeekListener seekListener) {
        // The field is static, so the latest seek on any controller decides who hears the next
        // completion.
        videoSeekListener = seekListener;
        cameraPlayer.sendPlaybackCmd(CameraPlayer.SD_PLAYBACK_SEEK, time, device(listener), new SeekDnsAuthenticator(0), false);
    }

    /**
     * Called from within the package when a seek completes, and does nothing if no seek has set a
     * listener. The listener is never cleared in this class, so it also hears later completions.
     */
    static void handleVideoSeek() {
        if (videoSeekListener != null) {
            videoSeekListener.onVideoSeek();
        }
    }

    /** A seek that no listener of the app waits for. */
    static void handlePlayerSeek() {
        // Only logs.
        Logger.i(TAG, "playback seek done");
    }

    /**
     * The time of the playback, in seconds, on the camera's clock (eight hours ahead).
     */
    public int getPlaybackTime() {
        return cameraPlayer.getPlaybackTime();
    }

    /**
     * direction: "up", "down", "left" or "right"; the camera turns until stopPTZControl.
     */
    public void startPTZControl(String direction) {
        int code;
        switch (direction) {
            // Example: "left" maps to code 2, so code < 2 is false and the speed is 80; "up" maps
            // to 0 and runs at 20.
            case "up":
                code = 0;
                break;
            case "down":
                code = 1;
                break;
            case "left":
                code = 2;
                break;
            case "right":
                code = 3;
                break;
            // Any other string returns without a call, so the match is case-sensitive ("Up" does
            // nothing); a null direction throws a NullPointerException from the String switch.
            default:
                return;
        }
        // pan at 80, tilt at 20, the speeds of the IoT path
        cameraPlayer.startptz(code, 0, code < 2 ? 20 : 80, LOG);
    }

    public void stopPTZControl() {
        // Results of stopptz, like those of startptz, only reach the log.
        cameraPlayer.stopptz(LOG);
    }

    public void moveVideo(float moveX, float moveY) {
        // The player's current play mode is passed with the offsets, so the call follows live or
        // playback as the player is set.
        cameraPlayer.move2(moveX, moveY, cameraPlayer.getPlayMode());
    }

    public void zoomVideo(float scale) {
        cameraPlayer.zoom2(scale, cameraPlayer.getPlayMode());
    }

    /**
     * The days of the month with recordings on the camera's SD card.
     */
    public void getPlaybackVideoDaysInMonth(int year, int month, int type, final IPlaybackDaysCallback callback) {
        // The reply is a JSON array of day numbers, so [3,14] gives days 3 and 14. A reply that
        // does not parse goes to onFailed as its raw text, and type is passed to the player last.
        cameraPlayer.searchPlaybackListOnMonth(year, month, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String result) {
                try {
                    BaseJSONArray json = new BaseJSONArray(result);
                    ArrayList<Integer> days = new ArrayList<>();
                    for (int i = 0; i < json.length(); i++) {
                        days.add(json.getInt(i));
                    }
                    callback.onSuccess(days);
                } catch (JSONException e) {
                    callback.onFailed(result);
                }
            }

            @Override
            public void PPFailureError(String error) {
                callback.onFailed(error);
            }
        }, type);
    }

    /**
     * The recordings of a day on the camera's SD card: a JSON array of "HHmmss-HHmmss", as
     * FenrofenDeviceUtil.getSDCardVideoRecords reads it.
     */
    public void getPlaybackVideoTimesInDay(int year, int month, int day, int type, FenrofenDeviceListener listener) {
        // The listener receives the raw array text without any parsing here.
        cameraPlayer.searchPlaybackListOnday(year, month, day, device(listener), type);
    }

    public void getDeviceParams(final IGetDeviceParamsCallback callback) {
        // A GET whose body holds only action and deviceurl; fastjson maps the whole reply onto
        // DeviceParams by key name.
        request("GET", SETTINGS_URL, null, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String result) {
                callback.onSuccess(JSON.parseObject(result, DeviceParams.class));
            }

            @Override
            public void PPFailureError(String error) {
                callback.onFailed(code(error), error);
            }
        });
    }

    public void getWifiStrength(IGetDeviceParamsCallback callback) {
        // Same request and callback as getDeviceParams, and the caller reads the field it needs
        // from DeviceParams.
        getDeviceParams(callback);
    }

    public void getTemperatureHumidity(final IRefreshTempAndHumCallback callback) {
        cameraPlayer.getTemperatureHumidity(new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String result) {
                try {
                    BaseJSONObject json = new BaseJSONObject(result);
                    callback.onSuccess(json.optInt("temperature"), json.optInt("humidity"));
                } catch (JSONException e) {
                    // A reply that does not parse reports PPSPLAYER_REQUEST_FAILED with the raw
                    // text, the same code code() gives a failed request.
                    callback.onFailed(CameraPlayer.PPSPLAYER_REQUEST_FAILED, result);
                }
            }

            @Override
            public void PPFailureError(String error) {
                callback.onFailed(code(error), error);
            }
        });
    }

    /**
     * The first card of the camera's storage list; capacities in MB.
     */
    public void getSDCardInfo(final ISDCardInfoCallback callback) {
        cameraPlayer.getdeviceparams(CameraPlayer.GET_PPS_DEVICE_SD_INFO, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String result) {
                try {
                    // When card is null, as the check below allows, the callback still gets an
                    // SDCardInfo with nothing set.
                    BaseJSONObject card = new BaseJSONArray(result).optBaseJSONObject(0);
                    SDCardInfo info = new SDCardInfo();
                    if (card != null) {
                        info.setSdStatus(card.optInt("status"));
                        // Capacities are turned into strings, so total_space 30000 becomes
                        // "30000".
                        info.setSdCapacity(String.valueOf(card.optInt("total_space")));
                        info.setSdRemainingCapacity(String.valueOf(card.optInt("free_space")));
                    }
                    callback.onSuccess(info);
                } catch (JSONException e) {
                    callback.onFailed(CameraPlayer.PPSPLAYER_REQUEST_FAILED, result);
                }
            }

            @Override
            public void PPFailureError(String error) {
                callback.onFailed(code(error), error);
            }
        });
    }

    public void startSDCardFormat(final ISDCardFormatCallback callback) {
        // The format command carries an empty JSON object, and success comes with no percentage;
        // getSDCardFormatPercent reads that.
        cameraPlayer.setdeviceparams(CameraPlayer.SET_PPS_DEVICE_FORAMT, "{}", new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String result) {
                callback.onSuccess();
            }

            @Override
            public void PPFailureError(String error) {
                callback.onFailed(code(error), error);
            }
        });
    }

    public void getSDCardFormatPercent(final ISDCardFormatPercentCallback callback) {
        // Method references fit the callback's two methods to the private interfaces that percent
        // takes.
        cameraPlayer.getdeviceparams(CameraPlayer.GET_PPS_DEVICE_FORMAT_PERCENT, percent(callback::onSuccess, callback::onFailed));
    }

    public void getDeviceUpgradePercent(final IDeviceUpgradePercentCallback callback) {
        // Same helper as the format percentage, with the upgrade command in place of the format
        // one.
        cameraPlayer.getdeviceparams(CameraPlayer.GET_PPS_DEVICE_UPGRADE_PERCENT, percent(callback::onSuccess, callback::onFailed));
    }

    /**
     * The camera fetches the firmware at url; md5 names the image. Success means that the camera
     * took the upgrade: its progress is getDeviceUpgradePercent's, as the screen asks for it.
     */
    public void startDeviceUpgrade(String url, String md5, final IDeviceUpgradeCallback callback) {
        BaseJSONObject params = new BaseJSONObject();
        params.put("upgradeurl", url);
        // The md5 goes to the camera under the key firmwareversion.
        params.put("firmwareversion", md5);
        cameraPlayer.setdeviceparams(CameraPlayer.SET_PPS_DEVICE_UPGRADE, params.toString(), new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String result) {
                callback.onSuccess();
            }

            @Override
            public void PPFailureError(String error) {
                callback.onFailed(code(error), error);
            }
        });
    }

    public void getMusicVolume(final IGetMusicVolumeCallback callback) {
        request("GET", MUSIC_VOLUME_URL, null, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String result) {
                // fastjson's getIntValue gives 0 when the volume key is missing.
                callback.onSuccess(JSON.parseObject(result).getIntValue("volume"));
            }

            @Override
            public void PPFailureError(String error) {
                callback.onFailed(code(error), error);
            }
        });
    }

    public void setMusicVolume(int volume, ISetDeviceParamsCallback callback) {
        // The write uses the player's own music-volume call, not the local API that getMusicVolume
        // reads.
        cameraPlayer.setDeviceSongVolume(volume, set(callback));
    }

    public void getPlayMusicStatus(final IRefreshMusicStatusCallback callback) {
        request("GET", MUSIC_STATE_URL, null, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String result) {
                try {
                    BaseJSONObject json = new BaseJSONObject(result);
                    // A missing current_musicID gives "", and the play_list value is handed to
                    // JsonUtil.getSongList as optBaseJSONArray returns it.
                    callback.onSuccess(json.optString("current_musicID", ""), json.optBoolean("is_playing"),
                            JsonUtil.getSongList(json.optBaseJSONArray("play_list")));
                } catch (JSONException e) {
                    callback.onFailed(CameraPlayer.PPSPLAYER_REQUEST_FAILED, result);
                }
            }

            @Override
            public void PPFailureError(String error) {
                callback.onFailed(code(error), error);
            }
        });
    }

    public void playMusic(String musicID, IControlMusicCallback callback) {
        // On success the callback gets musicID back, through the non-null branch of music.
        cameraPlayer.continueMusicPlay(musicID, music(musicID, callback));
    }

    public void switchMusic(int musicID, IControlMusicCallback callback) {
        // The int id is sent as its decimal string, so 7 becomes "7".
        playMusic(String.valueOf(musicID), callback);
    }

    public void pauseMusic(IControlMusicCallback callback) {
        // A null id makes music call the callback's plain onSuccess.
        cameraPlayer.pauseMusicPlay(music(null, callback));
    }

    public void setMusicPlayMode(String mode, IControlMusicCallback callback) {
        cameraPlayer.changePlaySongMode(mode, music(null, callback));
    }

    /**
     * direction 0 plays the previous track, any other the next; the callback gets the track.
     */
    public void playTrack(int direction, final IControlMusicCallback callback) {
        // Its queryMusicId carries the track the camera reports after the skip.
        camera.player.listener.MusicIdListener listener = new camera.player.listener.MusicIdListener() {
            @Override
            public void queryMusicId(String musicId) {
                callback.onSuccess(musicId);
            }

            @Override
            public void PPFailureError(String error) {
                callback.onFailed(code(error), error);
            }
        };
        // Only 0 selects the previous track; -1 or 2 both play the next one.
        if (direction == 0) {
            cameraPlayer.playLastSong(listener);
        } else {
            cameraPlayer.playNextSong(listener);
        }
    }

    public void unlockBattery(ISetDeviceParamsCallback callback) {
        cameraPlayer.setBatteryUnlock(set(callback));
    }

    /**
     * Pairs the camera with a wireless chime; the result is the camera's answer.
     */
    public void bindWirelessChime(final IBaseResult result) {
        BaseJSONObject chime = new BaseJSONObject();
        chime.put("bind", 1);
        // A POST with bind 1 whose raw answer text goes to result.onSuccess, and whose raw error
        // goes to result.onError.
        request("POST", DEVICE_URL + "/devices/wireless_chime", chime, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String answer) {
                result.onSuccess(answer);
            }

            @Override
            public void PPFailureError(String error) {
                result.onError(error);
            }
        });
    }

    public void unbindWirelessChime(ISetDeviceParamsCallback callback) {
        BaseJSONObject chime = new BaseJSONObject();
        chime.put("bind", 0);
        // Unbinding is the same POST with bind 0, but only success or a failure code reaches the
        // callback.
        request("POST", DEVICE_URL + "/devices/wireless_chime", chime, set(callback));
    }

    public void setAlarmArea(RoiInfo roiInfo, ISetDeviceParamsCallback callback) {
        BaseJSONObject roi = new BaseJSONObject();
        roi.put("enable", roiInfo.getEnable());
        roi.put("width", roiInfo.getWidth());
        roi.put("height", roiInfo.getHeight());
        roi.put("bitmap", roiInfo.getBitmap());
        // The whole region goes under the single key roiInfo, with its enable, width, height and
        // bitmap sent together.
        setSettings(callback, "roiInfo", roi);
    }

    public void setAlarmFrequency(int frequency, ISetDeviceParamsCallback callback) {
        setSettings(callback, "alarmFrequency", frequency);
    }

    public void setAlarmTimes(String planList, ISetDeviceParamsCallback callback) {
        setSettings(callback, "alarmPlanList", planList);
    }

    public void setCloudUploadEnable(int value, ISetDeviceParamsCallback callback) {
        setSettings(callback, "cloudUploadEnable", value);
    }

    public void setCryDetection(int enable, ISetDeviceParamsCallback callback) {
        setSettings(callback, "cryDetEnable", enable);
    }

    public void setDayNightMode(int mode, ISetDeviceParamsCallback callback) {
        setSettings(callback, "dayNightMode", mode);
    }

    public void setFlightBrightness(int brightness, ISetDeviceParamsCallback callback) {
        // Each flight setter posts a flightParams object holding only its own keys. For example,
        // setFlightBrightness(60) posts
        // {"flightParams":{"brightness":60},"action":"POST","deviceurl":...}.
        setSettings(callback, "flightParams", flight("brightness", brightness));
    }

    public void setFlightLightStatus(int status, ISetDeviceParamsCallback callback) {
        setSettings(callback, "flightParams", flight("lightStatus", status));
    }

    public void setFlightSchedule(int enable, String startTime, String endTime, ISetDeviceParamsCallback callback) {
        // The schedule sends its three keys in one flightParams object.
        BaseJSONObject flight = flight("scheduleEnable", enable);
        flight.put("scheduleFrom", startTime);
        flight.put("scheduleTo", endTime);
        setSettings(callback, "flightParams", flight);
    }

    public void setFlightPirEnable(int enable, ISetDeviceParamsCallback callback) {
        setSettings(callback, "flightParams", flight("pirEnable", enable));
    }

    public void setFlightPirDuration(int seconds, ISetDeviceParamsCallback callback) {
        setSettings(callback, "flightParams", flight("pirDuration", seconds));
    }

    public void setFlightSirenEnable(int enable, ISetDeviceParamsCallback callback) {
        setSettings(callback, "flightParams", flight("sirenEnable", enable));
    }

    public void setSoundLightEnable(int enable, ISetDeviceParamsCallback callback) {
        setSettings(callback, "soundLightEnable", enable);
    }

    public void setSoundLightType(int type, ISetDeviceParamsCallback callback) {
        setSettings(callback, "soundLightType", type);
    }

    public void setHumanDetection(int enable, int frameEnable, ISetDeviceParamsCallback callback) {
        // Both keys travel in one write, so the camera gets them in a single request.
        setSettings(callback, "humanDetEnable", enable, "humanFrameEnable", frameEnable);
    }

    public void setHumanDetectionDay(int value, ISetDeviceParamsCallback callback) {
        setSettings(callback, "humanDetDayEnable", value);
    }

    public void setHumanDetectionNight(int value, ISetDeviceParamsCallback callback) {
        setSettings(callback, "humanDetNightEnable", value);
    }

    public void setHumanTrack(int value, ISetDeviceParamsCallback callback) {
        setSettings(callback, "humanTrackEnable", value);
    }

    public void setLedEnable(int value, ISetDeviceParamsCallback callback) {
        setSettings(callback, "ledEnable", value);
    }

    public void setMirror(int mirror, ISetDeviceParamsCallback callback) {
        setSettings(callback, "mirrorEnable", mirror);
    }

    public void setMotionDetection(int enable, int sensitivity, ISetDeviceParamsCallback callback) {
        setSettings(callback, "motionDetEnable", enable, "motionDetSensitivity", sensitivity);
    }

    public void setOnvif(int enable, String password, ISetDeviceParamsCallback callback) {
        // The ONVIF password is placed in the settings body as given.
        setSettings(callback, "onvifEnable", enable, "onvifPwd", password);
    }

    public void setPirDetection(int enable, int sensitivity, ISetDeviceParamsCallback callback) {
        setSettings(callback, "pirDetEnable", enable, "pirDetSensitivity", sensitivity);
    }

    /**
     * enable is the recording type, as FenrofenUser keeps it; duration in seconds.
     */
    public void setPlaybackRecordVideo(int enable, int duration, ISetDeviceParamsCallback callback) {
        setSettings(callback, "sdRecordType", enable, "sdRecordDuration", duration);
    }

    public void setSleepMode(int sleepMode, ISetDeviceParamsCallback callback) {
        setSettings(callback, "sleepMode", sleepMode);
    }

    public void setSleepModeTimes(String sleepTimes, ISetDeviceParamsCallback callback) {
        setSettings(callback, "sleepTimeList", sleepTimes);
    }

    public void setSoundDetection(int enable, int sensitivity, ISetDeviceParamsCallback callback) {
        setSettings(callback, "soundDetEnable", enable, "soundDetSensitivity", sensitivity);
    }

    public void setSpeakVolume(int volume, ISetDeviceParamsCallback callback) {
        setSettings(callback, "speakVolume", volume);
    }

    /**
     * enable 1 encodes the video in H.265.
     */
    public void setVideoEncoding(int enable, ISetDeviceParamsCallback callback) {
        setSettings(callback, "h265Enable", enable);
    }

    public void setMechanicalChimeEnable(int state, ISetDeviceParamsCallback callback) {
        setSettings(callback, "mechanicalChimeEnable", state);
    }

    public void setWirelessChimeEnable(int state, ISetDeviceParamsCallback callback) {
        setSettings(callback, "wirelessChimeEnable", state);
    }

    public void setWirelessChimeSelectSong(String songId, ISetDeviceParamsCallback callback) {
        setSettings(callback, "wirelessChimeSelectSong", songId);
    }

    public void setWirelessChimeVolume(int volume, ISetDeviceParamsCallback callback) {
        setSettings(callback, "wirelessChimeVolume", volume);
    }

    /**
     * Writes name/value pairs into the camera's settings.
     */
    private void setSettings(ISetDeviceParamsCallback callback, Object... namesAndValues) {
        // The arguments must alternate a String name and a value, in an even count. An odd count
        // throws ArrayIndexOutOfBoundsException at the last name, and a non-String name throws
        // ClassCastException. For example, ("motionDetEnable",1,"motionDetSensitivity",3) gives
        // {"motionDetEnable":1,"motionDetSensitivity":3}.
        BaseJSONObject settings = new BaseJSONObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            settings.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        request("POST", SETTINGS_URL, settings, set(callback));
    }

    /**
     * Builds a one-key object for the flightParams setters.
     */
    private static BaseJSONObject flight(String name, int value) {
        BaseJSONObject flight = new BaseJSONObject();
        flight.put(name, value);
        return flight;
    }

    /**
     * A request to the camera's local API: action and url with the fields of body.
     */
    private void request(String action, String url, BaseJSONObject body, CameraPlayerListener listener) {
        // A given body is modified in place: it gains action and deviceurl, and any keys of those
        // names already in it are replaced.
        BaseJSONObject json = body == null ? new BaseJSONObject() : body;
        json.put("action", action);
        json.put("deviceurl", url);
        // The player receives the whole request as one JSON string.
        cameraPlayer.commondeviceparams2(json.toString(), listener);
    }

    /**
     * The code of a player's answer ({"code": ..., "msg": ...}), or a request failure.
     */
    private static int code(String error) {
        // {"code":-5,"msg":"..."} gives -5. A reply without a code, a non-JSON string or null
        // gives PPSPLAYER_REQUEST_FAILED.
        try {
            return new BaseJSONObject(error).optInt("code", CameraPlayer.PPSPLAYER_REQUEST_FAILED);
        } catch (JSONException | NullPointerException e) {
            return CameraPlayer.PPSPLAYER_REQUEST_FAILED;
        }
    }

    /**
     * Passes answer and error text unchanged to the app's listener, which is called without a null
     * check.
     */
    private static CameraPlayerListener device(final FenrofenDeviceListener listener) {
        return new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void PPFailureError(String error) {
                listener.onFailed(error);
            }
        };
    }

    /**
     * The close reason is passed unchanged.
     */
    private static CameraPlayerVideoStopListener videoStop(final FenrofenDeviceVideoStopListener listener) {
        return new CameraPlayerVideoStopListener() {
            @Override
            public void onCameraPlayerVideoClosed(int reason) {
                listener.onVideoClosed(reason);
            }
        };
    }

    /**
     * The answer text is dropped, and only the failure side carries a code and message.
     */
    private static CameraPlayerListener set(final ISetDeviceParamsCallback callback) {
        return new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String result) {
                callback.onSuccess();
            }

            @Override
            public void PPFailureError(String error) {
                callback.onFailed(code(error), error);
            }
        };
    }

    /**
     * The callback gets the track acted on: musicID, or none.
     */
    private static CameraPlayerListener music(final String musicID, final IControlMusicCallback callback) {
        // musicID decides which onSuccess overload runs: the plain one for null, the one with the
        // id otherwise.
        return new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String result) {
                if (musicID == null) {
                    callback.onSuccess();
                } else {
                    callback.onSuccess(musicID);
                }
            }

            @Override
            public void PPFailureError(String error) {
                callback.onFailed(code(error), error);
            }
        };
    }

    /**
     * With PercentError, this lets percent take the methods of both percent callbacks through
     * method references.
     */
    private interface PercentResult {
        void onSuccess(int percent);
    }

    private interface PercentError {
        void onFailed(int errorCode, String errorMsg);
    }

    private static CameraPlayerListener percent(final PercentResult result, final PercentError error) {
        return new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String answer) {
                // fastjson's getIntValue gives 0 when the percent key is missing.
                result.onSuccess(JSON.parseObject(answer).getIntValue("percent"));
            }

            @Override
            public void PPFailureError(String answer) {
                error.onFailed(code(answer), answer);
            }
        };
    }

    /**
     * One shared, stateless listener, used where only a log of the answer is kept, as for the PTZ
     * calls.
     */
    private static final CameraPlayerListener LOG = new CameraPlayerListener() {
        @Override
        public void PPSuccessHandler(String result) {
            Logger.i(TAG, result);
        }

        @Override
        public void PPFailureError(String error) {
            Logger.e(TAG, error);
        }
    };
}
