package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.IResetPasswordCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.callback2.HttpManager;
import com.fenrofen.sdk.callback2.CommonParams;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.StringRequestCallback;
import com.fenrofen.sdk.callback2.request.HttpRequest;
import com.fenrofen.sdk.callback2.request.HttpRequestBuilder;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.session.SessionCache;
import com.fenrofen.sdk.usercache.UserPreferences;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;

public class UserRequestManager {
    String TAG = "UserRequestManager";

    static String defaultApiServer = "https://apis.vendor.example";

    /**
     * Built when this manager is constructed. FenrofenSmartSdk.getContext() must already be available
     * at that point.
     */
    private SessionCache mUserModel = new SessionCache(FenrofenSmartSdk.getContext(),
            new UserPreferences(FenrofenSmartSdk.getContext()));

    /**
     * The iothub headers come from the cached MQTT info: product key, device name and IoT secret.
     * This call depends on a prior login having stored that info.
     */
    public void setDeviceShadowDesired(String deviceId, String code, final BaseJSONObject data, final IStringResultCallback callback, Object tag) {
        StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        // deviceId and code are substituted into the path in that order, so
        // "/iothub/device/shadow/desired/<deviceId>/<code>".
        HttpRequestBuilder builder = (HttpRequestBuilder) ((HttpRequestBuilder) ((HttpRequestBuilder) RequestHelper.newFormattedPostRequest("/iothub/device/shadow/desired/%s/%s",
                new Object[]{deviceId, code}, urlBuilder)
                .addHeaders(SdkUtils.getIothubHeads(getMqttInfo().getProductKey(), getMqttInfo().getDeviceName(), getMqttInfo().getIotSecret())))
                .addJsonBody(data))
                .setTag(tag);
        builder.enqueue(new StringRequestCallback(new CommandCallback(14, callback)));
    }

    /**
     * The iot/model/set calls all share one shape. The body is a single form parameter with an
     * empty name whose value is a JSON object keyed by property id. For example, type 2 is sent as
     * {"183":2}.
     */
    final void setFlightSoundLightAlarmType(String snNum, int type, Object tag, final IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject json = new BaseJSONObject();
        json.put("183", type);
        // The empty parameter name is part of the request format these endpoints expect. The JSON
        // string is the whole payload.
        params.addParam("", json.toString());
        Logger.i(TAG, "--->setFlightSoundLightAlarmType--IOT: snNum: " + snNum + "; alarmType: " + type);
        StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        // snNum goes into the query string as "?sn=<snNum>". It is formatted into the URL, not
        // added as a form parameter.
        HttpRequestBuilder request = RequestHelper.newFormattedPostRequest("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, urlBuilder);
        HttpRequestBuilder builder = (HttpRequestBuilder) ((HttpRequestBuilder) ((HttpRequestBuilder) com.amazonaws.auth.a_2.j(this,
                com.amazonaws.auth.a_2.t(2), request))
                .addParams(params.getParams(), new boolean[0]))
                .setTag(tag);
        builder.enqueue(new StringRequestCallback(new BatchResultHandler(this, callback, 12)));
    }


    /**
     * Form parameters are shareAccount and deviceID. The same path is passed both to the URL and
     * to the header helper, so the headers are computed for that path.
     */
    public void shareDevice(Object tag, final String account, final String snNum, final IResultCallback callback) {
        CommonParams params = RequestHelper.newPairParams("shareAccount", account, "deviceID", snNum);
        HttpRequestBuilder builder = ((HttpRequestBuilder) ((HttpRequestBuilder) ((HttpRequestBuilder) RequestHelper.newPostRequest(new StringBuilder(),
                FenrofenSmartSdk.apiServer, "/pps/share/auth")
                .addHeaders(SdkUtils.getOKHttpHeader("/pps/share/auth")))
                .addParams(params.getParams(), new boolean[0]))
                .setTag(tag));
        builder.enqueue(new StringRequestCallback(new ObjectResultRouter(tag, callback, 5)));
    }

    /**
     * deviceList carries a single serial number here. The mode string is sent unchanged.
     */
    final void setSleepMode(String snNum, String mode, final IStringResultCallback callback, Object tag) {
        CommonParams params = RequestHelper.newPairParams("deviceList", snNum, "mode", mode);
        Logger.i(TAG, "--->setGeofence: " + params.getParams().toString());
        HttpRequestBuilder builder = ((HttpRequestBuilder) ((HttpRequestBuilder) ((HttpRequestBuilder) RequestHelper.newPostRequest(new StringBuilder(),
                FenrofenSmartSdk.apiServer, "/ppstrongs/sleepMode.action")
                .addHeaders(SdkUtils.getOKHttpHeader("/ppstrongs/sleepMode.action")))
                .addParams(params.getParams(), new boolean[0]))
                .setTag(tag));
        builder.enqueue(new StringRequestCallback(new BatchResultHandler(this, callback, 20)));
    }


    /**
     * msgId is placed directly in the path, "/doorbell/voice/msg/status/update/<msgId>".
     * Authorization comes from the stored user token, so a user must be logged in.
     */
    public void updateMsgStatus(final String msgId, final IResultCallback callback, Object tag) {
        HttpRequest builder = (HttpRequest) HttpManager.newGetRequest(FenrofenSmartSdk.apiServer + String.format("/doorbell/voice/msg/status/update/%s", msgId))
                .addHeaders(SdkUtils.getOKHttpHeaderParams(com.amazonaws.auth.a_2.t(2), getUserInfo().getUserToken()))
                .setTag(tag);
        builder.enqueue(new StringRequestCallback(new CallbackWrapper(callback, 0)));
    }

    /**
     * The generic form of the property setters. Any property id and value can be sent, for example
     * uniqueId "150" with value 1 gives {"150":1}.
     */
    final void setIotModelProperty(String snNum, String uniqueId, Object value, Object tag, final IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put(uniqueId, value);
        params.addParam("", baseJSONObject.toString());
        StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequestBuilder request = RequestHelper.newFormattedPostRequest("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, urlBuilder);
        HttpRequestBuilder builder = (HttpRequestBuilder) ((HttpRequestBuilder) ((HttpRequestBuilder) com.amazonaws.auth.a_2.j(this,
                com.amazonaws.auth.a_2.t(2), request))
                .addParams(params.getParams(), new boolean[0]))
                .setTag(tag);
        builder.enqueue(new StringRequestCallback(new CommandCallback(13, callback)));
    }

    final void setMechanicalChimeEnable(String snNum, int enable, Object tag, final IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject json = new BaseJSONObject();
        json.put("161", enable);
        params.addParam("", json.toString());
        Logger.i(TAG, "--->setMechanicalChimeEnable: snNum-" + snNum + ",enable-" + enable);
        StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequestBuilder request = RequestHelper.newFormattedPostRequest("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, urlBuilder);
        HttpRequestBuilder builder = (HttpRequestBuilder) ((HttpRequestBuilder) ((HttpRequestBuilder) com.amazonaws.auth.a_2.j(this,
                com.amazonaws.auth.a_2.t(2), request))
                .addParams(params.getParams(), new boolean[0]))
                .setTag(tag);
        builder.enqueue(new StringRequestCallback(new BatchResultHandler(this, callback, 24)));
    }

    final void setMusicPlayMode(String snNum, int mode, Object tag, final IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject json = new BaseJSONObject();
        json.put("162", mode);
        params.addParam("", json.toString());
        Logger.i(TAG, "--->setMusicPlayMode--IOT: snNum: " + snNum + "; mode: " + mode);
        StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequestBuilder request = RequestHelper.newFormattedPostRequest("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, urlBuilder);
        HttpRequestBuilder builder = (HttpRequestBuilder) ((HttpRequestBuilder) ((HttpRequestBuilder) com.amazonaws.auth.a_2.j(this,
                com.amazonaws.auth.a_2.t(2), request))
                .addParams(params.getParams(), new boolean[0]))
                .setTag(tag);
        builder.enqueue(new StringRequestCallback(new BatchResultHandler(this, callback, 14)));
    }

    final void setMusicVolume(String snNum, int volume, Object tag, final IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject json = new BaseJSONObject();
        json.put("179", volume);
        params.addParam("", json.toString());
        Logger.i(TAG, "--->setMusicVolume--IOT: snNum: " + snNum + "; volume: " + volume);
        StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequestBuilder request = RequestHelper.newFormattedPostRequest("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, urlBuilder);
        HttpRequestBuilder builder = (HttpRequestBuilder) ((HttpRequestBuilder) ((HttpRequestBuilder) com.amazonaws.auth.a_2.j(this,
                com.amazonaws.auth.a_2.t(2), request))
                .addParams(params.getParams(), new boolean[0]))
                .setTag(tag);
        builder.enqueue(new StringRequestCallback(new BatchResultHandler(this, callback, 6)));
    }

    /**
     * Two properties go in one request, so the enable flag and the percentage are applied
     * together. For example, enable 1 and percentage 80 give {"150":1,"151":80}.
     */
    final void setPirDetection(String snNum, int enable, int percentage, Object tag, final IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("150", enable);
        baseJSONObject.put("151", percentage);
        params.addParam("", baseJSONObject.toString());
        Logger.i(TAG, "--->setPirDetection: snNum-" + snNum + ",enable-" + enable);
        StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequestBuilder request = RequestHelper.newFormattedPostRequest("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, urlBuilder);
        HttpRequestBuilder builder = (HttpRequestBuilder) ((HttpRequestBuilder) ((HttpRequestBuilder) com.amazonaws.auth.a_2.j(this,
                com.amazonaws.auth.a_2.t(2), request))
                .addParams(params.getParams(), new boolean[0]))
                .setTag(tag);
        builder.enqueue(new StringRequestCallback(new BatchResultHandler(this, callback, 8)));
    }

    // Response handlers: 1001 is the server's success code.
    private static void handleStringResult(final IStringResultCallback callback, ResponseData response, int flag) {
        if (response.getResultCode() == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    /**
     * The log label is taken from the class name of the tag, so the tag passed in must be a
     * non-null object.
     */
    private static void handleShareDeviceResult(final Object tag, final IResultCallback callback, ResponseData response, int flag) {
        String tagname = tag.getClass().getSimpleName();
        // appendCodeAndLog logs the code with the given prefix and returns it. The comparison uses
        // that returned code.
        if (RequestHelper.appendCodeAndLog(response, new StringBuilder("--->shareDevice:"), tagname) == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleIotTokenResult(final IStringResultCallback callback, ResponseData response, int flag) {
        if (RequestHelper.appendCodeAndLog(response, new StringBuilder("--->getIotToken:"), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    /**
     * On success only result.url is returned. A missing "url" yields an empty string rather than
     * an error.
     */
    private static void handleOnlineHelpUrlResult(final IStringResultCallback callback, ResponseData response, int flag) {
        if (RequestHelper.appendCodeAndLog(response, new StringBuilder("--->getOnlineHelpUrl:"), "tag") == 1001) {
            callback.onSuccess(response.getJsonBody().optBaseJSONObject("result").optString("url", ""));
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleOssImageTokenResult(final IStringResultCallback callback, ResponseData response, int flag) {
        if (RequestHelper.appendCodeAndLog(response, new StringBuilder("--->getOssImageToken:"), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleRawStringResult(final IStringResultCallback callback, ResponseData response, int flag) {
        if (response.getResultCode() == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    /**
     * Returns the "sid" field from the top-level body, not from a "result" object.
     */
    private void handleTuyaLoginResult(final IStringResultCallback callback, ResponseData response, int flag) {
        String tagname = TAG;
        if (RequestHelper.appendCodeAndLog(response, new StringBuilder("--->loginTuYa: "), tagname) == 1001) {
            callback.onSuccess(response.getJsonBody().optString("sid"));
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleSimpleResult2(final IResultCallback callback, ResponseData response, int flag) {
        if (response.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleVoidResult(final IResultCallback callback, ResponseData response, int flag) {
        if (response.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void logAndHandleResult(final IResultCallback callback, ResponseData response, int flag) {
        // The raw body is printed to standard output before the code is checked, on both the
        // success and the error path.
        System.out.println("=====data:" + response.getRawBody());
        if (response.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleDeleteShareAcceptResult(final Object tag, final IResultCallback callback, ResponseData response, int flag) {
        String tagname = tag.getClass().getSimpleName();
        if (RequestHelper.appendCodeAndLog(response, new StringBuilder("--->deleteShareAccept:"), tagname) == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }


    private static void handleSdCardFormatResult(final IStringResultCallback callback, ResponseData response, int flag) {
        if (RequestHelper.appendCodeAndLog(response, new StringBuilder("--->SDCardFormat--IOT: "), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }


    private static void handleDataValueResult(final IStringResultCallback callback, ResponseData response, int flag) {
        if (response.getResultCode() == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleEmptyResult(final IResultCallback callback, ResponseData response, int flag) {
        if (response.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleCompletionResult2(final IResultCallback callback, ResponseData response, int flag) {
        if (response.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    /**
     * Success needs both code 1001 and a "result" object. With 1001 but no "result", neither
     * onSuccess nor onError is called. Errors carry the raw body, not the message.
     */
    private void handleThirdPartyLoginResult(final ILoginCallback callback, final String userAccount, ResponseData response, int flag) {
        if (RequestHelper.appendCodeAndLog(response, new StringBuilder("--->loginWithThird: "), "tag") != 1001) {
            callback.onError(response.getResultCode(), response.getRawBody());
            return;
        }
        if (response.getJsonBody().has("result")) {
            BaseJSONObject json = response.getJsonBody().optBaseJSONObject("result");
            UserInfo userInfo = JsonUtil.getUserInfo(json);
            userInfo.setLoginTime(response.getJsonBody().optString("t", "0"));
            userInfo.setApiServer(FenrofenSmartSdk.apiServer);
            userInfo.setLogServer(FenrofenSmartSdk.logServer);
            userInfo.setAudioServer(FenrofenSmartSdk.audioServer);
            userInfo.setPartnerId(FenrofenSmartSdk.partnerId);

            // Defaults to an empty MqttIotInfo when the response has no "iot" block, so the steps
            // below always receive an object.
            MqttIotInfo info = new MqttIotInfo();

            if (json.has("iot")) {
                info = JsonUtil.getMqttIotInfo(json.optBaseJSONObject("iot"));
            }
            // Certificate download is started from the IoT info before the session is saved, using
            // whatever crt URLs the block supplied.
            SdkUtils.downloadCrt(FenrofenSdk.getInstance().getContext(), info.getCrtUrls());
            mUserModel.saveUserInfo(userInfo);
            mUserModel.saveMqttIotInfo(info);
            // The account is set on the object only after saveUserInfo has run, just before it is
            // handed to the caller.
            userInfo.setUserAccount(userAccount);
            callback.onSuccess(userInfo);
        }

    }

    private static void handleChimeStatusResult(final Object tag, final IStringResultCallback callback, ResponseData response, int flag) {
        String tagname = tag.getClass().getSimpleName();
        if (RequestHelper.appendCodeAndLog(response, new StringBuilder("--->API_CHIME_STATUS:"), tagname) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleMessageHasResult2(final Object tag, final IStringResultCallback callback, ResponseData response, int flag) {
        String tagname = tag.getClass().getSimpleName();
        if (RequestHelper.appendCodeAndLog(response, new StringBuilder("--->getMessageHas:"), tagname) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleChimeRingsResult(final Object tag, final IStringResultCallback callback, ResponseData response, int flag) {
        String tagname = tag.getClass().getSimpleName();
        if (RequestHelper.appendCodeAndLog(response, new StringBuilder("--->getChimeRings:"), tagname) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleUnbindChimeSubDevicesResult(final Object tag, final IStringResultCallback callback, ResponseData response, int flag) {
        String tagname = tag.getClass().getSimpleName();
        if (RequestHelper.appendCodeAndLog(response, new StringBuilder("--->unbindChimeSubDevices:"), tagname) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    /**
     * Handles the response to the login redirect step. A non-1001 code, or a 1001 with no "result"
     * object, goes to onError with the raw body rather than the message. Only a response that has
     * "result" continues to the second login step.
     */
    private void handleLoginRedirectResult(final String account, final String pwd, final String countryCode, final ILoginCallback callback, final Object tag, ResponseData response, int flag) {
        if (RequestHelper.appendCodeAndLog(response, new StringBuilder("--->login-redirect: "), "tag") != 1001) {
            callback.onError(response.getResultCode(), response.getRawBody());
            return;
        }

        if (response.getJsonBody().has("result")) {

            BaseJSONObject json = response.getJsonBody().optBaseJSONObject("result");

            String apiServer = json.optString("apiServer");
            String pointUrl = json.optString("pointUrl");
            String audioUrl = json.optString("audioUrl");
            String country = json.optString("countryCode");
            // partnerId is overwritten only when the key is present. If the key exists but its
            // value is missing, it falls back to "1". Without the key, the previous partnerId
            // stays in effect.
            if (json.has("partnerId")) {
                FenrofenSmartSdk.partnerId = json.optString("partnerId", "1");
            }

            // These globals must be assigned before postLogin runs. postLogin, and every later
            // request, reads FenrofenSmartSdk.apiServer, so the follow-up login goes to the server
            // this response named.
            FenrofenSmartSdk.apiServer = apiServer;
            FenrofenSmartSdk.logServer = pointUrl;
            FenrofenSmartSdk.audioServer = audioUrl;
            // Records which server this account and country map to, so later lookups for the same
            // account can reuse it.
            FenrofenSmartSdk.addUserServerUrl(country, account, apiServer);

            // Passes both the server-returned country and the caller's countryCode, in that order.
            // Swapping them changes which value postLogin treats as the region.
            postLogin(country, pwd, account, countryCode, callback, tag);
        } else {
            callback.onError(response.getResultCode(), response.getRawBody());
        }


    }


    private static void handleChimeRingsResponse(final Object tag, final IStringResultCallback callback, ResponseData response, int flag) {
        String tagname = tag.getClass().getSimpleName();
        if (RequestHelper.appendCodeAndLog(response, new StringBuilder("--->getChimeRings:"), tagname) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleDeleteHistoricalContactResult(final Object tag, final IResultCallback callback, ResponseData response, int flag) {
        String tagname = tag.getClass().getSimpleName();
        if (RequestHelper.appendCodeAndLog(response, new StringBuilder("--->deleteHistoricalContact:"), tagname) == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void handleCamerasIotsResult(final IStringResultCallback callback, ResponseData response, int flag) {
        String tagname = TAG;
        if (RequestHelper.appendCodeAndLog(response, new StringBuilder("--->getCamerasIots: "), tagname) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    /**
     * Same flow as the third-party login: 1001 plus "result" is required, IoT info defaults to
     * empty, and certificates are fetched before saving.
     */
    private void handleLogin2Result(final ILoginCallback callback, final String userAccount, ResponseData response, int flag) {
        if (RequestHelper.appendCodeAndLog(response, new StringBuilder("--->login2: "), "tag") != 1001) {
            callback.onError(response.getResultCode(), response.getRawBody());
            return;
        }
        if (response.getJsonBody().has("result")) {
            BaseJSONObject json = response.getJsonBody().optBaseJSONObject("result");
            UserInfo userInfo = JsonUtil.getUserInfo(json);
            userInfo.setLoginTime(response.getJsonBody().optString("t", "0"));
            userInfo.setApiServer(FenrofenSmartSdk.apiServer);
            userInfo.setLogServer(FenrofenSmartSdk.logServer);
            userInfo.setAudioServer(FenrofenSmartSdk.audioServer);
            userInfo.setPartnerId(FenrofenSmartSdk.partnerId);

            MqttIotInfo info = new MqttIotInfo();

            if (json.has("iot")) {
                info = JsonUtil.getMqttIotInfo(json.optBaseJSONObject("iot"));
            }
            SdkUtils.downloadCrt(FenrofenSdk.getInstance().getContext(), info.getCrtUrls());
            mUserModel.saveUserInfo(userInfo);
            mUserModel.saveMqttIotInfo(info);
            userInfo.setUserAccount(userAccount);
            callback.onSuccess(userInfo);
        }
    }

    private static void handleChimeAdditableSubDevicesResult(final Object tag, final IStringResultCallback callback, ResponseData response, int flag) {
        String tagname = tag.getClass().getSimpleName();
        if (RequestHelper.appendCodeAndLog(response, new StringBuilder("--->getChimeAdditableSubDevices:"), tagname) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    /**
     * The password login variant: it reads a "mqtt" block instead of "iot" and downloads no
     * certificates. Login time falls back to "0" when "t" is absent.
     */
    private void handleLoginResult(final ILoginCallback callback, final String userAccount, ResponseData response, int flag) {
        if (response.getResultCode() != 1001) {
            callback.onError(response.getResultCode(), response.getRawBody());
            return;
        }
        if (response.getJsonBody().has("result")) {
            Logger.i("tag", "--->login: " + response.getResultCode());
            BaseJSONObject json = response.getJsonBody().optBaseJSONObject("result");
            UserInfo userInfo = JsonUtil.getUserInfo(json);
            userInfo.setLoginTime(response.getJsonBody().optString("t", "0"));
            userInfo.setApiServer(FenrofenSmartSdk.apiServer);
            userInfo.setLogServer(FenrofenSmartSdk.logServer);
            userInfo.setAudioServer(FenrofenSmartSdk.audioServer);
            userInfo.setPartnerId(FenrofenSmartSdk.partnerId);

            MqttInfo mqtt = new MqttInfo();
            if (json.has("mqtt")) {
                mqtt = JsonUtil.getMqttInfo(json.optBaseJSONObject("mqtt"));
            }

            // The log line records the return value of saveUserInfo, so saving happens even with
            // logging reduced.
            Logger.i("tag", "--->store:" + mUserModel.saveUserInfo(userInfo));
            mUserModel.saveMqttInfo(mqtt);
            userInfo.setUserAccount(userAccount);
            callback.onSuccess(userInfo);
        }
    }

    /**
     * A reset that succeeds without a user token reports onSuccess(null) and stores nothing.
     * Callers must treat a null UserInfo as "reset done, not logged in".
     */
    private void handleResetPasswordResult2(final IResetPasswordCallback callback, ResponseData response, int flag) {
        if (response.getResultCode() != 1001) {
            callback.onError(response.getResultCode(), response.getMessage());
            return;
        }
        // The user fields are read from the top-level body, not from a "result" object as in the
        // login handlers. A 1001 response with a null body invokes neither callback.
        if (response.getJsonBody() != null) {
            BaseJSONObject json = response.getJsonBody();
            UserInfo userInfo = JsonUtil.getUserInfo(json);
            userInfo.setApiServer(FenrofenSmartSdk.apiServer);
            userInfo.setPartnerId(FenrofenSmartSdk.partnerId);
            MqttInfo mqtt = new MqttInfo();
            if (json.has("mqtt")) {
                mqtt = JsonUtil.getMqttInfo(json.optBaseJSONObject("mqtt"));
            }
            // Session data and MQTT info are saved only when a non-empty token came back, so an
            // empty token never replaces a stored session.
            if (userInfo.getUserToken() == null || userInfo.getUserToken().isEmpty()) {
                callback.onSuccess(null);
            } else {
                mUserModel.saveUserInfo(userInfo);
                mUserModel.saveMqttInfo(mqtt);
                callback.onSuccess(userInfo);
            }
        }

    }

    /**
     * Code 1004 is also delivered through onSuccess with the remaining time. The caller gets a
     * countdown either when the code was just sent or when the server reports one already pending.
     */
    private void handleValidateCodeResult2(final IValidateCallback callback, ResponseData response, int flag) {
        String tagname = TAG;
        if (RequestHelper.appendCodeAndLog(response, new StringBuilder("--->postValidateCode:"), tagname) == 1001) {
            callback.onSuccess(JsonUtil.getTimeLeft(response.getJsonBody()));
        } else if (response.getResultCode() == 1004) {
            callback.onSuccess(JsonUtil.getTimeLeft(response.getJsonBody()));
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }
}
