package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IAvatarCallback;
import com.fenrofen.sdk.callback.ICheckDeviceOnlineCallback;
import com.fenrofen.sdk.callback.ICloudHaveVideoDaysCallback;
import com.fenrofen.sdk.callback.ICloudServiceCallback;
import com.fenrofen.sdk.callback.IDealSystemCallback;
import com.fenrofen.sdk.callback.IGetFriendCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.IGetVoiceMailListCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.IRedirectCallback;
import com.fenrofen.sdk.callback.IRegisterCallback;
import com.fenrofen.sdk.callback.IRequestDeviceShareCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IShareForDevCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.ISystemMessageCallback;
import com.fenrofen.sdk.callback.IUploadVoiceMailCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.callback2.CommonParams;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.StringRequestCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.session.SessionCache;
import com.fenrofen.sdk.usercache.UserPreferences;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.Md5;
import com.fenrofen.sdk.utils.SdkUtils;

public class UserRequestManager  {
    private static UserRequestManager mUserRequestManager;
    String TAG = "UserRequestManager";
    static String defaultApiServer = "https://apis.cloudcam.example";
    private SessionCache mUserModel = new SessionCache(FenrofenSmartSdk.getContext(),
            new UserPreferences(FenrofenSmartSdk.getContext()));

    static void dealShareFriend(long msgID, long userIds, long deviceID, IDealSystemCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        params.addParam("msgID", String.valueOf(msgID));
        params.addParam("userIDS", String.valueOf(userIds));
        params.addParam("deviceID", String.valueOf(deviceID));
        params.addParam("dealShareFriendFlag", "Y");
        ApiUrlFactory.concatAndResolveB(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/dealShareFriend.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/dealShareFriend.action")).params(params.getParams(), new boolean[0]).tag(tag)
                .execute(new StringRequestCallback(new DealSystemRouter(callback, 0)));
    }

    private static void handleSetMotionDetectionResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        if (ApiUrlFactory.appendCodeAndLog(responseData, new StringBuilder("--->setMotionDetection: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayStringResponse(IStringResultCallback callback, ResponseData responseData, int requestId) {
        handleStringResponse(callback, responseData, requestId);
    }

    public static void relayConfigStringResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        handleConfigStringResult(callback, responseData, requestId);
    }

    private void handleSetMusicPlayModeResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        String tag = TAG;
        if (ApiUrlFactory.appendCodeAndLog(responseData, new StringBuilder("--->setMusicPlayMode: "), tag) == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayParamStringResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        handleParamStringResult(callback, responseData, requestId);
    }

    public static void relayValidateResult(UserRequestManager manager, IValidateCallback callback,
                                           ResponseData responseData, int requestId) {
        manager.handleValidateCodeResult2(callback, responseData, requestId);
    }

    public static void relayGetFriendResult(UserRequestManager manager, IGetFriendCallback callback,
                                            ResponseData responseData, int requestId) {
        manager.handleGetFriendResult(callback, responseData, requestId);
    }

    private void handleSetMusicVolumeResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        String tag = TAG;
        if (ApiUrlFactory.appendCodeAndLog(responseData, new StringBuilder("--->setMusicVolume: "), tag) == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayVoidResult(IResultCallback callback, ResponseData responseData, int requestId) {
        handleVoidResult(callback, responseData, requestId);
    }

    public static void relayGetSdCardInfoResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        handleGetSdCardInfoResult(callback, responseData, requestId);
    }

    public static void relayLoginResponse(int requestId, UserRequestManager manager, ResponseData responseData,
                                          ILoginCallback callback, String userAccount) {
        manager.handleLoginResponse(userAccount, callback, responseData, requestId);
    }

    private void handleLoginResponse(String userAccount, ILoginCallback callback, ResponseData responseData, int requestId) {
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            UserInfo userInfo = JsonUtil.getUserInfo(jsonObject);
            userInfo.setApiServer(FenrofenSmartSdk.apiServer);
            userInfo.setPartnerId(FenrofenSmartSdk.partnerId);
            MqttInfo defaultMqttInfo = new MqttInfo();
            MqttInfo mqttInfo = jsonObject.has("mqtt")
                    ? JsonUtil.getMqttInfo(jsonObject.optBaseJSONObject("mqtt")) : defaultMqttInfo;
            mUserModel.saveUserInfo(userInfo);
            mUserModel.saveMqttInfo(mqttInfo);
            userInfo.setUserAccount(userAccount);
            callback.onSuccess(userInfo);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getRawBody());
        }
    }

    private static void handleSetOnvifResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        if (ApiUrlFactory.appendCodeAndLog(responseData, new StringBuilder("--->setOnvif: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayCheckDeviceOnlineResult(ICheckDeviceOnlineCallback callback, ResponseData responseData, int requestId) {
        handleCheckDeviceOnlineResult(callback, responseData, requestId);
    }

    public static void relayInfoStringResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        handleInfoStringResult(callback, responseData, requestId);
    }

    public static void relayStringResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        handleStringResult(callback, responseData, requestId);
    }

    private void handleLogin2RedirectResult(String userAccount, String phoneCode, String password, ILoginCallback callback,
                                            Object tag, ResponseData responseData, int requestId) {
        if (ApiUrlFactory.appendCodeAndLog(responseData, new StringBuilder("--->login2-redirect: "), "tag") == 1001) {
            if (responseData.getJsonBody().has("result")) {
                BaseJSONObject result = responseData.getJsonBody().optBaseJSONObject("result");
                String apiServer = result.optString("apiServer");
                String logServer = result.optString("pointUrl");
                String audioServer = result.optString("audioUrl");
                String countryCode = result.optString("countryCode");
                int supportClient = result.optInt("supportClient");
                int pushPriority = result.optInt("pushPriority");
                if (result.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = result.optString("partnerId", "1");
                }
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.logServer = logServer;
                FenrofenSmartSdk.audioServer = audioServer;
                FenrofenSmartSdk.supportClient = supportClient;
                FenrofenSmartSdk.pushPriority = pushPriority;
                FenrofenSmartSdk.addUserServerUrl(countryCode, userAccount, apiServer);
                postLogin2(countryCode, phoneCode, userAccount, password, callback, tag);
            } else {
                callback.onError(responseData.getResultCode(), responseData.getRawBody());
            }
        } else {
            callback.onError(responseData.getResultCode(), responseData.getRawBody());
        }
    }

    private static void handleSetOnvifEnableResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        if (ApiUrlFactory.appendCodeAndLog(responseData, new StringBuilder("--->setOnvifEnable: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayOptionStringResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        handleOptionStringResult(callback, responseData, requestId);
    }

    public static void relayCloudServiceResult(ICloudServiceCallback callback, ResponseData responseData, int requestId) {
        handleCloudServiceResult(callback, responseData, requestId);
    }

    public static void relayRequestResult(IResultCallback callback, ResponseData responseData, int requestId) {
        handleRequestResult(callback, responseData, requestId);
    }

    private void handleLoginOldRedirectResult(String userAccount, String phoneCode, String password, ILoginCallback callback,
                                              Object tag, ResponseData responseData, int requestId) {
        if (responseData.getResultCode() == 1001) {
            if (responseData.getJsonBody().has("result")) {
                BaseJSONObject result = responseData.getJsonBody().optBaseJSONObject("result");
                String apiServer = result.optString("apiServer");
                String countryCode = result.optString("countryCode");
                if (result.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = result.optString("partnerId", "1");
                }
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.addUserServerUrl(countryCode, userAccount, apiServer);
                postLoginOld(countryCode, phoneCode, userAccount, password, callback, tag);
            } else {
                callback.onError(responseData.getResultCode(), responseData.getRawBody());
            }
        } else {
            callback.onError(responseData.getResultCode(), responseData.getRawBody());
        }
    }

    private static void handleSetOnvifPwdResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        if (ApiUrlFactory.appendCodeAndLog(responseData, new StringBuilder("--->setOnvifPwd: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayDataStringResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        handleDataStringResult(callback, responseData, requestId);
    }

    public static void relayStateStringResult(UserRequestManager manager, IStringResultCallback callback,
                                              ResponseData responseData, int requestId) {
        manager.handleStateStringResult(callback, responseData, requestId);
    }

    public static void relayAccessTokenResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        handleAccessTokenResult(callback, responseData, requestId);
    }

    private static void handleShareForDevResult3(IShareForDevCallback callback, ResponseData responseData, int requestId) {
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            String userIDS = jsonObject.optString("userIDS", "");
            String deviceID = jsonObject.optString("deviceID", "");
            callback.onSuccess(userIDS, deviceID);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private void handleSetPirDetEnableResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        String tag = TAG;
        if (ApiUrlFactory.appendCodeAndLog(responseData, new StringBuilder("--->setPirDetEnable: "), tag) == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayRecordStringResult(UserRequestManager manager, IStringResultCallback callback,
                                               ResponseData responseData, int requestId) {
        manager.handleRecordStringResult(callback, responseData, requestId);
    }

    public static void relayStatusStringResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        handleStatusStringResult(callback, responseData, requestId);
    }

    public static void relayRegisterResult(UserRequestManager manager, IRegisterCallback callback,
                                           ResponseData responseData, int requestId) {
        manager.handleRegisterResult(callback, responseData, requestId);
    }

    private static void handleConfirmResult(IResultCallback callback, ResponseData responseData, int requestId) {
        if (responseData.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private void handleSetPirDetSensitivityResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        String tag = TAG;
        if (ApiUrlFactory.appendCodeAndLog(responseData, new StringBuilder("--->setPirDetSensitivity: "), tag) == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayDetailStringResult(UserRequestManager manager, IStringResultCallback callback,
                                               ResponseData responseData, int requestId) {
        manager.handleDetailStringResult(callback, responseData, requestId);
    }

    public static void relayIntercomOssTokenResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        handleGetIntercomOssTokenResult(callback, responseData, requestId);
    }

    public static void relayRedirectResult(String countryCode, IRedirectCallback callback,
                                           ResponseData responseData, int requestId) {
        handleRedirect2Result(countryCode, callback, responseData, requestId);
    }

    private static void handleOperationResult(IResultCallback callback, ResponseData responseData, int requestId) {
        if (responseData.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private void handleSetPirDetectionResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        String tag = TAG;
        if (ApiUrlFactory.appendCodeAndLog(responseData, new StringBuilder("--->setPirDetection: "), tag) == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayQueryStringResult(UserRequestManager manager, IStringResultCallback callback,
                                              ResponseData responseData, int requestId) {
        manager.handleQueryStringResult(callback, responseData, requestId);
    }

    public static void relayAccountLoginResult(int requestId, UserRequestManager manager, ResponseData responseData,
                                               ILoginCallback callback, String userAccount) {
        manager.handleAccountLoginResult(userAccount, callback, responseData, requestId);
    }

    public static void relayUpdateStringResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        handleUpdateStringResult(callback, responseData, requestId);
    }

    private void handleDeleteVoiceMailResult(IResultCallback callback, ResponseData responseData, int requestId) {
        String tag = TAG;
        if (ApiUrlFactory.appendCodeAndLog(responseData, new StringBuilder("--->deleteVoiceMail: "), tag) == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handleSetPlaybackRecordVideoResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        if (ApiUrlFactory.appendCodeAndLog(responseData, new StringBuilder("--->setPlaybackRecordVideo: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relaySimpleResult(IResultCallback callback, ResponseData responseData, int requestId) {
        handleSimpleResult(callback, responseData, requestId);
    }

    public static void relayCloudHaveVideoDaysResult(ICloudHaveVideoDaysCallback callback,
                                                     ResponseData responseData, int requestId) {
        handleCloudHaveVideoDaysResult(callback, responseData, requestId);
    }

    public static void relayLogin2RedirectResult(UserRequestManager manager, String userAccount, String phoneCode,
                                                 String password, ILoginCallback callback, Object tag,
                                                 ResponseData responseData, int requestId) {
        manager.handleLogin2RedirectResult(userAccount, phoneCode, password, callback, tag, responseData, requestId);
    }

    public static UserRequestManager getInstance() {
        if (mUserRequestManager == null) {
            synchronized (UserRequestManager.class) {
                if (mUserRequestManager == null) {
                    mUserRequestManager = new UserRequestManager();
                }
            }
        }
        return mUserRequestManager;
    }

    private static void handleGetIntercomOssTokenResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        if (ApiUrlFactory.appendCodeAndLog(responseData, new StringBuilder("--->getIntercomOssToken:"), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private void handleSoundFlagResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        if (responseData.getResultCode() == 1001) {
            String soundFlag = responseData.getJsonBody().optString("soundFlag");
            UserInfo userInfo = getUserInfo();
            userInfo.setSoundFlag(soundFlag);
            saveUser(userInfo);
            callback.onSuccess(soundFlag);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayChimeRingsResponse(Object tag, IStringResultCallback callback,
                                               ResponseData responseData, int requestId) {
        handleChimeRingsResponse(tag, callback, responseData, requestId);
    }

    public static void relayBasicResult(IResultCallback callback, ResponseData responseData, int requestId) {
        handleBasicResult(callback, responseData, requestId);
    }

    public static void relayVoiceMailListResult(UserRequestManager manager, IGetVoiceMailListCallback callback,
                                                ResponseData responseData, int requestId) {
        manager.handleVoiceMailListResult(callback, responseData, requestId);
    }

    private static void handleStatusResult(IResultCallback callback, ResponseData responseData, int requestId) {
        if (responseData.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handleSetRotateEnableResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        if (ApiUrlFactory.appendCodeAndLog(responseData, new StringBuilder("--->setRotateEnable: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayAvatarResult(UserRequestManager manager, IAvatarCallback callback,
                                         ResponseData responseData, int requestId) {
        manager.handleAvatarResult2(callback, responseData, requestId);
    }

    public static void relayTokenLoginResult(UserRequestManager manager, ILoginCallback callback,
                                             ResponseData responseData, int requestId) {
        manager.handleTokenLoginResult(callback, responseData, requestId);
    }

    public static void relaySystemMessageResult(ISystemMessageCallback callback, ResponseData responseData, int requestId) {
        handleSystemMessageResult(callback, responseData, requestId);
    }

    private static void handleCompletionResult(IResultCallback callback, ResponseData responseData, int requestId) {
        if (responseData.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handleSetSdRecordDurationResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        if (ApiUrlFactory.appendCodeAndLog(responseData, new StringBuilder("--->setSdRecordDuration: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayMotionDetectionResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        handleSetMotionDetectionResult(callback, responseData, requestId);
    }

    public static void relayUploadVoiceMailResult(UserRequestManager manager, IUploadVoiceMailCallback callback,
                                                  ResponseData responseData, int requestId) {
        manager.handleUploadVoiceMailResult(callback, responseData, requestId);
    }

    public static void relayModeStringResult(UserRequestManager manager, IStringResultCallback callback,
                                             ResponseData responseData, int requestId) {
        manager.handleModeStringResult(callback, responseData, requestId);
    }

    private static void handleActionResult(IResultCallback callback, ResponseData responseData, int requestId) {
        if (responseData.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handleSetSdRecordTypeResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        if (ApiUrlFactory.appendCodeAndLog(responseData, new StringBuilder("--->setSdRecordType: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayTaggedResult(Object tag, IResultCallback callback, ResponseData responseData, int requestId) {
        handleTaggedResult(tag, callback, responseData, requestId);
    }

    public static void relayValueStringResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        handleValueStringResult(callback, responseData, requestId);
    }

    public static void relayGetTokenResult(UserRequestManager manager, IGetTokenCallback callback,
                                           ResponseData responseData, int requestId) {
        manager.handleGetTokenResult(callback, responseData, requestId);
    }

    private static void handleSimpleResult(IResultCallback callback, ResponseData responseData, int requestId) {
        if (responseData.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handleSetSleepModeResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        if (ApiUrlFactory.appendCodeAndLog(responseData, new StringBuilder("--->setSleepMode: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relaySettingStringResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        handleSettingStringResult(callback, responseData, requestId);
    }

    public static void relayTaggedStringResult(Object tag, IStringResultCallback callback,
                                               ResponseData responseData, int requestId) {
        handleTaggedStringResult(tag, callback, responseData, requestId);
    }

    public static void relayDealSystemResult(IDealSystemCallback callback, ResponseData responseData, int requestId) {
        handleDealSystemResult(callback, responseData, requestId);
    }

    private void login2Retry(String countryCode, String phoneCode, String userAccount, String password,
                             ILoginCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        long currentTimeMillis = System.currentTimeMillis();
        String nonce = SdkUtils.createRandom(true, 8);
        params.addParam("t", String.valueOf(currentTimeMillis));
        String path;
        if (FenrofenSmartSdk.getInstance().getInitType() == 1) {
            // partner init: MD5 sign over method, path, timestamp and host
            params.addParam("partnerId", FenrofenSmartSdk.partnerId);
            Md5 md5 = Md5.getInstance();
            Object[] signArgs = new Object[4];
            signArgs[0] = "GET";
            path = "/ppstrongs/redirect";
            signArgs[1] = "/ppstrongs/redirect";
            signArgs[2] = String.valueOf(currentTimeMillis);
            signArgs[3] = "apis.cloudcam.example";
            params.addParam("sign", md5.md5_32(String.format("%s|%s|%s|%s", signArgs)));
        } else {
            // app key init: HMAC-SHA1 sign keyed with the app secret
            params.addParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
            params.addParam("partnerSecret", FenrofenSmartSdk.mAppSecret);
            Object[] signArgs = new Object[4];
            path = "/ppstrongs/app/sdk/redirect";
            signArgs[0] = "/ppstrongs/app/sdk/redirect";
            signArgs[1] = FenrofenSmartSdk.mAppKey;
            signArgs[2] = String.valueOf(currentTimeMillis);
            signArgs[3] = nonce;
            String signSource = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s", signArgs);
            String sign;
            try {
                sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(signSource, FenrofenSmartSdk.mAppSecret));
            } catch (Exception e) {
                Logger.e(UserRequestManager.class.getName(), e.getMessage());
                sign = "";
            }
            params.addParam("sign", sign);
        }
        params.addParam("userAccount", String.valueOf(userAccount));
        params.addParam("nonce", nonce);
        params.addParam("countryCode", countryCode);
        params.addParam("phoneCode", phoneCode);
        ApiUrlFactory.buildGetRequest(com.amazonaws.auth.a_2.r(new StringBuilder("--->login2-redirect: "),
                        defaultApiServer, path, "tag"), defaultApiServer, path)
                .headers(SdkUtils.getOKHttpHeader(path)).params(params.getParams(), new boolean[0]).tag(tag)
                .execute(new StringRequestCallback(
                        new Login2RedirectCallback(this, userAccount, phoneCode, password, callback, tag)));
    }

    private static void handleAccessTokenResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            if (jsonObject != null) {
                String accessToken = jsonObject.optString("accessToken");
                callback.onSuccess(accessToken);
            }
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handleSetSleepTimeListResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        if (ApiUrlFactory.appendCodeAndLog(responseData, new StringBuilder("--->setSleepTimeList: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayRequestDeviceShareResult(IRequestDeviceShareCallback callback,
                                                     ResponseData responseData, int requestId) {
        handleRequestDeviceShareResult(callback, responseData, requestId);
    }

    public static void relayTaggedRequestResult(Object tag, IResultCallback callback,
                                                ResponseData responseData, int requestId) {
        handleTaggedRequestResult(tag, callback, responseData, requestId);
    }

    public static void relayTimeStringResult(UserRequestManager manager, IStringResultCallback callback,
                                             ResponseData responseData, int requestId) {
        manager.handleTimeStringResult(callback, responseData, requestId);
    }

    private static void handleGetSdCardInfoResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        if (ApiUrlFactory.appendCodeAndLog(responseData, new StringBuilder("--->getSDCardInfo--IOT: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }
}
