package com.fenrofen.sdk;

import android.os.AsyncTask;

import com.fenrofen.sdk.callback2.CommonParams;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.StringRequestCallback;
import com.fenrofen.sdk.bean.DeviceUpgradeInfo;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.TimeInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IBindDeviceCallback;
import com.fenrofen.sdk.callback.ICheckAppVersionCallback;
import com.fenrofen.sdk.callback.ICheckDeviceOnlineCallback;
import com.fenrofen.sdk.callback.ICheckNewFirmwareForDevCallback;
import com.fenrofen.sdk.callback.ICloudAlarmMessageTimeCallback;
import com.fenrofen.sdk.callback.ICloudGetVideoCallback;
import com.fenrofen.sdk.callback.ICloudHaveVideoDaysCallback;
import com.fenrofen.sdk.callback.ICloudServiceCallback;
import com.fenrofen.sdk.callback.ICloudVideoTimeRecordCallback;
import com.fenrofen.sdk.callback.IDeviceAlarmMessageTimeCallback;
import com.fenrofen.sdk.callback.IGetBindDeviceList;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IGetMusicListCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.IGetVoiceMailListCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.IOnlineHelpCallback;
import com.fenrofen.sdk.callback.IOrderInfoCallback;
import com.fenrofen.sdk.callback.IPayCallback;
import com.fenrofen.sdk.callback.IPropertyCallback;
import com.fenrofen.sdk.callback.IPushStatusCallback;
import com.fenrofen.sdk.callback.IQueryFriendListForDeviceCallback;
import com.fenrofen.sdk.callback.IRemoveBindDeviceCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISearchUserCallback;
import com.fenrofen.sdk.callback.IShareDeviceListCallback;
import com.fenrofen.sdk.callback.IShareMessageCallback;
import com.fenrofen.sdk.callback.IShareUserListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IUploadAudioCallback;
import com.fenrofen.sdk.callback.IUploadVoiceMailCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.model.UserModel;
import com.fenrofen.sdk.storage.UserStorage;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.CloudPlaybackUtil;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import com.dormelin.ppsplayer.VideoTimeRecord;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UserRequestManager {
    static String defaultApiServer = "https://apis.camera-cloud.example";
    String TAG = "UserRequestManager";
    private UserModel mUserModel = new UserModel(FenrofenSmartSdk.getContext(),
            new UserStorage(FenrofenSmartSdk.getContext()));

    /**
     * Decodes one day of cloud recording minutes in the background, then hands the day string and
     * its record list to the callback. The callback always gets onSuccess from here, with an empty
     * list when the day has no minute data.
     */
    private class GetVideoCloudDataTask extends AsyncTask<Void, Void, Integer> {
        String day;
        ArrayList<VideoTimeRecord> videoRecords;
        private BaseJSONObject jsonObject;
        private ICloudVideoTimeRecordCallback mCallback;


        public GetVideoCloudDataTask(BaseJSONObject jsonObject, ICloudVideoTimeRecordCallback callback) {
            super();
            this.jsonObject = jsonObject;
            this.mCallback = callback;
            Logger.i("tag", "--->getCloudVideoTimeRecordInDay: GetVideoCloudDataTask 创建");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Logger.i("tag", "--->getCloudVideoTimeRecordInDay: GetVideoCloudDataTask 开始处理数据");

            // Both bounds come from the same response body and are passed with the decoded
            // minutes, so records are placed against that day's range.
            TimeInfo firstTime = CloudPlaybackUtil.getFirstTime(jsonObject);
            TimeInfo curTime = CloudPlaybackUtil.getCurrentDay(jsonObject);

            day = jsonObject.optString("day");
            BaseJSONObject vedioMins = jsonObject.optBaseJSONObject("vedioMins");
            String vedioMinData = vedioMins.optString("v", "");
            // An empty "v" value skips Base64 decoding and yields an empty list rather than null,
            // so callers can iterate the result without a check.
            if (vedioMinData.isEmpty()) {
                videoRecords = new ArrayList<>();
            } else {
                String vedioStr = CloudPlaybackUtil.getFromBASE64(vedioMinData);
                videoRecords = CloudPlaybackUtil.getVideoMin(vedioStr, firstTime, curTime);
            }
            Logger.i("tag", "--->getCloudVideoTimeRecordInDay: GetVideoCloudDataTask 数据处理完成");

            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // day and videoRecords are written in doInBackground before this runs. AsyncTask
            // orders the two steps, so no extra synchronisation is needed.
            mCallback.onSuccess(day, videoRecords);
        }
    }

    /**
     * A firmware upgrade is forced only when "updatePersion" is exactly "Y". A missing field falls
     * back to "N", which means not forced. isUpgrade is passed through unchanged, defaulting to 0.
     */
    private static void handleCheckFirmwareResponse(ICheckNewFirmwareForDevCallback callback, ResponseData responseData, int requestCode) {
        Logger.i("tag", "--->checkUpgrade:" + responseData.getResultCode() + "--" + responseData.getRawBody());
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject bdata = responseData.getJsonBody();
            String updatePersion = bdata.optString("updatePersion", "N");
            int isUpgrade = bdata.optInt("isUpgrade", 0x0);
            String newVersion = bdata.optString("devVersionID", "");
            String upgradeDesc = bdata.optString("versionDesc", "");
            String upgradeUrl = bdata.optString("devUrl", "");

            DeviceUpgradeInfo deviceUpgradeInfo = new DeviceUpgradeInfo();
            deviceUpgradeInfo.setForceUpgrade("Y".equals(updatePersion));
            deviceUpgradeInfo.setUpgradeStatus(isUpgrade);
            deviceUpgradeInfo.setNewVersion(newVersion);
            deviceUpgradeInfo.setUpgradeDescription(upgradeDesc);
            deviceUpgradeInfo.setUpgradeUrl(upgradeUrl);
            callback.onSuccess(deviceUpgradeInfo);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }

    }

    /**
     * closePush is passed as the raw int, with 0 used when the field is missing.
     */
    private static void handlePushStatusResponse(IPushStatusCallback callback, ResponseData responseData, int requestCode) {
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            int closePush = jsonObject.optInt("closePush", 0);
            callback.onSuccess(closePush);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handleFriendListForDeviceResponse(IQueryFriendListForDeviceCallback callback, ResponseData responseData, int requestCode) {
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            callback.onSuccess(JsonUtil.getShareFriendInfos(jsonObject.optBaseJSONArray("deviceShare")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }
    /**
     * In handlers that call RequestHelper.logResponse, the returned result code decides between
     * success and error, and the response is logged under the given prefix at the same time.
     */
    private void handleVoiceMailListResponse(IGetVoiceMailListCallback callback, ResponseData responseData, int requestCode) {
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->getLeaveMessageList: "), TAG) == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            callback.onSuccess(JsonUtil.getVoiceMailList(jsonObject.optBaseJSONObject("result")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private void handleUploadAudioResponse(IUploadAudioCallback callback, ResponseData responseData, int requestCode) {
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->uploadAudioWord: "), TAG) == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            // voiceUrl is read with getString, unlike the optString reads elsewhere, so this field
            // is treated as required.
            String voiceUrl = jsonObject.getString("voiceUrl");
            callback.onSuccess(voiceUrl);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private void handleUploadVoiceMailResponse(IUploadVoiceMailCallback callback, ResponseData responseData, int requestCode) {
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->uploadVoiceMail: "), TAG) == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            callback.onSuccess(JsonUtil.getVoiceMail(jsonObject.optBaseJSONObject("result")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    /**
     * Alarm events and cloud alarm times are parsed by the same JsonUtil call, so both callbacks
     * receive the same list shape.
     */
    private static void handleAlarmEventResponse(IDeviceAlarmMessageTimeCallback callback, ResponseData responseData, int requestCode) {
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->getAlarmEvent:"), "tag") == 1001) {
            BaseJSONObject jsonBody = responseData.getJsonBody();
            callback.onSuccess(JsonUtil.getAlarmEventList(jsonBody));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    /**
     * Parses a month's "has video" days from a Base64 string of '0'/'1' characters, one character
     * per bit position.
     */
    private static void handleCloudVideoDaysResponse(ICloudHaveVideoDaysCallback callback, ResponseData responseData, int requestCode) {
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->getCloudHaveVideoDaysInMonth: "), "tag") == 1001) {
            String month = responseData.getJsonBody().optString("month", "");

            BaseJSONObject videoDays = responseData.getJsonBody().optBaseJSONObject("vedioDays");
            String d = videoDays.optString("v");
            d = CloudPlaybackUtil.getFromBASE64(d);
            ArrayList<Integer> days = new ArrayList<>();
            // maps a bit position to its day index; bit order is reversed within each byte
            int[] num = new int[]{
                    7, 6, 5, 4, 3, 2, 1, 0, 15, 14, 13, 12, 11, 10, 9, 8, 23, 22, 21, 20, 19, 18, 17, 16, 31, 30, 29, 28, 27, 26, 25, 24
            };
            // Only the first 32 characters are mapped; later positions are ignored. For example, d
            // = "10100000..." adds num[0] = 7 and num[2] = 5, in that order. The list follows
            // character order, not day order.
            if (d != null && d.length() > 0) {
                for (int i = 0; i < d.length(); i++) {
                    String substring = d.substring(i, i + 1);
                    if (Integer.parseInt(substring) == (1)) {
                        if (i < 32) {
                            days.add(num[i]);
                        }
                    }
                }
            }
            callback.onSuccess(month, days);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private void handleCloudVideoTimeRecordResponse(ICloudVideoTimeRecordCallback callback, ResponseData responseData, int requestCode) {
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->getCloudVideoTimeRecordInDay: "), "tag") == 1001) {
            BaseJSONObject jsonBody = responseData.getJsonBody();
            LinkedBlockingQueue<Runnable> runnables = new LinkedBlockingQueue<>();
            ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, runnables);
            // Each response builds its own single-thread executor, so decoding runs off the
            // caller's thread and never queues behind another day's task. onPostExecute still
            // delivers the callback on the thread AsyncTask posts results to.
            new GetVideoCloudDataTask(jsonBody, callback).executeOnExecutor(threadPoolExecutor);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handleCloudVideoResponse(ICloudGetVideoCallback callback, ResponseData responseData, int requestCode) {
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->getCloudVideo: "), "tag") == 1001) {
            // startTime is read with getString while the other two fields use optString, so this
            // field is treated as required.
            callback.onSuccess(responseData.getJsonBody().optString("vedioInfo"), responseData.getJsonBody().getString("startTime"), responseData.getJsonBody().optString("endTime"));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handleCloudAlarmTimeResponse(ICloudAlarmMessageTimeCallback callback, ResponseData responseData, int requestCode) {
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->getCloudAlarmMessageTimeForDate: "), "tag") == 1001) {
            BaseJSONObject jsonBody = responseData.getJsonBody();
            callback.onSuccess(JsonUtil.getAlarmEventList(jsonBody));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    /**
     * Bound and unbound devices are parsed separately from two arrays, and the callback receives
     * them in that order.
     */
    private static void handleBindDeviceListResponse(IGetBindDeviceList callback, ResponseData responseData, int requestCode) {
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            callback.onSuccess(JsonUtil.getNvrCameraInfos(jsonObject.optBaseJSONArray("bindingDevList")),
                    JsonUtil.getNvrCameraInfos(jsonObject.optBaseJSONArray("unbindingDevList")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }

    }

    /**
     * The device id defaults to "" when the field is missing, so onSuccess never gets null from
     * this read.
     */
    private static void handleBindDeviceResponse(IBindDeviceCallback callback, ResponseData responseData, int requestCode) {
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            String deviceId = jsonObject.optString("deviceID", "");
            callback.onSuccess(deviceId);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    /**
     * The removed ids arrive as one string joined by '-'. String.split on an empty string gives an
     * array with one empty element, not an empty array.
     */
    private static void handleRemoveBindDeviceResponse(IRemoveBindDeviceCallback callback, ResponseData responseData, int requestCode) {
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            String deviceId = jsonObject.optString("deviceIDList");
            String[] deviceIds = deviceId.split("-");
            callback.onSuccess(deviceIds);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private void handleMusicListResponse(IGetMusicListCallback callback, ResponseData responseData, int requestCode) {
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->getMusicList: "), TAG) == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();

            callback.onSuccess(JsonUtil.getSongList(jsonObject.optBaseJSONArray("result")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handleCheckDeviceOnlineResponse(ICheckDeviceOnlineCallback callback, ResponseData responseData, int requestCode) {
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            String deviceId = jsonObject.optString("deviceID", "");
            // Any nonzero status counts as online, and a missing status counts as offline.
            boolean isOnLine = jsonObject.optInt("status", 0x0) != 0;
            callback.onSuccess(deviceId, isOnLine);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    /**
     * Second step of login. The first response gives the user's apiServer, countryCode and
     * optional partnerId. These are stored globally, and a signed login request is then posted to
     * that server.
     */
    private void handleLoginRedirectResponse(String userAccount, String phoneCode, ILoginCallback callback, Object object, ResponseData responseData, int requestCode) {
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->loginWithUid-redirect: "), "tag") == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            if (jsonObject.has("result")) {
                BaseJSONObject result = jsonObject.optBaseJSONObject("result");
                String apiServer = result.optString("apiServer");
                String countryCodeS = result.optString("countryCode");
                // partnerId is overwritten only when the server sends one; otherwise the value
                // already held is kept.
                if (result.has("partnerId"))
                    FenrofenSmartSdk.partnerId = result.optString("partnerId", "1");
                // This must be assigned before the post below, because the post URL and the later
                // handleLoginResponse read FenrofenSmartSdk.apiServer.
                FenrofenSmartSdk.apiServer = apiServer;
                // Caches the server for this account and country so later logins can look it up.
                FenrofenSmartSdk.addUserServerUrl(countryCodeS, userAccount, apiServer);
                CommonParams commonParams = new CommonParams();

                // The timestamp and nonce go both into the request parameters and into the signed
                // string. They must be the same values in both places, so each is computed once
                // and reused.
                long timestamp = System.currentTimeMillis();
                String nonce = SdkUtils.createRandom(true, 8);
                commonParams.addParam("t", String.valueOf(timestamp));
                commonParams.addParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
                commonParams.addParam("nonce", nonce);
                // The signed string names the same path that is posted to below. If the path
                // changes, it has to change in this string too, or the sign will not match the
                // request.
                String content = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s", "/ppstrongs/login3.action", FenrofenSmartSdk.mAppKey, String.valueOf(timestamp), nonce);
                String signValue = "";
                try {
                    // If HMAC signing throws, the exception is logged and sign stays as the empty
                    // string. The login request is still sent.
                    signValue = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(content, FenrofenSmartSdk.mAppSecret));
                } catch (Exception e) {
                    Logger.e(UserRequestManager.class.getName(), e.getMessage());
                }
                commonParams.addParam("sign", signValue);
                commonParams.addParam("countryCode", countryCodeS);
                commonParams.addParam("userAccount", userAccount);
                commonParams.addParam("phoneCode", phoneCode);
                RequestHelper.post(com.amazonaws.auth.a_2.r(new StringBuilder("--->loginWithUid: "),
                        FenrofenSmartSdk.apiServer, "/ppstrongs/login3.action", "tag"), FenrofenSmartSdk.apiServer,
                        "/ppstrongs/login3.action")
                        .headers(SdkUtils.getOKHttpHeader("/ppstrongs/login3.action"))
                        .params(commonParams.getParams(), new boolean[0])
                        .retryCount(1)
                        .tag(object)
                        .execute(new StringRequestCallback(new ResponseDispatcher(2, this, callback)));
            } else {
                // Both failure paths here report the raw body rather than the parsed message.
                callback.onError(responseData.getResultCode(), responseData.getRawBody());
            }

        } else {
            callback.onError(responseData.getResultCode(), responseData.getRawBody());
        }
    }

    /**
     * On success, the user info is stamped with the server and partner chosen during redirect,
     * then saved together with the MQTT info before the callback runs. Callers can therefore read
     * the saved state from inside onSuccess.
     */
    private void handleLoginResponse(ILoginCallback callback, ResponseData responseData, int requestCode) {
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->loginWithUid: "), "tag") == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            if (jsonObject.has("result")) {
                BaseJSONObject result = jsonObject.optBaseJSONObject("result");
                UserInfo userInfo = JsonUtil.getUserInfo(result);
                userInfo.setApiServer(FenrofenSmartSdk.apiServer);
                userInfo.setPartnerId(FenrofenSmartSdk.partnerId);

                // If there is no "mqtt" object, an empty MqttInfo is saved, which replaces any
                // earlier value.
                MqttInfo mqttInfo = new MqttInfo();
                if (result.has("mqtt")) {
                    BaseJSONObject mqttJSONObject = result.optBaseJSONObject("mqtt");
                    mqttInfo = JsonUtil.getMqttInfo(mqttJSONObject);
                }
                mUserModel.saveUserInfo(userInfo);
                mUserModel.saveMqttInfo(mqttInfo);

                callback.onSuccess(userInfo);
            }
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    /**
     * The heartbeat response is only logged. There is no callback, and the result code is not
     * checked.
     */
    private void handleBellHeartBeatResponse(ResponseData responseData, int requestCode) {
        Logger.i(TAG, "--->sendBellHeartBeat:" + responseData.getRawBody());
    }

    private void handleAppVersionResponse(ICheckAppVersionCallback callback, ResponseData responseData, int requestCode) {
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->checkAppVersion: "), TAG) == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            callback.onSuccess(JsonUtil.getVersionInfo(jsonObject));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handleCloudServiceResponse(ICloudServiceCallback callback, ResponseData responseData, int requestCode) {
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            callback.onSuccess(JsonUtil.getCloudServiceInfo(jsonObject));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handleOrderInfoResponse(IOrderInfoCallback callback, ResponseData responseData, int requestCode) {
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            callback.onSuccess(JsonUtil.getOrderInfos(jsonObject));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handlePayResponse(IPayCallback callback, ResponseData responseData, int requestCode) {
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            callback.onSuccess(JsonUtil.getOrderInfo(jsonObject));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    /**
     * url and type both default to "" when they are missing from "result".
     */
    private static void handleOnlineHelpResponse(IOnlineHelpCallback callback, ResponseData responseData, int requestCode) {
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->getOnlineHelpUrl:"), "tag") == 1001) {
            BaseJSONObject data = responseData.getJsonBody();
            BaseJSONObject result = data.optBaseJSONObject("result");
            String url = result.optString("url", "");
            String type = result.optString("type", "");
            callback.onSuccess(url, type);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    /**
     * On success, the raw response body is handed back to the caller without parsing.
     */
    private void handleBindGeofenceWifiResponse(IStringResultCallback callback, ResponseData responseData, int requestCode) {
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->bindGeofenceWifi: "), TAG) == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handlePropertyResponse(IPropertyCallback callback, ResponseData responseData, int requestCode) {
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->getIotProperty: "), "tag") == 1001) {
            BaseJSONObject result = responseData.getJsonBody().optBaseJSONObject("result");
            callback.onSuccess(JsonUtil.getPropertyInfo(result));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }

    }

    /**
     * This callback type reports failure through onFailed rather than onError.
     */
    private void handleDeviceParamsResponse(IGetDeviceParamsCallback callback, ResponseData responseData, int requestCode) {
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->getDeviceParams--IOT: "), TAG) == 1001) {
            BaseJSONObject jsonBody = responseData.getJsonBody();
            callback.onSuccess(JsonUtil.getDeviceParamsIot(jsonBody.optBaseJSONObject("result")));
        } else {
            callback.onFailed(responseData.getResultCode(), responseData.getMessage());
        }
    }

    /**
     * The log tag is taken from the caller object's class name, so a null object fails here before
     * anything is logged.
     */
    private static void handleShareDeviceListResponse(Object o, IShareDeviceListCallback callback, ResponseData responseData, int requestCode) {
        String tag = o.getClass().getSimpleName();
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->getShareDeviceList:"), tag) == 1001) {
            callback.onSuccess(JsonUtil.getShareDeviceInfos(responseData.getJsonBody().optBaseJSONArray("result")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handleShareAcceptListResponse(Object o, IShareMessageCallback callback, ResponseData responseData, int requestCode) {
        String tag = o.getClass().getSimpleName();
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->getShareAcceptList:"), tag) == 1001) {
            callback.onSuccess(JsonUtil.getShareAcceptInfos(responseData.getJsonBody().optBaseJSONArray("result")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handleShareContactListResponse(Object o, IShareUserListCallback callback, ResponseData responseData, int requestCode) {
        String tag = o.getClass().getSimpleName();
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->getShareContactList:"), tag) == 1001) {
            callback.onSuccess(JsonUtil.getShareContactInfos(responseData.getJsonBody().optBaseJSONArray("result")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handleCancelShareResponse(Object object, IResultCallback callback, ResponseData responseData, int requestCode) {
        String tag = object.getClass().getSimpleName();
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->cancelShare:"), tag) == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handleSearchShareContactResponse(Object object, ISearchUserCallback callback, ResponseData responseData, int requestCode) {
        String tag = object.getClass().getSimpleName();
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->searchShareContactInfo:"), tag) == 1001) {
            callback.onSuccess(JsonUtil.getShareContactInfo(responseData.getJsonBody().optBaseJSONObject("result")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    /**
     * Sub-devices are reported through IBaseModelCallback, whose failure method is onFailed.
     */
    private static void handleChimeSubDevicesResponse(Object o, IBaseModelCallback callback, ResponseData responseData, int requestCode) {
        String tag = o.getClass().getSimpleName();
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->getChimeAddedSubDevices:"), tag) == 1001) {
            callback.onSuccess(JsonUtil.getCameraInfos(responseData.getJsonBody().optBaseJSONArray("result")));
        } else {
            callback.onFailed(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handleAddChimeResponse(Object o, IStringResultCallback callback, ResponseData responseData, int requestCode) {
        String tag = o.getClass().getSimpleName();
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->addChime:"), tag) == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    /**
     * smart_switch defaults to 0 and token defaults to "". The expiry is read through JsonUtil
     * rather than straight from a field.
     */
    private void handleTokenResponse(IGetTokenCallback callback, ResponseData responseData, int requestCode) {
        if (RequestHelper.logResponse(responseData, new StringBuilder("--->getToken2: "), TAG) == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            String token = jsonObject.optString("token", "");
            int timeExpire = JsonUtil.getTimeExpire(jsonObject);
            int smartSwitch = jsonObject.optInt("smart_switch", 0);
            callback.onSuccess(token, timeExpire, smartSwitch);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }


}
