package com.fenrofen.sdk;

import com.amazonaws.auth.a_2;
import com.fenrofen.sdk.callback2.CommonParams;
import com.fenrofen.sdk.callback2.StringRequestCallback;
import com.fenrofen.sdk.callback2.request.HttpRequest;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CameraIotsInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.RoiInfo;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.SdkUtils;
import java.util.HashMap;
import java.util.List;

/**
 * Each setter picks one of two paths. When isIothub() holds, it posts to the server's IoT model
 * endpoint. Otherwise it goes through the attached FenrofenDeviceController. Both paths update the
 * cached mDeviceParams only after the device or server reports success, then notify the caller.
 */
public class FenrofenUser {

    private DeviceParams mDeviceParams;
    private CameraInfo cameraInfo;
    private FenrofenDeviceController controller;

    public void sendVoiceMail(String deviceID, String voiceId, Object tag, IResultCallback callback) {
        UserRequestManager requestManager = UserRequestManager.getInstance();
        String api = "/pps/device/bell/voice/play";
        CommonParams params = new CommonParams();
        params.addParam("deviceID", deviceID);
        params.addParam("voiceId", voiceId);
        SdkHelper.concatAndResolve(new StringBuilder(), FenrofenSmartSdk.apiServer, api).params(params.getParams()).headers(SdkUtils.getOKHttpHeader(api)).tag(tag).execute(new StringRequestCallback(new ResultDispatcher(callback, 8)));
    }


    public void setAlarmArea(final RoiInfo roiInfo, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager requestManager = UserRequestManager.getInstance();
            String requestCmd = "/fenrofen/app/iot/model/set";
            String sn = cameraInfo.getSnNum();
            IStringResultCallback requestCallback = new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    // mDeviceParams may be null. The cache is then skipped, but the caller is
                    // still told the call succeeded.
                    if (mDeviceParams != null) {
                        mDeviceParams.roiInfo = roiInfo;
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            };

            CommonParams commonParams = a_2.i(requestManager, 2);
            BaseJSONObject mBject = new BaseJSONObject();
            {
                BaseJSONObject dObject = new BaseJSONObject();
                dObject.put("enable", roiInfo.getEnable());
                dObject.put("width", roiInfo.getWidth());
                dObject.put("height", roiInfo.getHeight());
                dObject.put("bitmap", roiInfo.getBitmap());
                // The area is serialised to a string first, so key "177" carries a JSON string
                // rather than a nested object. Putting dObject directly would change the body the
                // server receives.
                String value = dObject.toString();
                mBject.put("177", value);
            }
            String bodyJson = mBject.toString();
            // The body JSON is added under an empty parameter name. Every IoT setter here relies
            // on this same convention, so it must stay in step with the others.
            commonParams.addParam("", bodyJson);
            StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
            // The serial number is filled into the "?sn=%s" query. cameraInfo must already be set
            // through setCameraInfo or setController, because it is read here without a null
            // check.
            HttpRequest request = SdkHelper.formatAndResolveB(requestCmd + "?sn=%s", new Object[]{sn}, builder);
            // The integer passed to StringCallbackRouter differs per setter: 26 here, 2, 9, 24, 17
            // and 5 elsewhere. Copying a setter without changing it routes the response under the
            // wrong value.
            a_2.j(requestManager, a_2.t(2), request).params(commonParams.getParams()).tag(this).execute(new StringRequestCallback(new StringCallbackRouter(26, requestCallback)));

        } else {
            // Without a controller there is no transport on this path. The caller gets error 101
            // at once and nothing is sent.
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            // The cached roiInfo is replaced by the same object the caller passed in. Later
            // changes the caller makes to it will show in the cache.
            controller.setAlarmArea(roiInfo, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.roiInfo = roiInfo;
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    callback.onFailed(errorCode, msg);
                }
            });
        }
    }

    public void setAlarmFrequency(final int frequency, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager requestManager = UserRequestManager.getInstance();
            String requestCmd = "/fenrofen/app/iot/model/set";
            String sn = cameraInfo.getSnNum();
            IStringResultCallback requestCallback = new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.setAlarmFrequency(frequency);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            };

            CommonParams commonParams = a_2.i(requestManager, 2);
            BaseJSONObject bJObject = new BaseJSONObject();
            bJObject.put("178", frequency);
            String bodyJson = bJObject.toString();
            commonParams.addParam("", bodyJson);
            StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
            HttpRequest request = SdkHelper.formatAndResolveB(requestCmd + "?sn=%s", new Object[]{sn}, builder);
            a_2.j(requestManager, a_2.t(2), request).params(commonParams.getParams()).tag(this).execute(new StringRequestCallback(new StringCallbackRouter(2, requestCallback)));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setAlarmFrequency(frequency, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setAlarmFrequency(frequency);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    callback.onFailed(errorCode, msg);
                }
            });
        }
    }

    /**
     * planList is sent unchanged as the value of key "125". Its format is not checked here.
     */
    public void setAlarmTimes(final String planList, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager requestManager = UserRequestManager.getInstance();
            String requestCmd = "/fenrofen/app/iot/model/set";
            String sn = cameraInfo.getSnNum();
            IStringResultCallback requestCallback = new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.setAlarmPlanList(planList);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            };
            CommonParams commonParams = a_2.i(requestManager, 2);
            BaseJSONObject mBject = new BaseJSONObject();
            mBject.put("125", planList);
            String bodyJson = mBject.toString();
            commonParams.addParam("", bodyJson);
            // The builder starts with a log prefix and then has the API server appended. Whatever
            // formatAndResolveB takes from it, the prefix is part of the text passed in, so
            // reordering these calls changes its input.
            StringBuilder builder = a_2.p(mBject, new StringBuilder("--->setAlarmPlanList: "), "tag").append(FenrofenSmartSdk.apiServer);
            HttpRequest request = SdkHelper.formatAndResolveB(requestCmd + "?sn=%s", new Object[]{sn}, builder);
            a_2.j(requestManager, a_2.t(2), request).params(commonParams.getParams()).tag(this).execute(new StringRequestCallback(new StringCallbackRouter(9, requestCallback)));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setAlarmTimes(planList, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setAlarmPlanList(planList);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    callback.onFailed(errorCode, msg);
                }
            });
        }
    }

    /**
     * This always goes through UserRequestManager, whatever isIothub() returns. It never uses the
     * controller, so it works even when no controller is attached.
     */
    public void setBellSleepDelay(final int delay, final ISetDeviceParamsCallback callback) {
        UserRequestManager requestManager = UserRequestManager.getInstance();
        requestManager.setBellSleepDelay(cameraInfo.getSnNum(), delay, this, new IStringResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (mDeviceParams != null) {
                    // This dereferences voiceBellParams without a check once mDeviceParams is
                    // non-null.
                    mDeviceParams.voiceBellParams.setSleetDelay(delay);
                }
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    /**
     * This replaces only the camera info. Any controller already attached is kept, so the two can
     * refer to different devices.
     */
    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    /**
     * @param tag       请求tag
     * @param list      需要设置的参数列表
     * @param callback  批量设置的回调
     */
    public void setCamerasIots(Object tag, List<CameraIotsInfo> list, IStringResultCallback callback) {
        UserRequestManager requestManager = UserRequestManager.getInstance();
        CommonParams commonParams = a_2.i(requestManager, 0);
        HashMap hashMap = new HashMap<>();
        for (CameraIotsInfo info : list) {
            hashMap.put(info.getSn(), info.getDpSetParas());
        }
        // The map is serialised with Gson. Iteration order of a HashMap is unspecified, so the
        // order of serials in the body can differ from the list order.
        commonParams.addParam("", GsonUtil.toJson(hashMap));
        HttpRequest request = SdkHelper.concatAndResolve(new StringBuilder(), FenrofenSmartSdk.apiServer, "/fenrofen/app/iot/model/set/batch");
        a_2.j(requestManager, a_2.t(2), request).params(commonParams.getParams()).tag(tag).execute(new StringRequestCallback(new StringResultDispatcher(requestManager, callback, 2)));
    }

    /**
     * The serial is passed in rather than taken from cameraInfo, so this can target a chime other
     * than the attached camera. The cache is updated with no null check on mDeviceParams.
     */
    public void setChimeMotionUri(String sn, final String uri, final IStringResultCallback callback) {
        UserRequestManager requestManager = UserRequestManager.getInstance();
        // The URI is stored under property "133". The callback passes the raw server result
        // through rather than mapping it to onSuccess().
        requestManager.setIotModelProperty(sn, "133", uri, this, new IStringResultCallback() {
            @Override
            public void onSuccess(String result) {
                mDeviceParams.setChimeMotionUri(uri);
                callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    public void setChimeMotionVolume(String sn, final int value, final IStringResultCallback callback) {
        UserRequestManager requestManager = UserRequestManager.getInstance();
        // The volume is passed through unchanged under property "134". No range is checked here.
        requestManager.setIotModelProperty(sn, "134", value, this, new IStringResultCallback() {
            @Override
            public void onSuccess(String result) {
                mDeviceParams.setChimeMotionVolume(value);
                callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * This has no isIothub() check and no controller path. It always posts to the IoT endpoint
     * under key "137", so cameraInfo must be set.
     */
    public void setChimePlan(final String planList, final ISetDeviceParamsCallback callback) {
        UserRequestManager requestManager = UserRequestManager.getInstance();
        String requestCmd = "/fenrofen/app/iot/model/set";
        String sn = cameraInfo.getSnNum();
        IStringResultCallback requestCallback = new IStringResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (mDeviceParams != null) {
                    mDeviceParams.setChimePlanList(planList);
                }
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFailed(code, msg);
            }
        };
        CommonParams commonParams = a_2.i(requestManager, 2);
        BaseJSONObject mBject = new BaseJSONObject();
        mBject.put("137", planList);
        String bodyJson = mBject.toString();
        commonParams.addParam("", bodyJson);
        StringBuilder builder = a_2.p(mBject, new StringBuilder("--->setChimePlanList: "), "tag").append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.formatAndResolveB(requestCmd + "?sn=%s", new Object[]{sn}, builder);
        a_2.j(requestManager, a_2.t(2), request).params(commonParams.getParams()).tag(this).execute(new StringRequestCallback(new StringCallbackRouter(24, requestCallback)));
    }

    public void setChimeRingUri(String sn, final String uri, final IStringResultCallback callback) {
        UserRequestManager requestManager = UserRequestManager.getInstance();
        // The ring URI uses property "131", next to the motion URI's "133". The two setters differ
        // only in key and cache field.
        requestManager.setIotModelProperty(sn, "131", uri, this, new IStringResultCallback() {
            @Override
            public void onSuccess(String result) {
                mDeviceParams.setChimeRingUri(uri);
                callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    public void setChimeRingVolume(String sn, final int value, final IStringResultCallback callback) {
        UserRequestManager requestManager = UserRequestManager.getInstance();
        // The ring volume uses property "132", paired with the motion volume's "134".
        requestManager.setIotModelProperty(sn, "132", value, this, new IStringResultCallback() {
            @Override
            public void onSuccess(String result) {
                mDeviceParams.setChimeRingVolume(value);
                callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Only this chime setter does not update mDeviceParams. The sub ring type is sent under "135",
     * and the caller's callback is handed over directly.
     */
    public void setChimeSubRingType(String sn, final int value, final IStringResultCallback callback) {
        UserRequestManager requestManager = UserRequestManager.getInstance();
        requestManager.setIotModelProperty(sn, "135", value, this, callback);
    }

    public void setCloudUploadEnable(final int value, final ISetDeviceParamsCallback callback) {

        if (isIothub()) {

            UserRequestManager requestManager = UserRequestManager.getInstance();
            String requestCmd = "/fenrofen/app/iot/model/set";
            // sn is declared final here but used only to build the URL, the same as in the other
            // setters.
            final String sn = cameraInfo.getSnNum();
            IStringResultCallback requestCallback = new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.setCloudUploadEnable(value);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            };
            CommonParams commonParams = a_2.i(requestManager, 2);
            BaseJSONObject bJObject = new BaseJSONObject();
            // The value is sent as an integer under key "53". A caller passing something other
            // than the expected enable flag is not stopped here.
            bJObject.put("53", value);
            String bodyJson = bJObject.toString();
            commonParams.addParam("", bodyJson);
            StringBuilder builder = a_2.p(bJObject, new StringBuilder("--->setCloudUploadEnable: "), "tag").append(FenrofenSmartSdk.apiServer);
            HttpRequest request = SdkHelper.formatAndResolveB(requestCmd + "?sn=%s", new Object[]{sn}, builder);
            a_2.j(requestManager, a_2.t(2), request).params(commonParams.getParams()).tag(this).execute(new StringRequestCallback(new StringCallbackRouter(17, requestCallback)));

        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setCloudUploadEnable(value, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setCloudUploadEnable(value);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    callback.onFailed(errorCode, msg);
                }
            });
        }
    }

    /**
     * A null controller is ignored, so the previous controller and camera info stay in place. This
     * cannot be used to detach one. A non-null controller also overwrites cameraInfo with its own.
     */
    public void setController(FenrofenDeviceController controller) {
        if (controller != null) {
            this.controller = controller;
            this.cameraInfo = controller.getCameraInfo();
        }
    }

    public void setCryDetection(final int enable, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager requestManager = UserRequestManager.getInstance();
            String requestCmd = "/fenrofen/app/iot/model/set";
            String sn = cameraInfo.getSnNum();
            IStringResultCallback requestCallback = new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.setCryDetEnable(enable);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            };

            CommonParams commonParams = a_2.i(requestManager, 2);
            BaseJSONObject bJObject = new BaseJSONObject();
            // The enable value is sent under key "111". The cache uses the same int that was sent.
            bJObject.put("111", enable);
            String bodyJson = bJObject.toString();
            commonParams.addParam("", bodyJson);
            StringBuilder builder = a_2.p(bJObject, new StringBuilder("--->setCryDetEnable: "), "tag").append(FenrofenSmartSdk.apiServer);
            HttpRequest request = SdkHelper.formatAndResolveB(requestCmd + "?sn=%s", new Object[]{sn}, builder);
            a_2.j(requestManager, a_2.t(2), request).params(commonParams.getParams()).tag(this).execute(new StringRequestCallback(new StringCallbackRouter(5, requestCallback)));

        } else {

            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setCryDetection(enable, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setCryDetEnable(enable);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    callback.onFailed(errorCode, msg);
                }
            });
        }
    }

    public void setDayNightMode(final int mode, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager requestManager = UserRequestManager.getInstance();
            String requestCmd = "/fenrofen/app/iot/model/set";
            String sn = cameraInfo.getSnNum();
            IStringResultCallback requestCallback = new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.setDayNightMode(mode);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            };

            CommonParams commonParams = a_2.i(requestManager, 2);
            BaseJSONObject bJObject = new BaseJSONObject();
            // The mode is sent under key "113". This setter alone wraps its callback in
            // IotCallbackRouter rather than StringCallbackRouter, so its response handling follows
            // a different path.
            bJObject.put("113", mode);
            String bodyJson = bJObject.toString();
            commonParams.addParam("", bodyJson);
            StringBuilder builder = a_2.p(bJObject, new StringBuilder("--->setDayNightMode: "), "tag").append(FenrofenSmartSdk.apiServer);
            HttpRequest request = SdkHelper.formatAndResolveB(requestCmd + "?sn=%s", new Object[]{sn}, builder);
            a_2.j(requestManager, a_2.t(2), request).params(commonParams.getParams()).tag(this).execute(new StringRequestCallback(new IotCallbackRouter(3, requestCallback)));

        } else {

            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setDayNightMode(mode, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setDayNightMode(mode);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    callback.onFailed(errorCode, msg);
                }
            });
        }
    }

    /**
     * This delegates directly, with no cache update and no isIothub() check. The caller supplies
     * the timestamp and the data object.
     */
    public void setDeviceShadowDesired(String sn, String timestamp, BaseJSONObject dataObject, IStringResultCallback callback) {
        UserRequestManager.getInstance().setDeviceShadowDesired(sn, timestamp, dataObject, callback, this);
    }

    /**
     * On the IoT path the request is built inside UserRequestManager and not here. Only the cache
     * update after success is local.
     */
    public void setFlightBrightness(final int brightness, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager requestManager = UserRequestManager.getInstance();
            requestManager.setFlightBrightness(cameraInfo.getSnNum(), brightness, this, new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        // flightParams is dereferenced without a check once mDeviceParams is
                        // non-null.
                        mDeviceParams.flightParams.setBrightness(brightness);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            });

        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setFlightBrightness(brightness, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.flightParams.setBrightness(brightness);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    callback.onFailed(errorCode, msg);
                }
            });
        }
    }

    /**
     * This has the same structure as setFlightBrightness, but updates the light status instead of
     * the brightness in flightParams.
     */
    public void setFlightLightStatus(final int status, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager requestManager = UserRequestManager.getInstance();
            requestManager.setFlightLightStatus(cameraInfo.getSnNum(), status, this, new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.flightParams.setLightStatus(status);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            });

        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setFlightLightStatus(status, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.flightParams.setLightStatus(status);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    callback.onFailed(errorCode, msg);
                }
            });
        }
    }

}
