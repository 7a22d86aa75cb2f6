package com.fenrofen.sdk;

import android.text.TextUtils;

import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IPayCallback;
import com.fenrofen.sdk.callback.IRegisterCallback;
import com.fenrofen.sdk.callback.IResetPasswordCallback;
import com.fenrofen.sdk.callback.ISearchUserCallback;
import com.fenrofen.sdk.callback.IShareDeviceListCallback;
import com.fenrofen.sdk.callback.IShareUserListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback2.CommonParams;
import com.fenrofen.sdk.callback2.HttpManager;
import com.fenrofen.sdk.callback2.StringRequestCallback;
import com.fenrofen.sdk.callback2.m.HttpRequest;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.session.SessionCache;
import com.fenrofen.sdk.usercache.UserPreferences;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.DesUtils;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.Md5;
import com.fenrofen.sdk.utils.SdkUtils;

public class UserRequestManager {

    static String baseApiUrl = "https://api.cloud.example";
    public static String apiUrl = "https://api.cloud.example";
    String TAG = UserRequestManager.class.getSimpleName();
    private SessionCache mUserModel = new SessionCache(FenrofenSmartSdk.getContext(),
            new UserPreferences(FenrofenSmartSdk.getContext()));

    public void getShareDeviceList(final Object tag, final IShareDeviceListCallback callback) {
        CommonParams params = new CommonParams();
        SdkHelper.concatAndResolveB(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/share/device/user")
                .getParams(SdkUtils.getOKHttpHeader("/pps/share/device/user"))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(new ObjectDispatcher(6, tag, callback)));
    }

    public void getShareList(final Object tag, String deviceId, final IShareUserListCallback callback) {
        CommonParams params = new CommonParams();
        params.addParam("deviceID", deviceId);
        SdkHelper.concatAndResolveB(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/share/list")
                .getParams(SdkUtils.getOKHttpHeader("/pps/share/list"))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(new ShareUserListRouter(tag, callback, 0)));
    }

    public UserInfo getUserInfo() {
        if(mUserModel != null){
            return mUserModel.getUserInfo();
        }
        else{
            return new UserInfo();
        }
    }

    final void sendPlayMusicControl(String deviceId, String id, String status, Object tag, final IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);

        BaseJSONObject dataObj = new BaseJSONObject();
        BaseJSONObject tmpObj = com.amazonaws.auth.a_2.k("id", id, "cmd", status);

        dataObj.put("821", tmpObj.toString());
        params.addParam("", dataObj.toString());
        StringBuilder builder = com.amazonaws.auth.a_2.p(tmpObj, new StringBuilder("--->playMusicControl--IOT: "), TAG)
                .append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.formatAndResolveB("/fenrofen/app/iot/model/set?sn=%s", new Object[]{deviceId}, builder);
        com.amazonaws.auth.a_2.j(this, com.amazonaws.auth.a_2.t(2), request)
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(new StringResultDispatcher(this, callback, 27)));
    }

    final void registerAccount(String countryCode,String phoneCode, String account, String password, String nickName, String verificationCode, final IRegisterCallback callback, final Object tag) {
        if (TextUtils.isEmpty(FenrofenSdk.getInstance().getConfigApiServer())) {
            String redirectUrl = "/ppstrongs/redirect";
            if (FenrofenSmartSdk.getInstance().getInitType() == 1) {
                redirectUrl = "/ppstrongs/redirect";
            } else {
                redirectUrl = "/ppstrongs/app/sdk/redirect";
            }
            CommonParams params = new CommonParams();
            long time = System.currentTimeMillis();
            String nonce = SdkUtils.createRandom(true, 8);
            params.addParam("t", String.valueOf(time));
            String sign = "";
            if (FenrofenSmartSdk.getInstance().getInitType() == 1) {
                params.addParam("partnerId", FenrofenSmartSdk.partnerId);

                // Sign: md5 of "GET|path|timestamp|host"
                sign = Md5.getInstance().md5_32(String.format("%s|%s|%s|%s", "GET", redirectUrl, String.valueOf(time), "api.cloud.example"));
                params.addParam("sign", sign);
            } else {
                params.addParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
                params.addParam("partnerSecret", FenrofenSmartSdk.mAppSecret);
                String preSign = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s",
                        redirectUrl,
                        FenrofenSmartSdk.mAppKey,
                        String.valueOf(time),
                        nonce);
                try {
                    sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(preSign, FenrofenSmartSdk.mAppSecret));
                } catch (Exception e) {
                    Logger.e(UserRequestManager.class.getName(), e.getMessage());
                }
                params.addParam("sign", sign);
            }
            params.addParam("userAccount", String.valueOf(account));

            params.addParam("nonce", nonce);
            params.addParam("countryCode",countryCode);
            params.addParam("phoneCode",phoneCode);
            SdkHelper.resolveHandleA(com.amazonaws.auth.a_2.r(new StringBuilder("--->register2-redirect: "), apiUrl, redirectUrl, "tag"), apiUrl, redirectUrl)
                    .getParams(SdkUtils.getOKHttpHeader(redirectUrl))
                    .params(params.getParams())
                    .tag(tag)
                    .execute(new StringRequestCallback(new RegisterCallbackRouter(this, account, countryCode, phoneCode, password, nickName, verificationCode, callback, tag, 1)));
            return;
        }
        FenrofenSmartSdk.apiServer = FenrofenSdk.getInstance().getConfigApiServer();
        FenrofenSmartSdk.logServer = FenrofenSdk.getInstance().getConfigLogServer();
        register2(countryCode,phoneCode,account,password, nickName, verificationCode,callback,tag);
    }

    public boolean isLogin() {
        return this.mUserModel.isLoginValid();
    }

    final boolean isUserCached() {
        return this.mUserModel.clearUserInfo();
    }

    final void resetAccountPassword(String countryCode, String phoneCode, String account, String code, String newPassword, IResetPasswordCallback callback, Object tag){
        CommonParams params = SdkHelper.newPairParams("userAccount", account, "phoneCode", phoneCode);
        params.addParam("countryCode",countryCode);
        params.addParam("verificationCode", code);
        Logger.i(TAG, "--->resetAccountPassword2:" + params.getParams().toString());
        try {
            String encryptedPassword = DesUtils.encode(newPassword);
            params.addParam("password",encryptedPassword);
            HttpManager.post(FenrofenSmartSdk.apiServer + "/fenrofen/app/passwd")
                    .params(params.getParams())
                    .getParams(SdkUtils.getOKHttpHeader("/fenrofen/app/passwd"))
                    .tag(tag)
                    .execute(new StringRequestCallback(new ObjectDispatcher(4, this, callback)));
        }catch (Exception e){
            Logger.e(UserRequestManager.class.getName(), e.getMessage());
            callback.onError(-1, e.getMessage());
        }
    }


    final void setBellSleepDelay(String deviceId, int status, Object tag, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);

        BaseJSONObject dataObj = new BaseJSONObject();
        dataObj.put("163", status);
        params.addParam("", dataObj.toString());
        StringBuilder builder = com.amazonaws.auth.a_2.p(dataObj, new StringBuilder("--->setBellSleepDelay--IOT: "), TAG)
                .append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.formatAndResolveB("/fenrofen/app/iot/model/set?sn=%s", new Object[]{deviceId}, builder);
        com.amazonaws.auth.a_2.j(this, com.amazonaws.auth.a_2.t(2), request)
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(new StringResultDispatcher(this, callback, 17)));
    }

    final void setFlightBrightness(String deviceId, int brightness, Object tag, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);

        BaseJSONObject dataObj = new BaseJSONObject();
        dataObj.put("168", brightness);
        params.addParam("", dataObj.toString());
        Logger.i(TAG, "--->setFlightBrightness--IOT: snNum: " + deviceId + "; brightness: " + brightness);
        HttpRequest request = SdkHelper.formatAndResolveB("/fenrofen/app/iot/model/set?sn=%s", new Object[]{deviceId}, new StringBuilder().append(FenrofenSmartSdk.apiServer));
        com.amazonaws.auth.a_2.j(this, com.amazonaws.auth.a_2.t(2), request)
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(new StringResultDispatcher(this, callback, 10)));
    }

    final void setFlightLightStatus(String deviceId, int status, Object tag, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);

        BaseJSONObject dataObj = new BaseJSONObject();
        dataObj.put("167", status);
        params.addParam("", dataObj.toString());
        Logger.i(TAG, "--->setFlightLightStatus--IOT: snNum: " + deviceId + "; status: " + status);
        HttpRequest request = SdkHelper.formatAndResolveB("/fenrofen/app/iot/model/set?sn=%s", new Object[]{deviceId}, new StringBuilder().append(FenrofenSmartSdk.apiServer));
        com.amazonaws.auth.a_2.j(this, com.amazonaws.auth.a_2.t(2), request)
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(new StringResultDispatcher(this, callback, 25)));
    }

    final void setFlightPirDuration(String deviceId, int duration, Object tag, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);

        BaseJSONObject dataObj = new BaseJSONObject();
        dataObj.put("171", duration);
        params.addParam("", dataObj.toString());
        Logger.i(TAG, "--->setFlightPirDuration--IOT: snNum: " + deviceId + "; duration: " + duration);
        HttpRequest request = SdkHelper.formatAndResolveB("/fenrofen/app/iot/model/set?sn=%s", new Object[]{deviceId}, new StringBuilder().append(FenrofenSmartSdk.apiServer));
        com.amazonaws.auth.a_2.j(this, com.amazonaws.auth.a_2.t(2), request)
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(new StringResultDispatcher(this, callback, 19)));
    }

    final void setFlightPirEnable(String deviceId, int enable, Object tag, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);

        BaseJSONObject dataObj = new BaseJSONObject();
        dataObj.put("180", enable);
        params.addParam("", dataObj.toString());
        Logger.i(TAG, "--->setFlightPirEnable--IOT: snNum: " + deviceId + "; enable: " + enable);
        HttpRequest request = SdkHelper.formatAndResolveB("/fenrofen/app/iot/model/set?sn=%s", new Object[]{deviceId}, new StringBuilder().append(FenrofenSmartSdk.apiServer));
        com.amazonaws.auth.a_2.j(this, com.amazonaws.auth.a_2.t(2), request)
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(new StringResultDispatcher(this, callback, 0)));
    }

    public void postPayOrder(String deviceID,String payMoney,String serverTime,String mealType,String storageTime,String storageType,
                             String payType, String paymentMethodNonce, final IPayCallback callback, Object tag) {
        CommonParams params = SdkHelper.newPairParams("deviceID", deviceID, "payMoney", payMoney );

        params.addParam("serverTime", serverTime);
        params.addParam("mealType",mealType);
        params.addParam("storageTime",storageTime);
        params.addParam("storageType",storageType);
        params.addParam("payType",payType);
        params.addParam("paymentMethodNonce", paymentMethodNonce);
        params.addParam("callback", "11");

        SdkHelper.resolveHandleA(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/createPayOrderNew.action" )
                .getParams(SdkUtils.getOKHttpHeader("/ppstrongs/createPayOrderNew.action"))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(new androidx.core.view.inputmethod.a_2(13, callback)));
    }

    public void postSendBellHeartBeat(String deviceID, Object tag) {
        CommonParams params = new CommonParams();
        params.addParam( "deviceID", deviceID );
        SdkHelper.concatAndResolveB(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/doorbell/keepalive" )
                .params(params.getParams())
                .getParams(SdkUtils.getOKHttpHeader("/ppstrongs/doorbell/keepalive"))
                .tag(tag)
                .execute(new StringRequestCallback(new androidx.core.view.inputmethod.a_2(4, this)));
    }

    final void setFlightSchedule(String deviceId, int enable, String from, String to, Object tag, IStringResultCallback callback) {
        BaseJSONObject schedule = new BaseJSONObject();
        schedule.put("enable", enable);
        schedule.put("from", from);
        schedule.put("to", to);
        CommonParams params = new CommonParams(2);

        BaseJSONObject dataObj = new BaseJSONObject();
        dataObj.put("169", schedule.toString());
        params.addParam("", dataObj.toString());
        StringBuilder builder = com.amazonaws.auth.a_2.p(schedule,
                android.support.v4.media.a_2.u("--->setFlightSchedule--IOT: snNum: ", deviceId, "; scheduleJson: "), TAG)
                .append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.formatAndResolveB("/fenrofen/app/iot/model/set?sn=%s", new Object[]{deviceId}, builder);
        com.amazonaws.auth.a_2.j(this, com.amazonaws.auth.a_2.t(2), request)
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(new StringResultDispatcher(this, callback, 11)));
    }

    final void setFlightSirenEnable(String deviceId, int enable, Object tag, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);

        BaseJSONObject dataObj = new BaseJSONObject();
        dataObj.put("823", enable);
        params.addParam("", dataObj.toString());
        Logger.i(TAG, "--->setFlightSirenEnable--IOT: snNum: " + deviceId + "; enable: " + enable);
        HttpRequest request = SdkHelper.formatAndResolveB("/fenrofen/app/iot/model/set?sn=%s", new Object[]{deviceId}, new StringBuilder().append(FenrofenSmartSdk.apiServer));
        com.amazonaws.auth.a_2.j(this, com.amazonaws.auth.a_2.t(2), request)
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(new StringResultDispatcher(this, callback, 1)));
    }

    public void registerAccountOld(String countryCode,String phoneCode, final String account, final String password, String nickName, String verificationCode, IRegisterCallback callback, final Object tag) {
        String server = FenrofenSmartSdk.getInstance().getServerUrl(countryCode, account);
        if (server != null && !server.isEmpty()) {
            FenrofenSmartSdk.apiServer = server;
            CommonParams params =  SdkHelper.newPairParams("userAccount",account, "nickName", nickName);
            params.addParam("verificationCode", verificationCode);
            params.addParam("countryCode",countryCode);
            params.addParam("phoneCode",phoneCode);
            try {
                String encryptedPassword = DesUtils.encode(password);
                params.addParam("password",encryptedPassword);
            } catch (Exception e) {
                Logger.e(UserRequestManager.class.getName(), e.getMessage());
            }
            SdkHelper.concatAndResolveB(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/app/user/register2")
                    .params(params.getParams())
                    .getParams(SdkUtils.getOKHttpHeader("/ppstrongs/app/user/register2"))
                    .tag(tag)
                    .execute(new StringRequestCallback(new RegisterDispatcher(this, callback, 2)));
            return;
        }
        String redirectUrl = "/ppstrongs/redirect";
        if (FenrofenSmartSdk.getInstance().getInitType() == 1) {
            redirectUrl = "/ppstrongs/redirect";
        } else {
            redirectUrl = "/ppstrongs/app/sdk/redirect";
        }
        CommonParams params = new CommonParams();
        long time = System.currentTimeMillis();
        String nonce = SdkUtils.createRandom(true, 8);
        params.addParam("t", String.valueOf(time));
        String sign ="";
        if (FenrofenSmartSdk.getInstance().getInitType() == 1) {
            params.addParam("partnerId",FenrofenSmartSdk.partnerId);

            // Sign: md5 of "GET|path|timestamp|host"
            sign = Md5.getInstance().md5_32(String.format("%s|%s|%s|%s", "GET",redirectUrl, String.valueOf(time),"api.cloud.example"));
            params.addParam("sign",sign);
        } else{
            params.addParam("partnerKey",String.valueOf(FenrofenSmartSdk.mAppKey));
            params.addParam("partnerSecret", FenrofenSmartSdk.mAppSecret);
            String preSign = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s",
                    redirectUrl,
                    FenrofenSmartSdk.mAppKey,
                    String.valueOf(time),
                    nonce);
            try {
                sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(preSign, FenrofenSmartSdk.mAppSecret));
            } catch (Exception e) {
                Logger.e(UserRequestManager.class.getName(), e.getMessage());
            }
            params.addParam("sign",sign);
        }
        params.addParam("userAccount", String.valueOf(account));

        params.addParam("nonce", nonce);
        params.addParam("countryCode",countryCode);
        params.addParam("phoneCode",phoneCode);

        SdkHelper.resolveHandleA(new StringBuilder(), apiUrl, redirectUrl)
                .getParams(SdkUtils.getOKHttpHeader(redirectUrl))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(new RegisterCallbackRouter(this, account, countryCode, phoneCode, password, nickName, verificationCode, callback, tag, 0)));

    }

    final void setFlightSoundLightAlarmEnable(String deviceId, int enable, Object tag, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);

        BaseJSONObject dataObj = new BaseJSONObject();
        dataObj.put("182", enable);
        params.addParam("", dataObj.toString());
        Logger.i(TAG, "--->setFlightSoundLightAlarmEnable--IOT: snNum: " + deviceId + "; enable: " + enable);
        HttpRequest request = SdkHelper.formatAndResolveB("/fenrofen/app/iot/model/set?sn=%s", new Object[]{deviceId}, new StringBuilder().append(FenrofenSmartSdk.apiServer));
        com.amazonaws.auth.a_2.j(this, com.amazonaws.auth.a_2.t(2), request)
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(new StringResultDispatcher(this, callback, 28)));
    }
    public void saveUser(UserInfo user) {
        this.mUserModel.saveUserInfo(user);
    }

    public void saveMqttIotInfo(MqttIotInfo info){
        this.mUserModel.saveMqttIotInfo(info);
    }
    public void searchShareContactInfo(final Object tag, String account, String deviceId, ISearchUserCallback callback) {
        CommonParams params =  SdkHelper.newPairParams("shareAccount",account, "deviceID", deviceId);

        Logger.i(tag.getClass().getSimpleName(), "--->searchShareContactInfo: deviceID: " + deviceId + "; account: " + account);
        SdkHelper.concatAndResolveB(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/share/user")
                .getParams(SdkUtils.getOKHttpHeader("/pps/share/user"))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(new ObjectDispatcher(13, tag, callback)));
    }
}
