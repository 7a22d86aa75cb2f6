package com.fenrofen.sdk;
import android.text.TextUtils;

import com.fenrofen.sdk.callback2.HttpManager;
import com.fenrofen.sdk.callback2.CommonParams;
import com.fenrofen.sdk.callback2.StringRequestCallback;
import com.fenrofen.sdk.callback2.request.PostRequest;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.callback.ICloudServiceCallback;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IGetVoiceMailListCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.IOrderInfoCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IShareMessageCallback;
import com.fenrofen.sdk.callback.IShareUserListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.session.SessionCache;
import com.fenrofen.sdk.usercache.UserPreferences;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.Md5;
import com.fenrofen.sdk.utils.SdkUtils;

public class UserRequestManager {
    static String defaultApiServer = "https://apis.cloud.example";
    public static String apiUrl = "https://apis.cloud.example";
    String TAG = "UserRequestManager";

    private SessionCache mUserModel = new SessionCache(FenrofenSmartSdk.getContext(),
            new UserPreferences(FenrofenSmartSdk.getContext()));

    final void getDeviceModel(String sn, Object tag, final IGetDeviceParamsCallback callback) {
        CommonParams commonParams = new CommonParams(2);
        commonParams.addParam("sn", sn);
        HttpManager.newGetRequest(FenrofenSmartSdk.apiServer + "/fenrofen/app/iot/model/get").headers(SdkUtils.getOKHttpHeaderParams(com.amazonaws.auth.a_2.t(2), getUserInfo().getUserToken())).params(commonParams.getParams()).tag(tag).execute(new StringRequestCallback(new ObjectDispatcher(8, this, callback)));
    }

    final void requestValidateCode(String countryCode, String phoneCode, String account, IValidateCallback callback, Object tag) {
        String configApiServer = FenrofenSdk.getInstance().getConfigApiServer();
        if (TextUtils.isEmpty(configApiServer)) {
            CommonParams params = new CommonParams();
            long timestamp = System.currentTimeMillis();
            String random = SdkUtils.createRandom(true, 8);
            params.addParam("t", String.valueOf(timestamp));
            String url;
            if (FenrofenSmartSdk.getInstance().getInitType() == 1) {
                // Partner-id signing: MD5 over method, path, timestamp and host
                params.addParam("partnerId", FenrofenSmartSdk.partnerId);
                String format = String.format("%s|%s|%s|%s", "GET", "/ppstrongs/redirect", String.valueOf(timestamp), "apis.cloud.example");
                Md5 utils = Md5.getInstance();
                params.addParam("sign", utils.md5_32(format));
                url = "/ppstrongs/redirect";
            } else {
                // App-key signing: HMAC-SHA1 with the app secret
                params.addParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
                params.addParam("partnerSecret", FenrofenSmartSdk.mAppSecret);
                String data = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s", "/ppstrongs/app/sdk/redirect", FenrofenSmartSdk.mAppKey, String.valueOf(timestamp), random);
                String signature = "";
                try {
                    byte[] bytes = HmacshaUtil.HmacSHA1Encrypt(data, FenrofenSmartSdk.mAppSecret);
                    signature = BaseUtils.encode(bytes);
                } catch (Exception e) {
                    Logger.e(UserRequestManager.class.getName(), e.getMessage());
                }
                url = "/ppstrongs/app/sdk/redirect";
                params.addParam("sign", signature);
            }
            params.addParam("userAccount", String.valueOf(account));
            params.addParam("nonce", random);
            params.addParam("countryCode", countryCode);
            params.addParam("phoneCode", phoneCode);
            Logger.i(tag.getClass().getSimpleName(), "--->getValidateCode--redirect:" + apiUrl + url);
            HttpManager.newGetRequest(apiUrl + url).headers(SdkUtils.getOKHttpHeader(url)).params(params.getParams()).tag(tag).execute(new StringRequestCallback(new LoginValidateDispatcher(this, tag, account, phoneCode, callback)));
            return;
        }
        FenrofenSmartSdk.apiServer = FenrofenSdk.getInstance().getConfigApiServer();
        FenrofenSmartSdk.logServer = FenrofenSdk.getInstance().getConfigLogServer();
        postValidateCode(countryCode, phoneCode, account, callback, tag);
    }

    public void cancelShare(Object tag, String shareAccount, String deviceId, final IResultCallback callback) {
        CommonParams params = SdkHelper.newPairParams("deviceID", deviceId, "shareAccount", shareAccount);
        HttpManager.newPostRequest(FenrofenSmartSdk.apiServer + "/pps/share/cancel").headers(SdkUtils.getOKHttpHeader("/pps/share/cancel")).params(params.getParams()).tag(tag).execute(new StringRequestCallback(new ObjectResultRouter(tag, callback, 1)));
    }

    final void getLeaveMessageList(String deviceId, Object tag, final IGetVoiceMailListCallback callback) {
        CommonParams params = new CommonParams(2);
        params.addParam("deviceID", deviceId);
        StringBuilder urlBuilder = com.amazonaws.auth.a_2.r(new StringBuilder("--->getLeaveMessageList: "), FenrofenSmartSdk.apiServer, "/pps/device/bell/voice/list", TAG);
        PostRequest request = HttpManager.newPostRequest(urlBuilder.append(FenrofenSmartSdk.apiServer).append("/pps/device/bell/voice/list").toString());
        ((PostRequest) com.amazonaws.auth.a_2.j(this, com.amazonaws.auth.a_2.t(2), request)).params(params.getParams()).tag(tag).execute(new StringRequestCallback(new ObjectDispatcher(9, this, callback)));
    }

    public void dealShareMessage(Object tag, long msgId, int dealFlag, final IResultCallback callback) {
        CommonParams params = new CommonParams();
        params.addParam("msgID", String.valueOf(msgId));
        params.addParam("dealFlag", String.valueOf(dealFlag));
        HttpManager.newPostRequest(FenrofenSmartSdk.apiServer + "/pps/share/message/deal").headers(SdkUtils.getOKHttpHeader("/pps/share/message/deal")).params(params.getParams()).tag(tag).execute(new StringRequestCallback(new ObjectResultRouter(tag, callback, 0)));
    }

    public void deleteAllVisitorMsg(String batchId, IResultCallback callback, Object tag) {
        HttpManager.newGetRequest(FenrofenSmartSdk.apiServer + String.format("/doorbell/voice/msg/remove/batch/%s", batchId)).headers(SdkUtils.getOKHttpHeaderParams(com.amazonaws.auth.a_2.t(2), getUserInfo().getUserToken())).tag(tag).execute(new StringRequestCallback(new CallbackWrapper(callback, 11)));
    }

    public void deleteHistoricalContact(Object tag, String shareAccounts, String deviceId, final IResultCallback callback) {
        CommonParams params = SdkHelper.newPairParams("deviceID", deviceId, "shareAccountArray", shareAccounts);
        HttpManager.newPostRequest(FenrofenSmartSdk.apiServer + "/pps/share/contact/cancel")
                .headers(SdkUtils.getOKHttpHeader("/pps/share/contact/cancel"))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(new ObjectResultRouter(tag, callback, 4)));
    }

    public void deleteVisitorMessage(String msgId, IResultCallback callback, Object tag) {
        HttpManager.newGetRequest(FenrofenSmartSdk.apiServer + String.format("/doorbell/voice/msg/remove/%s", msgId)).headers(SdkUtils.getOKHttpHeaderParams(com.amazonaws.auth.a_2.t(2), getUserInfo().getUserToken())).tag(tag).execute(new StringRequestCallback(new CallbackWrapper(callback, 10)));
    }

    final void loginWithPhone(String countryCode, String phoneCode, String account, String password, ILoginCallback callback, Object tag) {
        String configApiServer = FenrofenSdk.getInstance().getConfigApiServer();
        if (TextUtils.isEmpty(configApiServer)) {
            CommonParams params = new CommonParams();
            long timestamp = System.currentTimeMillis();
            String random = SdkUtils.createRandom(true, 8);
            params.addParam("t", String.valueOf(timestamp));
            String url;
            if (FenrofenSmartSdk.getInstance().getInitType() == 1) {
                params.addParam("partnerId", FenrofenSmartSdk.partnerId);
                String format = String.format("%s|%s|%s|%s", "GET", "/ppstrongs/redirect", String.valueOf(timestamp), "apis.cloud.example");
                Md5 utils = Md5.getInstance();
                params.addParam("sign", utils.md5_32(format));
                url = "/ppstrongs/redirect";
            } else {
                params.addParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
                params.addParam("partnerSecret", FenrofenSmartSdk.mAppSecret);
                String data = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s", "/ppstrongs/app/sdk/redirect", FenrofenSmartSdk.mAppKey, String.valueOf(timestamp), random);
                String signature = "";
                try {
                    byte[] bytes = HmacshaUtil.HmacSHA1Encrypt(data, FenrofenSmartSdk.mAppSecret);
                    signature = BaseUtils.encode(bytes);
                } catch (Exception e) {
                    Logger.e(UserRequestManager.class.getName(), e.getMessage());
                }
                url = "/ppstrongs/app/sdk/redirect";
                params.addParam("sign", signature);
            }
            params.addParam("userAccount", String.valueOf(account));
            params.addParam("nonce", random);
            params.addParam("countryCode", countryCode);
            params.addParam("phoneCode", phoneCode);
            StringBuilder urlBuilder = com.amazonaws.auth.a_2.r(new StringBuilder("--->login2-redirect: "), apiUrl, url, "tag");
            Object tag2 = tag;
            String account2 = account;
            ILoginCallback callback2 = callback;
            String phoneCode2 = phoneCode;
            String password2 = password;
            String countryCode2 = countryCode;
            HttpManager.newGetRequest(urlBuilder.append(apiUrl).append(url).toString()).headers(SdkUtils.getOKHttpHeader(url)).params(params.getParams()).tag(tag2).execute(new StringRequestCallback((response, i) -> handleLogin2Redirect(account2, phoneCode2, password2, callback2, tag2, countryCode2, response, i)));
        } else {
            FenrofenSmartSdk.apiServer = FenrofenSdk.getInstance().getConfigApiServer();
            FenrofenSmartSdk.logServer = FenrofenSdk.getInstance().getConfigLogServer();
            postLogin2(countryCode, phoneCode, account, password, callback, tag);
        }
    }

    final void loginWithThirdParty(String account, String thirdId, String thirdToken, String nickName, String thirdType, String countryCode, String phoneCode, Object tag, ILoginCallback callback) {
        String configApiServer = FenrofenSdk.getInstance().getConfigApiServer();
        if (TextUtils.isEmpty(configApiServer)) {
            CommonParams params = new CommonParams();
            long currentTimeMillis = System.currentTimeMillis();
            String random = SdkUtils.createRandom(true, 8);
            params.addParam("t", String.valueOf(currentTimeMillis));
            String path;
            String signature;
            if (FenrofenSmartSdk.getInstance().getInitType() == 1) {
                params.addParam("partnerId", FenrofenSmartSdk.partnerId);
                path = String.format("%s|%s|%s|%s", "GET", "/ppstrongs/redirect", String.valueOf(currentTimeMillis), "apis.cloud.example");
                path = Md5.getInstance().md5_32(path);
                params.addParam("sign", path);
                path = "/ppstrongs/redirect";
            } else {
                params.addParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
                params.addParam("partnerSecret", FenrofenSmartSdk.mAppSecret);
                String data = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s", "/ppstrongs/app/sdk/redirect", FenrofenSmartSdk.mAppKey, String.valueOf(currentTimeMillis), random);
                signature = "";
                try {
                    signature = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(data, FenrofenSmartSdk.mAppSecret));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                path = "/ppstrongs/app/sdk/redirect";
                params.addParam("sign", signature);
            }
            params.addParam("userAccount", account);
            params.addParam("nonce", random);
            params.addParam("countryCode", countryCode);
            params.addParam("phoneCode", phoneCode);
            StringBuilder urlBuilder = com.amazonaws.auth.a_2.r(new StringBuilder("--->loginWithThird-redirect: "), apiUrl, path, "tag");
            final Object tag2 = tag;
            HttpManager.newGetRequest(urlBuilder.append(apiUrl).append(path).toString()).headers(SdkUtils.getOKHttpHeader(path)).params(params.getParams()).tag(tag2).execute(new StringRequestCallback((response, i) -> handleLoginWithThirdRedirect(account, thirdId, thirdToken, nickName, thirdType, countryCode, phoneCode, tag2, callback, response, i)));
        } else {
            FenrofenSmartSdk.apiServer = FenrofenSdk.getInstance().getConfigApiServer();
            FenrofenSmartSdk.logServer = FenrofenSdk.getInstance().getConfigLogServer();
            postloginWithThird(account, thirdId, thirdToken, nickName, thirdType, countryCode, phoneCode, tag, callback);
        }
    }

    public void freeTrialCloudService(String deviceId, IResultCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        params.addParam("deviceID", deviceId);
        HttpManager.newPostRequest(FenrofenSmartSdk.apiServer + "/ppstrongs/cloudStorageTrials.action").headers(SdkUtils.getOKHttpHeader("/ppstrongs/cloudStorageTrials.action")).params(params.getParams()).tag(tag).execute(new StringRequestCallback(new CallbackWrapper(callback, 6)));
    }

    final void loginWithUid(String countryCode, String phoneCode, String account, ILoginCallback callback, Object tag) {
        String url2 = FenrofenSmartSdk.getInstance().getServerUrl(countryCode, account);
        if (url2 == null || url2.isEmpty()) {
            CommonParams commonParams = new CommonParams();
            long timestamp = System.currentTimeMillis();
            String random = SdkUtils.createRandom(true, 8);
            commonParams.addParam("t", String.valueOf(timestamp));
            commonParams.addParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
            commonParams.addParam("userAccount", String.valueOf(account));
            commonParams.addParam("nonce", random);
            commonParams.addParam("countryCode", countryCode);
            commonParams.addParam("partnerSecret", FenrofenSmartSdk.mAppSecret);
            commonParams.addParam("phoneCode", phoneCode);
            String data = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s", "/ppstrongs/app/sdk/redirect", FenrofenSmartSdk.mAppKey, String.valueOf(timestamp), random);
            String signature = "";
            try {
                signature = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(data, FenrofenSmartSdk.mAppSecret));
            } catch (Exception e) {
                Logger.e(UserRequestManager.class.getName(), e.getMessage());
            }
            commonParams.addParam("sign", signature);
            StringBuilder urlBuilder = com.amazonaws.auth.a_2.r(new StringBuilder("--->loginWithUid2-redirect: "), apiUrl, "/ppstrongs/app/sdk/redirect", "tag");
            HttpManager.newGetRequest(urlBuilder.append(apiUrl).append("/ppstrongs/app/sdk/redirect").toString()).headers(SdkUtils.getOKHttpHeader("/ppstrongs/app/sdk/redirect")).params(commonParams.getParams()).retryCount(1).tag(tag).execute(new StringRequestCallback(new LoginValidateDispatcher(this, account, phoneCode, callback, tag)));
            return;
        }
        FenrofenSmartSdk.apiServer = url2;
        postLoginWithUid2(countryCode, phoneCode, account, callback, tag);
    }

    public void getCloudServiceInfo(String deviceId, ICloudServiceCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        params.addParam("deviceID", deviceId);
        HttpManager.newPostRequest(FenrofenSmartSdk.apiServer + "/ppstrongs/selectCloudInfoNew.action").headers(SdkUtils.getOKHttpHeader("/ppstrongs/selectCloudInfoNew.action")).params(params.getParams()).tag(tag).execute(new StringRequestCallback(new androidx.core.view.inputmethod.a_2(9, callback)));
    }

    public void getDeviceShadow(String productKey, String deviceName, IStringResultCallback callback, Object tag) {
        MqttInfo mqttInfo = getMqttInfo();
        HttpManager.newGetRequest(FenrofenSmartSdk.apiServer + String.format("/iothub/device/shadow/%s/%s", productKey, deviceName)).headers(SdkUtils.getIothubHeads(mqttInfo.getProductKey(), mqttInfo.getDeviceName(), mqttInfo.getIotSecret())).retryCount(6).tag(tag).execute(new StringRequestCallback(new StringCallbackRouter(15, callback)));
    }

    public MqttInfo getMqttInfo() {
        if (this.mUserModel != null) {
            return this.mUserModel.getMqttInfo();
        }
        return null;
    }

    public MqttIotInfo getMqttIotInfo() {
        if (this.mUserModel != null) {
            return this.mUserModel.getMqttIotInfo2();
        }
        return null;
    }

    public void getOrderInfo(String deviceId, IOrderInfoCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        params.addParam("deviceID", deviceId);
        HttpManager.newPostRequest(FenrofenSmartSdk.apiServer + "/ppstrongs/getOrderListInfos.action").headers(SdkUtils.getOKHttpHeader("/ppstrongs/getOrderListInfos.action")).params(params.getParams()).tag(tag).execute(new StringRequestCallback(new androidx.core.view.inputmethod.a_2(12, callback)));
    }

    public void getPayPalToken(IStringResultCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        HttpManager.newGetRequest(FenrofenSmartSdk.apiServer + "/ppstrongs/getPaypalClientToken.action").headers(SdkUtils.getOKHttpHeader("/ppstrongs/getPaypalClientToken.action")).params(params.getParams()).tag(tag).execute(new StringRequestCallback(new StringCallbackRouter(23, callback)));
    }

    public void getShareAcceptList(Object tag, IShareMessageCallback callback) {
        CommonParams params = new CommonParams();
        HttpManager.newPostRequest(FenrofenSmartSdk.apiServer + "/pps/share/accept/list").headers(SdkUtils.getOKHttpHeader("/pps/share/accept/list")).params(params.getParams()).tag(tag).execute(new StringRequestCallback(new ObjectDispatcher(5, tag, callback)));
    }

    public void getShareContactList(Object tag, String deviceId, IShareUserListCallback callback) {
        CommonParams params = new CommonParams();
        params.addParam("deviceID", deviceId);
        HttpManager.newPostRequest(FenrofenSmartSdk.apiServer + "/pps/share/contact/list").headers(SdkUtils.getOKHttpHeader("/pps/share/contact/list")).params(params.getParams()).tag(tag).execute(new StringRequestCallback(new ShareUserListRouter(tag, callback, 1)));
    }

}
