package com.fenrofen.sdk;

import com.fenrofen.sdk.callback2.CommonParams;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.StringRequestCallback;
import com.fenrofen.sdk.callback2.request.HttpRequest;
import com.fenrofen.sdk.callback2.request.HttpRequestBuilder;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.IRedirectCallback;
import com.fenrofen.sdk.callback.IRegisterCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.DesUtils;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.Md5;
import com.fenrofen.sdk.utils.SdkUtils;
import java.util.HashMap;
import java.util.List;

public class UserRequestManager {
    String TAG = "UserRequestManager";

    public static String apiUrl = "https://apis.cloud.example";
    static String defaultApiServer = "https://apis.cloud.example";

    private void postLoginOld(String countryCode, String phoneCode, String userAccount, String userPwd,
            ILoginCallback callback, Object tag) {
        CommonParams params = SdkHelper.newPairParams("userAccount", userAccount, "phoneCode", phoneCode);
        params.addParam("countryCode", countryCode);
        try {
            params.addParam("password", DesUtils.encode(userPwd));
        } catch (Exception e) {
            return;
        }
        params.addParam("equipmentNo", " ");
        HttpRequest request = SdkHelper.buildRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/platform/app/user/login.action")
                .params(params.getParams());
        request.headers(SdkUtils.getOKHttpHeader("/platform/app/user/login.action")).tag(tag).execute(new StringRequestCallback(new LoginCallbackRouter(this, userAccount, callback, 2)));
    }

    private void postLogin(String countryCode, String phoneCode, String userAccount, String userPwd,
            ILoginCallback callback, Object tag) {
        CommonParams params = SdkHelper.newPairParams("userAccount", userAccount, "phoneCode", phoneCode);
        params.addParam("countryCode", countryCode);
        try {
            params.addParam("password", DesUtils.encode(userPwd));
        } catch (Exception e) {
            return;
        }
        params.addParam("equipmentNo", " ");
        HttpRequest request = SdkHelper.buildRequest(com.amazonaws.auth.a_2.r(new StringBuilder("--->login: "), FenrofenSmartSdk.apiServer, "/platform/app/user/login2", "tag"), FenrofenSmartSdk.apiServer, "/platform/app/user/login2")
                .params(params.getParams());
        request.headers(SdkUtils.getOKHttpHeader("/platform/app/user/login2")).tag(tag).execute(new StringRequestCallback(new LoginCallbackRouter(this, callback, userAccount, 3)));
    }

    private void postLogin2(String countryCode, String phoneCode, String userAccount, String userPwd,
            ILoginCallback callback, Object tag) {
        CommonParams params = SdkHelper.newPairParams("userAccount", userAccount, "phoneCode", phoneCode);
        params.addParam("countryCode", countryCode);
        try {
            params.addParam("password", DesUtils.encode(userPwd));
        } catch (Exception e) {
            return;
        }
        params.addParam("equipmentNo", " ");
        HttpRequest request = SdkHelper.buildRequest(com.amazonaws.auth.a_2.r(new StringBuilder("--->login2: "), FenrofenSmartSdk.apiServer, "/vendor/app/login", "tag"), FenrofenSmartSdk.apiServer, "/vendor/app/login")
                .params(params.getParams());
        request.headers(SdkUtils.getOKHttpHeader("/vendor/app/login")).tag(tag).execute(new StringRequestCallback(new LoginCallbackRouter(this, callback, userAccount, 4)));
    }

    private void postValidateCode(String countryCode, String phoneCode, String userAccount, IValidateCallback callback, Object tag) {
        CommonParams params = SdkHelper.newPairParams("userAccount", userAccount, "countryCode", countryCode);
        params.addParam("phoneCode", phoneCode);
        Logger.i(TAG, "--->postValidateCode:" + params.getParams().toString());

        HttpRequest request = SdkHelper.buildRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/platform/getEmailVerifaction.action")
                .params(params.getParams());
        request.headers(SdkUtils.getOKHttpHeader("/platform/getEmailVerifaction.action")).tag(tag)
                .execute(new StringRequestCallback(new ObjectDispatcher(10, this, callback)));
    }

    private void register(String countryCode, String phoneCode, String userAccount, String userPwd, String nickName,
            String code, IRegisterCallback callback, Object tag) {
        CommonParams params = SdkHelper.newPairParams("userAccount", userAccount, "nickName", nickName);
        params.addParam("verificationCode", code);
        params.addParam("countryCode", countryCode);
        params.addParam("phoneCode", phoneCode);
        try {
            params.addParam("password", DesUtils.encode(userPwd));
        } catch (Exception e) {
            Logger.e(UserRequestManager.class.getName(), e.getMessage());
        }
        HttpRequest request =
                SdkHelper.buildRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/platform/app/user/register2")
                        .params(params.getParams());
        request.headers(SdkUtils.getOKHttpHeader("/platform/app/user/register2")).tag(tag).execute(new StringRequestCallback(new RegisterDispatcher(this, callback, 1)));

    }

    private void register2(String countryCode, String phoneCode, String userAccount, String userPwd, String nickName,
            String code, IRegisterCallback callback, Object tag) {
        CommonParams params = SdkHelper.newPairParams("userAccount", userAccount, "nickName", nickName);
        params.addParam("verificationCode", code);
        params.addParam("countryCode", countryCode);
        params.addParam("phoneCode", phoneCode);
        try {
            params.addParam("password", DesUtils.encode(userPwd));
        } catch (Exception e) {
            Logger.e(UserRequestManager.class.getName(), e.getMessage());
        }
        HttpRequest request = SdkHelper.buildRequest(com.amazonaws.auth.a_2.r(new StringBuilder("--->register2: "), FenrofenSmartSdk.apiServer, "/vendor/app/register", "tag"), FenrofenSmartSdk.apiServer, "/vendor/app/register")
                .params(params.getParams());
        request.headers(SdkUtils.getOKHttpHeader("/vendor/app/register")).tag(tag).execute(new StringRequestCallback(new RegisterDispatcher(this, callback, 0)));
    }

    private void postLoginWithUid2(String countryCode, String phoneCode, String userAccount, ILoginCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        long time = System.currentTimeMillis();
        String nonce = SdkUtils.createRandom(true, 8);
        params.addParam("t", String.valueOf(time));
        params.addParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
        params.addParam("nonce", nonce);
        String sign = "";
        String tempSign = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s", "/platform/login3.action",
                FenrofenSmartSdk.mAppKey, String.valueOf(time), nonce);
        try {
            sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(tempSign, FenrofenSmartSdk.mAppSecret));
        } catch (Exception e) {
            Logger.e(UserRequestManager.class.getName(), e.getMessage());
        }
        params.addParam("sign", sign);
        params.addParam("countryCode", countryCode);
        params.addParam("userAccount", userAccount);
        params.addParam("phoneCode", phoneCode);

        HttpRequest request = SdkHelper.buildRequest(com.amazonaws.auth.a_2.r(new StringBuilder("--->loginWithUid2: "), FenrofenSmartSdk.apiServer, "/vendor/app/login/sdk", "tag"), FenrofenSmartSdk.apiServer, "/vendor/app/login/sdk");
        request.headers(SdkUtils.getOKHttpHeader("/vendor/app/login/sdk")).params(params.getParams())
                .retryCount(1).tag(tag).execute(new StringRequestCallback(new LoginCallbackRouter(this, userAccount, callback, 0)));
    }

    private void postloginWithThird(String thirdId, String thirdToken, String nickName, String headerImg, String loginType,
            String countryCode, String phoneCode, Object tag, ILoginCallback callback) {
        CommonParams params = SdkHelper.newPairParams("thirdUserId", thirdId, "thirdToken", thirdToken);
        params.addParam("thirdUserName", nickName);
        params.addParam("thirdImageUrl", headerImg);
        params.addParam("loginType", loginType);
        params.addParam("userAccount", thirdId);
        params.addParam("phoneCode", phoneCode);
        params.addParam("countryCode", countryCode);
        params.addParam("equipmentNo", " ");
        HttpRequest request = SdkHelper.buildRequest(com.amazonaws.auth.a_2.r(new StringBuilder("--->loginWithThird: "), FenrofenSmartSdk.apiServer, "/app/user/third/login", "tag"), FenrofenSmartSdk.apiServer, "/app/user/third/login")
                .params(params.getParams());
        request.headers(SdkUtils.getOKHttpHeader("/app/user/third/login")).tag(tag).execute(new StringRequestCallback(new LoginCallbackRouter(this, callback, thirdId, 1)));
    }

    private void redirectRetry(String countryCode, String phoneCode, String userAccount, IRedirectCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        long time = System.currentTimeMillis();
        String nonce = SdkUtils.createRandom(true, 8);
        params.addParam("t", String.valueOf(time));
        String api;
        // Partner-id initialisation signs with MD5, key/secret initialisation with HMAC-SHA1
        if (FenrofenSmartSdk.getInstance().getInitType() == 1) {
            params.addParam("partnerId", FenrofenSmartSdk.partnerId);
            api = "/platform/redirect";
            params.addParam("sign", Md5.getInstance().md5_32(String.format("%s|%s|%s|%s", new Object[]{"GET", "/platform/redirect",
                    String.valueOf(time), "apis.cloud.example"})));
        } else {
            params.addParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
            params.addParam("partnerSecret", FenrofenSmartSdk.mAppSecret);
            api = "/platform/app/sdk/redirect";
            String tempSign = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s", new Object[]{"/platform/app/sdk/redirect",
                    FenrofenSmartSdk.mAppKey, String.valueOf(time), nonce});
            String sign;
            try {
                sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(tempSign, FenrofenSmartSdk.mAppSecret));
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

        HttpRequestBuilder request = SdkHelper.buildRequestBuilder(com.amazonaws.auth.a_2.r(new StringBuilder("--->redirect2: "), apiUrl, api, "tag"), defaultApiServer, api);
        request.headers(SdkUtils.getOKHttpHeader(api)).params(params.getParams()).tag(tag)
                .execute(new StringRequestCallback(new ObjectDispatcher(7, userAccount, callback)));
    }

    private static void onRefreshPropertyResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->refreshProperty:"), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void onSetSoundDetectionResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setSoundDetection: "), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void onSetSoundDetEnableResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setSoundDetEnable: "), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void onSetSoundDetSensitivityResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setSoundDetSensitivity: "), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleStringResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        if (response.getResultCode() == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void onPostAnswerBellResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->postAnswerBell\uff1a"), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void onSetAlarmAreaResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setAlarmArea:"), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void onSetAlarmFrequencyResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setAlarmFrequency:"), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void onSetAlarmPlanListResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setAlarmPlanList: "), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void onStartPtzResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->startPTZ:"), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void onStopPtzResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->stopPTZ:"), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleResult(IResultCallback callback, ResponseData response, int requestMode) {
        if (response.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onPlayMusicControlResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        String tag = TAG;
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->playMusicControl: "), tag) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onSetSpeakVolumeResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        String tag = TAG;
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setSpeakVolume: "), tag) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onSetWirelessChimeEnableResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        String tag = TAG;
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setWirelessChimeEnable: "), tag) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onSetWirelessChimeSelectSongResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        String tag = TAG;
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setWirelessChimeSelectSong: "), tag) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onSetWirelessChimeVolumeResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        String tag = TAG;
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setWirelessChimeVolume: "), tag) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onSetBellSleepDelayResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        String tag = TAG;
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setBellSleepDelay: "), tag) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    // Builds the JSON list of serial numbers and types to refresh and indexes the cameras by serial number
    private String selectCameraRefresh(List<CameraInfo> list, HashMap<String, CameraInfo> map) {
        if (list != null && list.size() != 0 && map != null) {
            BaseJSONArray array = new BaseJSONArray();
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    BaseJSONObject object = new BaseJSONObject();
                    CameraInfo info = list.get(i);
                    object.put("snNum", info.getSnNum());
                    object.put("tp", info.getTp());
                    array.put(object);
                    map.put(info.getSnNum(), info);
                }
            }
            return array.toString();
        }
        return null;
    }
}
