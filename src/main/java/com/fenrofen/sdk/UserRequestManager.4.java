package com.fenrofen.sdk;

import android.text.TextUtils;

import com.fenrofen.sdk.callback2.CommonParams;
import com.fenrofen.sdk.callback2.HttpManager;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.StringRequestCallback;
import com.fenrofen.sdk.callback2.request.HttpGetRequest;
import com.fenrofen.sdk.callback2.request.HttpRequest;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CameraIotsInfo;
import com.fenrofen.sdk.callback.IDevListCallback;
import com.fenrofen.sdk.callback.IDeviceAlarmMessagesCallback;
import com.fenrofen.sdk.callback.IDeviceStatusCallback;
import com.fenrofen.sdk.callback.IQueryDeviceListForFriendCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IShareForDevCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IUploadAudioCallback;
import com.fenrofen.sdk.callback.IUploadVoiceMailCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Issues device, account, upload and chime requests against FenrofenSmartSdk.apiServer, and hands
 * each response to a dispatcher or router object that calls back into the matching handler below.
 */
public class UserRequestManager {
    static String defaultApiServer = "https://apis.cloud.example";

    String TAG = "UserRequestManager";

    /**
     * 1001 is the only success code here: the raw body goes to onSuccess, and any other code goes
     * to onError with the server's code and message. The int argument is never read.
     */
    private static void handleSetChimePlanList(IStringResultCallback iStringResultCallback, ResponseData responseData, int i) {
        int ret = SdkHelper.appendCodeAndLog(responseData, new StringBuilder().append("--->setChimePlanList: "), "tag");
        if (ret == 1001) {
            iStringResultCallback.onSuccess(responseData.getRawBody());
        } else {
            iStringResultCallback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    /**
     * Same 1001 rule as the chime plan handler, but with the IOT upgrade log prefix. The int
     * argument is never read.
     */
    private static void handleUpgradeDeviceIot(IStringResultCallback iStringResultCallback, ResponseData responseData, int i) {
        int ret = SdkHelper.appendCodeAndLog(responseData, new StringBuilder().append("--->upgradeDevice--IOT:"), "tag");
        if (ret == 1001) {
            iStringResultCallback.onSuccess(responseData.getRawBody());
        } else {
            iStringResultCallback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    /**
     * This handler is an instance method because it logs under the instance TAG. The static
     * handlers log under the literal "tag" instead.
     */
    private void handleUnbindWirelessChime(IStringResultCallback iStringResultCallback, ResponseData responseData, int i) {
        int ret = SdkHelper.appendCodeAndLog(responseData, new StringBuilder().append("--->unbindWirelessChime: "), TAG);
        if (ret == 1001) {
            iStringResultCallback.onSuccess(responseData.getRawBody());
        } else {
            iStringResultCallback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    /**
     * 1001 means success and forwards the raw body; any other code forwards the server's code and
     * message to onError.
     */
    private void handleSetCamerasIots(IStringResultCallback iStringResultCallback, ResponseData responseData, int i) {
        int ret = SdkHelper.appendCodeAndLog(responseData, new StringBuilder().append("--->setCamerasIots: "), TAG);
        if (ret == 1001) {
            iStringResultCallback.onSuccess(responseData.getRawBody());
        } else {
            iStringResultCallback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    /**
     * 1001 means success and forwards the raw body; any other code forwards the server's code and
     * message to onError.
     */
    private void handleUnlockBattery(IStringResultCallback iStringResultCallback, ResponseData responseData, int i) {
        int ret = SdkHelper.appendCodeAndLog(responseData, new StringBuilder().append("--->unlockBattery: "), TAG);
        if (ret == 1001) {
            iStringResultCallback.onSuccess(responseData.getRawBody());
        } else {
            iStringResultCallback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    /**
     * 1001 means success and forwards the raw body; any other code forwards the server's code and
     * message to onError.
     */
    private static void handleSetCloudUploadEnable(IStringResultCallback iStringResultCallback, ResponseData responseData, int i) {
        int ret = SdkHelper.appendCodeAndLog(responseData, new StringBuilder().append("--->setCloudUploadEnable: "), "tag");
        if (ret == 1001) {
            iStringResultCallback.onSuccess(responseData.getRawBody());
        } else {
            iStringResultCallback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    /**
     * Unlike the other handlers, this reads the result code straight from the response without the
     * SdkHelper log step, so nothing is logged for it. Only code 1001 counts as success.
     */
    private static void handleStringResultByCode(IStringResultCallback iStringResultCallback, ResponseData responseData, int i) {
        int resultCode = responseData.getResultCode();
        if (resultCode == 1001) {
            iStringResultCallback.onSuccess(responseData.getRawBody());
        } else {
            iStringResultCallback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    // Entry points for the response dispatchers, which cannot call the private handlers directly.
    public static void onChimeAdditableSubDevicesResult(Object tag, IStringResultCallback callback, ResponseData responseData, int i) {
        handleChimeAdditableSubDevicesResult(tag, callback, responseData, i);
    }

    /**
     * The manager is passed in explicitly so that a static dispatcher can reach the instance
     * handler.
     */
    public static void onBindWirelessChimeResult(UserRequestManager manager, IStringResultCallback callback, ResponseData responseData, int i) {
        manager.handleBindWirelessChimeResult(callback, responseData, i);
    }

    public static void onShareForDevResult(IShareForDevCallback callback, ResponseData responseData, int i) {
        handleShareForDevResult3(callback, responseData, i);
    }

    public static void onDeviceListResult(UserRequestManager manager, IDevListCallback callback, Object tag, ResponseData responseData, int i) {
        manager.handleDeviceListResult(callback, tag, responseData, i);
    }

    public static void onAlarmMessagesResult(UserRequestManager manager, long value, IDeviceAlarmMessagesCallback callback, ResponseData responseData, int i) {
        manager.handleAlarmMessagesResult(value, callback, responseData, i);
    }

    public static void onUnbindWirelessChimeResult(UserRequestManager manager, IStringResultCallback callback, ResponseData responseData, int i) {
        manager.handleUnbindWirelessChime(callback, responseData, i);
    }

    public static void onDealSharePassiveResult(Object tag, IResultCallback callback, ResponseData responseData, int i) {
        handleDealSharePassiveResult(tag, callback, responseData, i);
    }

    public static void onVoidResult(IResultCallback callback, ResponseData responseData, int i) {
        handleVoidResult(callback, responseData, i);
    }

    public static void onFriendDeviceListResult(IQueryDeviceListForFriendCallback callback, ResponseData responseData, int i) {
        handleFriendDeviceListResult(callback, responseData, i);
    }

    public static void onSetSleepModeResult(IStringResultCallback callback, ResponseData responseData, int i) {
        handleSetSleepModeResult(callback, responseData, i);
    }

    public static void onResult(IResultCallback callback, ResponseData responseData, int i) {
        handleResult2(callback, responseData, i);
    }

    /**
     * Every IOT setter below follows the same pattern. It puts one numeric property key into a
     * JSON object, sends that object as a single param with an empty name, and posts it to the
     * model-set endpoint with the sn in the query string. For example, sleep = 1 sends {"118":1}.
     */
    final void setSleepMode(String sn, int sleep, Object obj, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject jo = new BaseJSONObject();
        jo.put("118", sleep);
        params.addParam("", jo.toString());
        // The builder begins with the log prefix and the JSON, then the server is appended to it.
        // The URL is resolved from that same builder.
        StringBuilder builder = com.amazonaws.auth.a_2.p(jo, new StringBuilder("--->setSleepMode: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.formatAndResolveB("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        ((HttpRequest) ((HttpRequest) ((HttpRequest) com.amazonaws.auth.a_2.j(this, com.amazonaws.auth.a_2.t(2), request)).params(params.getParams(), new boolean[0])).tag(obj))
                .execute(new StringRequestCallback(new StringCallbackRouter(22, callback)));
    }

    final void setSpeakVolume(String sn, int volume, Object obj, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject jo = new BaseJSONObject();
        jo.put("152", volume);
        params.addParam("", jo.toString());
        Logger.i(TAG, "--->setSpeakVolume: snNum-" + sn + ",volume-" + volume);
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.formatAndResolveB("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        ((HttpRequest) ((HttpRequest) ((HttpRequest) com.amazonaws.auth.a_2.j(this, com.amazonaws.auth.a_2.t(2), request)).params(params.getParams(), new boolean[0])).tag(obj)).execute(new StringRequestCallback(new StringResultDispatcher(this, callback, 15)));
    }

    final void setWirelessChimeEnable(String sn, int enable, Object obj, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject jo = new BaseJSONObject();
        jo.put("157", enable);
        params.addParam("", jo.toString());
        Logger.i(TAG, "--->setWirelessChimeEnable: snNum-" + sn + ",enable-" + enable);
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.formatAndResolveB("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        ((HttpRequest) ((HttpRequest) ((HttpRequest) com.amazonaws.auth.a_2.j(this, com.amazonaws.auth.a_2.t(2), request)).params(params.getParams(), new boolean[0])).tag(obj)).execute(new StringRequestCallback(new StringResultDispatcher(this, callback, 9)));
    }

    final void setWirelessChimeSelectSong(String sn, String voiceId, IStringResultCallback callback, Object obj) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject jo = new BaseJSONObject();
        jo.put("160", voiceId);
        params.addParam("", jo.toString());
        Logger.i(TAG, "--->setWirelessChimeSelectSong: snNum-" + sn + ",song-" + voiceId);
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.formatAndResolveB("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        ((HttpRequest) ((HttpRequest) ((HttpRequest) com.amazonaws.auth.a_2.j(this, com.amazonaws.auth.a_2.t(2), request)).params(params.getParams(), new boolean[0])).tag(obj)).execute(new StringRequestCallback(new StringResultDispatcher(this, callback, 16)));
    }

    final void setWirelessChimeVolume(String sn, int volume, Object obj, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject jo = new BaseJSONObject();
        jo.put("158", volume);
        params.addParam("", jo.toString());
        Logger.i(TAG, "--->setWirelessChimeVolume: snNum-" + sn + ",volume-" + volume);
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.formatAndResolveB("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        ((HttpRequest) ((HttpRequest) ((HttpRequest) com.amazonaws.auth.a_2.j(this, com.amazonaws.auth.a_2.t(2), request)).params(params.getParams(), new boolean[0])).tag(obj)).execute(new StringRequestCallback(new StringResultDispatcher(this, callback, 26)));
    }

    final void unbindWirelessChime(String sn, Object obj, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject jo = new BaseJSONObject();
        // The value put here is the object's own JSON before the key is added, which is "{}", so
        // the body sent is {"812":"{}"}.
        jo.put("812", jo.toString());
        params.addParam("", jo.toString());
        Logger.i(TAG, "--->unbindWirelessChime: snNum-" + sn);
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.formatAndResolveB("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        ((HttpRequest) ((HttpRequest) ((HttpRequest) com.amazonaws.auth.a_2.j(this, com.amazonaws.auth.a_2.t(2), request)).params(params.getParams(), new boolean[0])).tag(obj)).execute(new StringRequestCallback(new StringResultDispatcher(this, callback, 4)));
    }

    final void unlockBattery(String sn, Object obj, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject jo = new BaseJSONObject();
        // The value 1 is sent for key 813. The response is routed to the unlockBattery handler
        // through case 23.
        jo.put("813", 1);
        params.addParam("", jo.toString());
        Logger.i(TAG, "--->unlockBattery: snNum-" + sn);
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.formatAndResolveB("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        ((HttpRequest) ((HttpRequest) ((HttpRequest) com.amazonaws.auth.a_2.j(this, com.amazonaws.auth.a_2.t(2), request)).params(params.getParams(), new boolean[0])).tag(obj)).execute(new StringRequestCallback(new StringResultDispatcher(this, callback, 23)));
    }

    final void setDeviceStringValue(String sn, String value, Object obj, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject jo = new BaseJSONObject();
        jo.put("803", value);
        params.addParam("", jo.toString());
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.formatAndResolveB("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        ((HttpRequest) ((HttpRequest) ((HttpRequest) com.amazonaws.auth.a_2.j(this, com.amazonaws.auth.a_2.t(2), request)).params(params.getParams(), new boolean[0])).tag(obj)).execute(new StringRequestCallback(new StringCallbackRouter(16, callback)));
    }

    final void uploadAudioWord(String deviceId, String audioId, List<File> files, IUploadAudioCallback callback, Object obj) {
        CommonParams params = SdkHelper.newPairParams("deviceID", deviceId, "voiceDate", audioId);
        ((HttpRequest) ((HttpRequest) ((HttpRequest) ((HttpRequest) ((HttpRequest) HttpManager.newPostRequest(com.amazonaws.auth.a_2.r(new StringBuilder("--->uploadAudioWord: "),
                FenrofenSmartSdk.apiServer, "/ppstrongs/postDoorBellVoice.action", TAG).append(FenrofenSmartSdk.apiServer)
                .append("/ppstrongs/postDoorBellVoice.action").toString()).retryCount(1)).tag(obj))
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/postDoorBellVoice.action"))).addFileParams("bellVoice", files))
                .params(params.getParams(), new boolean[0])).execute(new StringRequestCallback(new ObjectDispatcher(3, this, callback)));
    }

    /**
     * When url is null or empty, the upload falls back to FenrofenSmartSdk.logServer, and
     * "/log/putAppLog" is always appended to whichever base is used.
     */
    final void uploadStat(String url, List<File> files, Object obj, IStringResultCallback callback) {
        if (TextUtils.isEmpty(url)) {
            url = FenrofenSmartSdk.logServer;
        }
        CommonParams params = new CommonParams();
        // equipmentNo is always sent as an empty string.
        params.addParam("equipmentNo", "");
        Logger.i(TAG, "--->uploadStat: " + params.getParams().toString());
        ((HttpRequest) ((HttpRequest) ((HttpRequest) ((HttpRequest) HttpManager.newPostRequest(url + "/log/putAppLog").addFileParams("logFile", files)).params(params.getParams(), new boolean[0])).headers(SdkUtils.getOKHttpHeader("/log/putAppLog"))).tag(obj)).execute(new StringRequestCallback(new StringResultDispatcher(this, callback, 22)));
    }

    final void uploadVoiceMail(String deviceId, String audioId, List<File> files, IUploadVoiceMailCallback callback, Object obj) {
        CommonParams params = SdkHelper.newPairParams("deviceID", deviceId, "voiceDate", audioId);
        ((HttpRequest) ((HttpRequest) ((HttpRequest) ((HttpRequest) ((HttpRequest) HttpManager.newPostRequest(com.amazonaws.auth.a_2.r(new StringBuilder("--->uploadVoiceMail: "),
                FenrofenSmartSdk.apiServer, "/pps/device/bell/voice/put", TAG).append(FenrofenSmartSdk.apiServer)
                .append("/pps/device/bell/voice/put").toString()).retryCount(1)).tag(obj))
                .headers(SdkUtils.getOKHttpHeader("/pps/device/bell/voice/put"))).addFileParams("bellVoice", files))
                .params(params.getParams(), new boolean[0])).execute(new StringRequestCallback(new ObjectDispatcher(11, this, callback)));
    }

    /**
     * The same bssid value is written into both the ssid and bssid fields. The JSON is then
     * encoded by BaseUtils before it is sent as wifidesc. The request is never retried, and it is
     * tagged with the manager itself rather than a caller tag.
     */
    final void bindGeofenceWifi(String deviceId, String bssid, IStringResultCallback callback) {
        BaseJSONObject jo = new BaseJSONObject();
        jo.put("ssid", bssid);
        jo.put("bssid", bssid);
        CommonParams params = SdkHelper.newPairParams("deviceID", deviceId, "wifidesc", BaseUtils.encode(jo.toString().getBytes()));
        Logger.i(TAG, "--->bindGeofenceWifi: " + params.getParams().toString());
        ((HttpRequest) ((HttpRequest) ((HttpRequest) ((HttpRequest) SdkHelper.concatAndResolveB(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/app/wifi/info").headers(SdkUtils.getOKHttpHeader("/ppstrongs/app/wifi/info"))).params(params.getParams(), new boolean[0])).retryCount(0)).tag(this)).execute(new StringRequestCallback(new StringResultDispatcher(this, callback, 21)));
    }

    final void bindWirelessChime(String sn, Object obj, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject jo = new BaseJSONObject();
        // As with unbind, the value is "{}", so the body sent is {"811":"{}"}.
        jo.put("811", jo.toString());
        params.addParam("", jo.toString());
        Logger.i(TAG, "--->bindWirelessChime: snNum-" + sn);
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.formatAndResolveB("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        ((HttpRequest) ((HttpRequest) ((HttpRequest) com.amazonaws.auth.a_2.j(this, com.amazonaws.auth.a_2.t(2), request)).params(params.getParams(), new boolean[0])).tag(obj)).execute(new StringRequestCallback(new StringResultDispatcher(this, callback, 7)));
    }

    /**
     * This fails fast with code 104 when no user is logged in, because the header below needs the
     * user token. getUserInfo() is called a second time for that header.
     */
    final void check1023(IStringResultCallback callback, Object obj) {
        if (getUserInfo() == null) {
            callback.onError(104, "UserInfo is null");
            return;
        }
        CommonParams params = new CommonParams();
        ((HttpGetRequest) ((HttpGetRequest) SdkHelper.concatAndResolveA(com.amazonaws.auth.a_2.r(new StringBuilder("--->check1023--start: "),
                FenrofenSmartSdk.apiServer, "/fenrofen/app/1023", TAG), FenrofenSmartSdk.apiServer, "/fenrofen/app/1023")
                .params(params.getParams(), new boolean[0]))
                .headers(SdkUtils.getOKHttpHeaderParams(com.amazonaws.auth.a_2.t(2), getUserInfo().getUserToken())).tag(obj))
                .execute(new StringRequestCallback(new StringResultDispatcher(this, callback, 13)));
    }

    /**
     * selectCameraRefresh fills hashMap and its result is sent as deviceList. The dispatcher
     * receives the same map so that it can match statuses back to CameraInfo entries. The method
     * runs again only to build the log text.
     */
    final void checkDeviceStatus(List<CameraInfo> list, int deviceTypeId, IDeviceStatusCallback callback, Object obj) {
        CommonParams params = new CommonParams();
        HashMap<String, CameraInfo> hashMap = new HashMap<>();
        params.addParam("deviceTypeID", String.valueOf(deviceTypeId));
        params.addParam("deviceList", selectCameraRefresh(list, hashMap));
        Logger.i(TAG, android.support.v4.media.a_2.r("--->checkDeviceStatus--deviceTypeID: ", deviceTypeId, "; deviceList")
                .append(selectCameraRefresh(list, hashMap)).toString());
        ((HttpRequest) ((HttpRequest) ((HttpRequest) SdkHelper.concatAndResolveB(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/getDeviceStatus.action").headers(SdkUtils.getOKHttpHeader("/ppstrongs/getDeviceStatus.action"))).params(params.getParams(), new boolean[0])).tag(obj)).execute(new StringRequestCallback(new MixedCallbackDispatcher(this, hashMap, callback, 1)));
    }

    /**
     * No retry is made, so a failed delete is reported once rather than repeated.
     */
    final void deleteAudioWord(String deviceId, IResultCallback callback, Object obj) {
        CommonParams params = new CommonParams();
        params.addParam("deviceID", deviceId);
        ((HttpRequest) ((HttpRequest) ((HttpRequest) ((HttpRequest) SdkHelper.concatAndResolveB(com.amazonaws.auth.a_2.r(new StringBuilder("--->deleteAudioWord: "),
                FenrofenSmartSdk.apiServer, "/ppstrongs/delDoorBellVoice.action", TAG), FenrofenSmartSdk.apiServer,
                "/ppstrongs/delDoorBellVoice.action").headers(SdkUtils.getOKHttpHeader("/ppstrongs/delDoorBellVoice.action")))
                .params(params.getParams(), new boolean[0])).retryCount(0)).tag(obj)).execute(new StringRequestCallback(new ResultCallbackRouter(this, callback, 1)));
    }

    /**
     * Despite the parameter name, messageTime is sent as voiceId. No retry is made.
     */
    final void deleteVoiceMail(Object obj, String deviceId, String messageTime, IResultCallback callback) {
        CommonParams params = SdkHelper.newPairParams("deviceID", deviceId, "voiceId", messageTime);
        ((HttpRequest) ((HttpRequest) ((HttpRequest) ((HttpRequest) SdkHelper.concatAndResolveB(com.amazonaws.auth.a_2.r(new StringBuilder("--->deleteVoiceMail: "),
                FenrofenSmartSdk.apiServer, "/pps/device/bell/voice/remove", TAG), FenrofenSmartSdk.apiServer,
                "/pps/device/bell/voice/remove").headers(SdkUtils.getOKHttpHeader("/pps/device/bell/voice/remove")))
                .params(params.getParams(), new boolean[0])).retryCount(0)).tag(obj)).execute(new StringRequestCallback(new ResultCallbackRouter(this, callback, 0)));
    }

    final void setDeviceStringProperty(String sn, Object obj, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject jo = new BaseJSONObject();
        // The value is "{}", so the body sent is {"806":"{}"}.
        jo.put("806", jo.toString());
        params.addParam("", jo.toString());
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.formatAndResolveB("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        ((HttpRequest) ((HttpRequest) ((HttpRequest) com.amazonaws.auth.a_2.j(this, com.amazonaws.auth.a_2.t(2), request)).params(params.getParams(), new boolean[0])).tag(obj)).execute(new StringRequestCallback(new UserStringRouter(5, callback)));
    }

    /**
     * Each list element must be a CameraIotsInfo, or the cast throws. Items with the same sn
     * overwrite each other, so the last one wins. The JSON is appended raw to the query string.
     * getUserInfo() is not checked for null here, unlike in check1023.
     */
    final void getCamerasIots(Object obj, List list, IStringResultCallback callback) {
        CommonParams params = new CommonParams();
        HashMap hashMap = new HashMap<>();
        // For an empty list, the map serializes to "{}" and the request is still sent.
        for (int i = 0; i < list.size(); i++) {
            CameraIotsInfo item = (CameraIotsInfo) list.get(i);
            hashMap.put(item.getSn(), item.toGetParasString());
        }
        String result = GsonUtil.toJson(hashMap);
        ((HttpGetRequest) ((HttpGetRequest) HttpManager.newGetRequest(FenrofenSmartSdk.apiServer
                + "/fenrofen/app/iot/model/get/batch?snIdentifier=" + result)
                .headers(SdkUtils.getOKHttpHeaderParams(com.amazonaws.auth.a_2.t(2), getUserInfo().getUserToken())))
                .params(params.getParams(), new boolean[0]).tag(obj)).execute(new StringRequestCallback(new StringResultDispatcher(this, callback, 5)));
    }
}
