package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback2.CommonParams;
import com.fenrofen.sdk.callback2.StringRequestCallback;
import com.fenrofen.sdk.callback2.request.HttpRequest;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.SdkUtils;

/**
 * Each setter has two paths. When isIothub() is true, the setting goes to the server as a
 * model-set request keyed by the camera's serial number. Otherwise it goes through the local
 * FenrofenDeviceController. On either path, the cached mDeviceParams copy changes only after the
 * caller has been told the write succeeded.
 */
public class FenrofenUser {
    private CameraInfo cameraInfo;
    private DeviceParams mDeviceParams;
    private FenrofenDeviceController controller;


    /**
     * Stores the new mirror value in mDeviceParams only after the write succeeds, so a failed call
     * leaves the cached value as it was.
     */
    public void  setMirror(final int mirror, final ISetDeviceParamsCallback callback) {
        // cameraInfo must be set before this branch runs, because getSnNum() is called on it
        // without a null check.
        if (isIothub()) {
            UserRequestManager instance = UserRequestManager.getInstance();
            String snNum = cameraInfo.getSnNum();
            IStringResultCallback resultCallback = new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    // mDeviceParams may not have been loaded yet. In that case the write still
                    // counts as a success, and no cache is updated.
                    if (mDeviceParams != null) {
                        mDeviceParams.setMirrorEnable(mirror);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    callback.onFailed(code, message);
                }
            };
            CommonParams params = com.amazonaws.auth.a_2.i(instance, 2);
            BaseJSONObject object = new BaseJSONObject();
            // Property keys are numeric strings, and the same keys must be used wherever these
            // values are read back. Each setter's request object holds only the keys that setter
            // changes.
            object.put("102", mirror);
            params.put("", object.toString());
            StringBuilder builder = com.amazonaws.auth.a_2.p(object, new StringBuilder("--->setRotateEnable: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            // The serial number is put into the query string through a %s format, so it is sent
            // exactly as getSnNum() returns it.
            HttpRequest request = RequestUrlHelper.formatRequest("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, builder);
            ((HttpRequest) ((HttpRequest) ((HttpRequest) com.amazonaws.auth.a_2.j(instance, com.amazonaws.auth.a_2.t(2), request))
                    .params(params.toMap(), new boolean[0])).tag(this))
                    .execute(new StringRequestCallback(new StringCallbackDispatcher(7, resultCallback)));
        } else {
            // Off the iothub path, a missing controller is reported at once as error 101 and no
            // request is sent. The caller still gets exactly one callback.
            if (null == controller) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setMirror(mirror, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setMirrorEnable(mirror);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String error) {
                    callback.onFailed(errorCode, error);
                }
            });
        }
    }


    /**
     * Enable and sensitivity are sent in a single request, so on success both cached fields are
     * updated together.
     */
    public void setMotionDetection(final int enable, final int sense, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager instance = UserRequestManager.getInstance();
            String snNum = cameraInfo.getSnNum();
            IStringResultCallback resultCallback = new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.setMotionDetEnable(enable);
                        mDeviceParams.setMotionDetSensitivity(sense);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    callback.onFailed(code, message);
                }
            };
            CommonParams params = com.amazonaws.auth.a_2.i(instance, 2);
            BaseJSONObject object = new BaseJSONObject();
            object.put("106", enable);
            object.put("107", sense);
            params.put("", object.toString());
            StringBuilder builder = com.amazonaws.auth.a_2.p(object, new StringBuilder("--->setMotionDetection: "),
                    "tag").append(FenrofenSmartSdk.apiServer);
            HttpRequest request = RequestUrlHelper.formatRequest("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, builder);
            ((HttpRequest) ((HttpRequest) ((HttpRequest) com.amazonaws.auth.a_2.j(instance, com.amazonaws.auth.a_2.t(2), request))
                    .params(params.toMap(), new boolean[0])).tag(this))
                    .execute(new StringRequestCallback(new StringCallbackDispatcher(6, resultCallback)));
        } else {
            if (null == controller) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setMotionDetection(enable, sense, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setMotionDetEnable(enable);
                        mDeviceParams.setMotionDetSensitivity(sense);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String error) {
                    callback.onFailed(errorCode, error);
                }
            });
        }
    }


    /**
     * mode is a numeric string. The iothub path passes it through Integer.valueOf, so a
     * non-numeric value such as "a" throws NumberFormatException before any request goes out. The
     * controller path takes the string as it is.
     */
    public void setMusicPlayMode(final String mode, final IControlMusicCallback mIControlMusicCallback) {
        if (isIothub()) {
            // The success result string is dropped, and the caller only learns that the call
            // succeeded. This setter has no cached field to update.
            UserRequestManager.getInstance().setMusicPlayMode(cameraInfo.getSnNum(), Integer.valueOf(mode), this, new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    mIControlMusicCallback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    mIControlMusicCallback.onFailed(code, message);
                }
            });
        } else {
            if (null == controller) {
                mIControlMusicCallback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            // The caller's callback goes straight to the controller, so whatever the controller
            // reports reaches the caller unchanged.
            controller.setMusicPlayMode(mode, mIControlMusicCallback);
        }
    }


    /**
     * Neither path stores the volume in mDeviceParams. Only the callback learns the outcome.
     */
    public void setMusicVolume(final int volume, final ISetDeviceParamsCallback mControlMusicCallback) {
        if (isIothub()) {
            UserRequestManager.getInstance().setMusicVolume(cameraInfo.getSnNum(), volume, this, new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    mControlMusicCallback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    mControlMusicCallback.onFailed(code, message);
                }
            });
        } else {
            if (null == controller) {
                mControlMusicCallback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setMusicVolume(volume, mControlMusicCallback);
        }
    }


    /**
     * The password is passed through BaseUtils.getEncodedString before it goes into the request.
     * The cached mDeviceParams keeps pwd as the caller gave it.
     */
    public void setOnvif(final int enable, final String pwd, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager instance = UserRequestManager.getInstance();
            String snNum = cameraInfo.getSnNum();
            IStringResultCallback resultCallback = new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.setOnvifEnable(enable);
                        mDeviceParams.setOnvifPwd(pwd);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    callback.onFailed(code, message);
                }
            };
            CommonParams params = com.amazonaws.auth.a_2.i(instance, 2);
            BaseJSONObject object = new BaseJSONObject();
            object.put("121", enable);
            // Only the value in the request is encoded. Code that reads the ONVIF password back
            // from mDeviceParams gets the caller's original string.
            object.put("122", BaseUtils.getEncodedString(pwd));
            params.put("", object.toString());
            StringBuilder builder = com.amazonaws.auth.a_2.p(object, new StringBuilder("--->setOnvif: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            HttpRequest request = RequestUrlHelper.formatRequest("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, builder);
            ((HttpRequest) ((HttpRequest) ((HttpRequest) com.amazonaws.auth.a_2.j(instance, com.amazonaws.auth.a_2.t(2), request))
                    .params(params.toMap(), new boolean[0])).tag(this))
                    .execute(new StringRequestCallback(new StringCallbackDispatcher(12, resultCallback)));
        } else {
            if (null == controller) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setOnvif(enable, pwd, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setOnvifEnable(enable);
                        mDeviceParams.setOnvifPwd(pwd);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String error) {
                    callback.onFailed(errorCode, error);
                }
            });
        }
    }


    /**
     * Both paths update the same two cached fields, so PIR state stays the same whichever path
     * sent it.
     */
    public void setPirDetection(final int enable, final int sense, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager.getInstance().setPirDetection(cameraInfo.getSnNum(), enable, sense, this, new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.setPirDetEnable(enable);
                        mDeviceParams.setPirDetSensitivity(sense);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    callback.onFailed(code, message);
                }
            });
        } else {
            if (null == controller) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setPirDetection(enable, sense, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setPirDetEnable(enable);
                        mDeviceParams.setPirDetSensitivity(sense);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String error) {
                    callback.onFailed(errorCode, error);
                }
            });
        }
    }


    /**
     * The request carries duration after conversion by JsonUtil.sdRecordDurationToIot, but the
     * cache stores the caller's unconverted duration. Compare cached values in caller units, not
     * wire units.
     */
    public void setPlaybackRecordVideo(final int enable, final int duration, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager instance = UserRequestManager.getInstance();
            String snNum = cameraInfo.getSnNum();
            IStringResultCallback resultCallback = new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        // The enable argument is stored as the SD record type.
                        mDeviceParams.setSdRecordType(enable);
                        mDeviceParams.setSdRecordDuration(duration);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    callback.onFailed(code, message);
                }
            };
            CommonParams params = com.amazonaws.auth.a_2.i(instance, 2);
            BaseJSONObject object = new BaseJSONObject();
            object.put("104", enable);
            object.put("105", JsonUtil.sdRecordDurationToIot(duration));
            params.put("", object.toString());
            StringBuilder builder = com.amazonaws.auth.a_2.p(object, new StringBuilder("--->setPlaybackRecordVideo: "),
                    "tag").append(FenrofenSmartSdk.apiServer);
            HttpRequest request = RequestUrlHelper.formatRequest("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, builder);
            ((HttpRequest) ((HttpRequest) ((HttpRequest) com.amazonaws.auth.a_2.j(instance, com.amazonaws.auth.a_2.t(2), request))
                    .params(params.toMap(), new boolean[0])).tag(this))
                    .execute(new StringRequestCallback(new StringCallbackRelay(8, resultCallback)));
        } else {
            if (null == controller) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setPlaybackRecordVideo(enable, duration, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setSdRecordType(enable);
                        mDeviceParams.setSdRecordDuration(duration);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String error) {
                    callback.onFailed(errorCode, error);
                }
            });
        }
    }


    /**
     * This setter never checks isIothub(). It always posts soundFlag as a form parameter to the
     * fixed updateSoundFlag action path and sends the headers SdkUtils builds for that path.
     */
    public void setPushSound(int soundFlag, final IStringResultCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        // soundFlag is sent as its decimal string. For example, 1 is sent as "1".
        params.put("soundFlag", String.valueOf(soundFlag));
        ((HttpRequest) ((HttpRequest) ((HttpRequest) RequestUrlHelper.appendRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/updateSoundFlag.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/updateSoundFlag.action"))).params(params.toMap(), new boolean[0])).tag(this))
                .execute(new StringRequestCallback(new StringResultDispatcher(instance, callback, 18)));
    }


    /**
     * The record switch is sent as 1 for true and 0 for false. The target serial number is the sn
     * argument, not cameraInfo.
     */
    public void setRecordSwitch(final String sn, final boolean on, final IStringResultCallback callback) {
        UserRequestManager.getInstance().setIotParam(sn, "140", on ? 1 : 0, this, callback);
    }


    /**
     * This works on any serial number and any request tag given by the caller, and it never
     * touches mDeviceParams. Callers that keep a cache must update it themselves from the result.
     */
    public void setSdRecordType(final String sn, final int flag, Object tag, final IStringResultCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        CommonParams params = com.amazonaws.auth.a_2.i(instance, 2);
        BaseJSONObject object = new BaseJSONObject();
        object.put("104", flag);
        params.put("", object.toString());
        StringBuilder builder = com.amazonaws.auth.a_2.p(object, new StringBuilder("--->setSdRecordType: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        HttpRequest request = RequestUrlHelper.formatRequest("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        ((HttpRequest) ((HttpRequest) ((HttpRequest) com.amazonaws.auth.a_2.j(instance, com.amazonaws.auth.a_2.t(2), request))
                .params(params.toMap(), new boolean[0])).tag(tag))
                .execute(new StringRequestCallback(new StringCallbackDispatcher(25, callback)));
    }


    /**
     * This hands the request to UserRequestManager with the caller's sn and tag. It has no
     * controller path and makes no cache update.
     */
    public void setSleepMode(String sn, int status, final Object tag, final IStringResultCallback callback) {
        UserRequestManager.getInstance().setSleepMode(sn, status, tag, callback);
    }


    /**
     * sleepTimes is sent as a single string value and cached as the same string. It is not parsed
     * or checked here.
     */
    public void setSleepModeTimes(final String sleepTimes, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager instance = UserRequestManager.getInstance();
            String snNum = cameraInfo.getSnNum();
            IStringResultCallback resultCallback = new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.setSleepTimeList(sleepTimes);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    callback.onFailed(code, message);
                }
            };
            CommonParams params = com.amazonaws.auth.a_2.i(instance, 2);
            BaseJSONObject object = new BaseJSONObject();
            object.put("119", sleepTimes);
            params.put("", object.toString());
            // The "--->" text starts the logged description of the request. It does not go into
            // the request itself.
            StringBuilder builder = com.amazonaws.auth.a_2.p(object, new StringBuilder("--->setSleepTimeList: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            HttpRequest request = RequestUrlHelper.formatRequest("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, builder);
            ((HttpRequest) ((HttpRequest) ((HttpRequest) com.amazonaws.auth.a_2.j(instance, com.amazonaws.auth.a_2.t(2), request))
                    .params(params.toMap(), new boolean[0])).tag(this))
                    .execute(new StringRequestCallback(new StringCallbackDispatcher(29, resultCallback)));
        } else {
            if (null == controller) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setSleepModeTimes(sleepTimes, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setSleepTimeList(sleepTimes);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String error) {
                    callback.onFailed(errorCode, error);
                }
            });
        }
    }


    /**
     * The interval is written to mDeviceParams before the caller is told of success, so the caller
     * sees the new value in the cache when its callback runs.
     */
    public void setSnoozeInterval(String sn, final int interval, final IStringResultCallback callback) {
        UserRequestManager.getInstance().setIotParam(sn, "136", interval, this, new IStringResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The cache is updated only in onSuccess. After an error, the earlier interval
                // stays in place.
                mDeviceParams.setSnoozeInterval(interval);
                // The server's result string is passed on to the caller unchanged.
                callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }


    /**
     * Enable and sensitivity are written as two keys in one request, so the device gets both or
     * neither.
     */
    public void setSoundDetection(final int enable, final int sense, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager instance = UserRequestManager.getInstance();
            String snNum = cameraInfo.getSnNum();
            IStringResultCallback resultCallback = new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.setSoundDetEnable(enable);
                        mDeviceParams.setSoundDetSensitivity(sense);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    callback.onFailed(code, message);
                }
            };
            CommonParams params = com.amazonaws.auth.a_2.i(instance, 2);
            BaseJSONObject object = new BaseJSONObject();
            object.put("109", enable);
            object.put("110", sense);
            params.put("", object.toString());
            StringBuilder builder = com.amazonaws.auth.a_2.p(object, new StringBuilder("--->setSoundDetection: "),
                    "tag").append(FenrofenSmartSdk.apiServer);
            HttpRequest request = RequestUrlHelper.formatRequest("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, builder);
            ((HttpRequest) ((HttpRequest) ((HttpRequest) com.amazonaws.auth.a_2.j(instance, com.amazonaws.auth.a_2.t(2), request))
                    .params(params.toMap(), new boolean[0])).tag(this))
                    .execute(new StringRequestCallback(new StringCallbackRelay(1, resultCallback)));
        } else {
            if (null == controller) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setSoundDetection(enable, sense, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setSoundDetEnable(enable);
                        mDeviceParams.setSoundDetSensitivity(sense);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String error) {
                    callback.onFailed(errorCode, error);
                }
            });
        }
    }


    /**
     * The volume is cached only on success, on either path.
     */
    public void setSpeakVolume(final int volume, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager.getInstance().setSpeakVolume(cameraInfo.getSnNum(), volume, this, new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.setSpeakVolume(volume);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    callback.onFailed(code, message);
                }
            });
        } else {
            if (null == controller) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setSpeakVolume(volume, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setSpeakVolume(volume);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String error) {
                    callback.onFailed(errorCode, error);
                }
            });
        }
    }


    /**
     * The enable argument is cached as the H.265 flag and sent under its own key.
     */
    public void setVideoEncoding(final int enable, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager instance = UserRequestManager.getInstance();
            String snNum = cameraInfo.getSnNum();
            IStringResultCallback resultCallback = new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.setH265Enable(enable);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    callback.onFailed(code, message);
                }
            };
            CommonParams params = com.amazonaws.auth.a_2.i(instance, 2);
            BaseJSONObject object = new BaseJSONObject();
            object.put("124", enable);
            params.put("", object.toString());
            // The log label names the H.265 flag rather than the method name.
            StringBuilder builder = com.amazonaws.auth.a_2.p(object, new StringBuilder("--->setH265Enable: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            HttpRequest request = RequestUrlHelper.formatRequest("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, builder);
            ((HttpRequest) ((HttpRequest) ((HttpRequest) com.amazonaws.auth.a_2.j(instance, com.amazonaws.auth.a_2.t(2), request))
                    .params(params.toMap(), new boolean[0])).tag(this))
                    .execute(new StringRequestCallback(new StringCallbackDispatcher(28, resultCallback)));
        } else {
            if (null == controller) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setVideoEncoding(enable, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setH265Enable(enable);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String error) {
                    callback.onFailed(errorCode, error);
                }
            });
        }
    }

}
