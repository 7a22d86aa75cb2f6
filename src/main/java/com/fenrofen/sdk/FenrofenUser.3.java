package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IGetFriendCallback;
import com.fenrofen.sdk.callback.IGetMusicListCallback;
import com.fenrofen.sdk.callback.IGetMusicVolumeCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.IGetVoiceMailListCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.ILogoutCallback;
import com.fenrofen.sdk.callback.IOnlineHelpCallback;
import com.fenrofen.sdk.callback.IOrderInfoCallback;
import com.fenrofen.sdk.callback.IPropertyCallback;
import com.fenrofen.sdk.callback.IRefreshMusicStatusCallback;
import com.fenrofen.sdk.callback.IRefreshTempAndHumCallback;
import com.fenrofen.sdk.callback.IRefreshWifiCallback;
import com.fenrofen.sdk.callback.ISDCardFormatPercentCallback;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;
import com.fenrofen.sdk.callback.IShareMessageCallback;
import com.fenrofen.sdk.callback.IShareUserListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.ISystemMessageCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.callback.IVisitorMessageCallback;
import com.fenrofen.sdk.callback2.CommonParams;
import com.fenrofen.sdk.callback2.HttpManager;
import com.fenrofen.sdk.callback2.StringRequestCallback;
import com.fenrofen.sdk.callback2.request.HttpRequest;
import com.fenrofen.sdk.callback2.request.HttpRequestBuilder;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.mqtt.MqttManager;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class FenrofenUser {
    private DeviceParams mDeviceParams;
    private CameraInfo cameraInfo;
    private FenrofenDeviceController controller;
    private FenrofenDevice fenrofenDevice;

    public UserInfo getUserInfo() {
        return UserRequestManager.getInstance().getUserInfo();
    }

    public String getPhoneType() {
        // The pad check result is discarded, so the phone type is always "a" whatever the device.
        SdkUtils.isPad(FenrofenSdk.getInstance().getContext());
        return "a";
    }

    public MqttInfo getMqttInfo() {
        return UserRequestManager.getInstance().getMqttInfo();
    }

    public MqttIotInfo getMqttIotInfo() {
        return UserRequestManager.getInstance().getMqttIotInfo();
    }

    public boolean isMqttConnected() {
        // Connected alone is not enough: a socket kept alive after logout must not count as
        // usable.
        return MqttManager.getInstance().isConnected() && !MqttManager.getInstance().isLoggedOut();
    }


    public boolean isLogin() {

        return UserRequestManager.getInstance().isLogin();
    }

    /**
     * 获取验证码
     */
    public void getValidateCodeWithAccount(String account, String nation, String type, IValidateCallback callback) {
        // The type is lowercased before sending; a null type throws here.
        UserRequestManager.getInstance().requestValidateCode(account, nation, type.toLowerCase(), callback, this);
    }

    /**
     * 登录
     *
     * @param account      账号
     * @param pwd          密码
     * @param vertifycode  验证码
     * @param countryPhone 国家代码
     * @param callback
     */
    public void loginWithAccount(String account, String pwd, String vertifycode, String countryPhone, ILoginCallback callback) {

        // The verification code is lowercased, so a null code throws before the request.
        UserRequestManager.getInstance().loginWithPhone(account, pwd, vertifycode.toLowerCase(), countryPhone, callback, this);
    }

    /**
     * 第三方登录
     */
    public void loginWithThird(String type, String countryCode, String openId, String uuid, String googleId, String nickName, String iconUrl, ILoginCallback callback) {

        UserRequestManager.getInstance().loginWithThirdParty(type, countryCode, openId, uuid, googleId, nickName, iconUrl, this, callback);
    }

    /**
     * 使用uid登录
     */
    public void loginWithUid(String uid, String phoneType, String pwd, ILoginCallback callback) {

        UserRequestManager.getInstance().loginWithUid(uid, phoneType, pwd, callback, this);
    }

    /**
     * @return 是否是低功耗设备
     */
    public boolean isLowPowerDevice(CameraInfo cameraInfo) {
        // The type id is read before the branch but is only used for versions below 6. A null
        // cameraInfo throws here.
        int deviceTypeId = cameraInfo.getDevTypeID();
        // From version 6 the power mode comes from the pwm field, and any positive value counts as
        // low power. Older versions decide only by device type id 4 or 5.
        if (cameraInfo.getVer() >= 6) {
            int pwm = cameraInfo.getPwm();
            return pwm > 0;
        } else {
            return deviceTypeId == 4 || deviceTypeId == 5;
        }
    }

    /**
     * 根据sn获取iot模型的属性值
     */
    public void getIotProperty(String snNum, Object object, IPropertyCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        // The parameter map is sized for the single "sn" entry it holds.
        CommonParams params = new CommonParams(2);
        params.put("sn", snNum);
        RequestBuilders.newRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/fenrofen/app/iot/model/get")
                .headers(SdkUtils.getOKHttpHeaderParams(com.amazonaws.auth.a_2.t(2), instance.getUserInfo().getUserToken()))
                .params(params.build())
                .tag(object)
                .enqueue(new StringRequestCallback(new androidx.core.view.inputmethod.a_2(8, callback)));
    }


    /**
     * tuya 登录
     *
     * @param callback
     */
    public void loginTuYa(IStringResultCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        RequestBuilders.newRequestBuilder(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/tyLogin.action")
                .params(new CommonParams().build())
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/tyLogin.action"))
                .tag(this)
                .enqueue(new StringRequestCallback(new ManagerCallbackForwarder(instance, callback, 3)));
    }


    /**
     * 获取voicemail
     */
    public void getVoiceMailList(String toId, Object tag, IGetVoiceMailListCallback callback) {

        UserRequestManager.getInstance().getLeaveMessageList(toId, tag, callback);
    }


    /**
     * 获取分享列表
     *
     * @param deviceID
     * @param callback
     */
    public void getShareListForDevice(String deviceID, IShareUserListCallback callback) {

        UserRequestManager.getInstance().getShareList(this, deviceID, callback);
    }

    /**
     * 获取分享联系人列表
     *
     * @param deviceID
     * @param callback
     */
    public void getHistoryShare(String deviceID, IShareUserListCallback callback) {

        UserRequestManager.getInstance().getShareContactList(this, deviceID, callback);
    }


    /**
     * 获取好友列表
     *
     * @param callback
     */
    @Deprecated
    public void getFriendList(IGetFriendCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        RequestBuilders.newRequestBuilder(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/initFriend.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/initFriend.action"))
                .params(new CommonParams().build())
                .tag(this)
                .enqueue(new StringRequestCallback(new ManagerCallbackDispatcher(15, instance, callback)));
    }


    /**
     * 获取系统消息列表
     *
     * @param callback
     */
    public void getSystemMessage(ISystemMessageCallback callback) {
        CommonParams params = new CommonParams();
        RequestBuilders.newRequestBuilder(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/selectSystemMessageByUserID.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/selectSystemMessageByUserID.action"))
                .params(params.build())
                .tag(this)
                .enqueue(new StringRequestCallback(new androidx.core.view.inputmethod.a_2(7, callback)));
    }


    /**
     * 获取分享消息列表
     *
     * @param callback
     */
    public void getShareMessage(IShareMessageCallback callback) {

        UserRequestManager.getInstance().getShareAcceptList(this, callback);
    }

    /**
     * 获取访客信息列表
     */
    public void getVisitorMessages(String toId, int skip, IVisitorMessageCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        // The device id and skip offset are path segments. Retries are disabled so paging requests
        // are not repeated.
        HttpManager.newGetRequest(FenrofenSmartSdk.apiServer + String.format("/doorbell/voice/msg/list/%s/%s", toId, skip))
                .headers(SdkUtils.getOKHttpHeaderParams(com.amazonaws.auth.a_2.t(2), instance.getUserInfo().getUserToken()))
                .retryCount(0)
                .tag(this)
                .enqueue(new StringRequestCallback(new UserRequestManager.VisitorMessageHandler(instance, callback)));
    }


    /**
     * 获取在线帮助地址
     */
    public void getOnlineHelpUrl(String sns, Object objTag, IOnlineHelpCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        CommonParams params = new CommonParams(2);
        params.put("sns", sns);
        HttpRequestBuilder builder = RequestBuilders.newRequestBuilder(com.amazonaws.auth.a_2.r(new StringBuilder("--->getOnlineHelpUrl:"), FenrofenSmartSdk.apiServer,
                "/fenrofen/service/customer", "tag"), FenrofenSmartSdk.apiServer, "/fenrofen/service/customer");
        ((HttpRequestBuilder) com.amazonaws.auth.a_2.j(instance, com.amazonaws.auth.a_2.t(2), builder))
                .params(params.build())
                .tag(objTag)
                .enqueue(new StringRequestCallback(new androidx.core.view.inputmethod.a_2(6, callback)));
    }


    /**
     * 获取订单信息
     *
     * @param sn       设备ID
     * @param callback
     */
    public void getOrderInfo(String sn, IOrderInfoCallback callback) {

        UserRequestManager.getInstance().getOrderInfo(sn, callback, this);
    }

    /**
     * 获取paypal的token值
     *
     * @param callback
     */
    public void getPayPalToken(IStringResultCallback callback) {

        UserRequestManager.getInstance().getPayPalToken(callback, this);
    }


    /**
     * 获取微信的token值
     *
     * @param url
     * @param callback
     */
    public void getWeChartToken(String url, IStringResultCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        // The full URL comes from the caller, and no SDK auth headers are attached.
        HttpManager.newGetRequest(url)
                .tag(this)
                .enqueue(new StringRequestCallback(new UserRequestManager.WeChatTokenHandler(instance, callback)));
    }

    /**
     * 获取微信用户信息
     *
     * @param url
     * @param callback
     */
    public void getWeChartUserInfo(String url, IStringResultCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        HttpManager.newGetRequest(url)
                .tag(this)
                .enqueue(new StringRequestCallback(new UserRequestManager.WeChatUserInfoHandler(instance, callback)));
    }

    /**
     * 获取音乐流播放列表
     *
     * @param callback 回调
     */
    public void getMusicList(IGetMusicListCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        RequestBuilders.newRequestBuilder(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/musicPlayList")
                .params(new CommonParams().build())
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/musicPlayList"))
                .retryCount(0)
                .tag(this)
                .enqueue(new StringRequestCallback(new ManagerCallbackDispatcher(0, instance, callback)));
    }


    /**
     * 获取oss的token值
     *
     * @param deviceID
     * @param callback
     */
    public void getOssImageToken(String deviceID, IStringResultCallback callback) {
        // With no logged-in user the callback gets code 104 synchronously, and no request is made.
        if (getUserInfo() == null) {
            callback.onError(104, "UserInfo is null");
        } else {
            String httpUrl = FenrofenSmartSdk.apiServer + String.format("/cloud/app/alert-img/oss-down-token?deviceID=%s", deviceID);
            HttpRequest request = HttpManager.newGetRequest(httpUrl);
            // getUserInfo is called again here, so it must still be non-null when the header is
            // built.
            request.headers(SdkUtils.getOKHttpHeaderParams(com.amazonaws.auth.a_2.t(2), getUserInfo().getUserToken()));
            request.tag(this).enqueue(new StringRequestCallback(new UserStringRouter(9, callback)));
        }

    }


    /**
     * 获取intercom的token值
     *
     * @param deviceId
     * @param callback
     */
    public void getIntercomOssToken(String deviceId, IStringResultCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        // There is no null check: without a logged-in user, getUserID throws before any request.
        UserInfo userInfo = getInstance().getUserInfo();
        // User id and token go in the query string as well as the header token.
        HttpManager.newGetRequest(FenrofenSmartSdk.apiServer
                        + String.format("/pps/oss/token/voice-intercom?deviceID=%s&userID=%s&userToken=%s&phoneType=%s", deviceId,
                        userInfo.getUserID(), userInfo.getUserToken(), "a"))
                .headers(SdkUtils.getOKHttpHeaderParams(com.amazonaws.auth.a_2.t(2), instance.getUserInfo().getUserToken()))
                .tag(this)
                .enqueue(new StringRequestCallback(new CallbackDispatcher(0, callback)));

    }

    /**
     * 获取语音的oss token值
     *
     * @param deviceId
     * @param callback
     */
    public void getVoiceOssToken(String deviceId, IStringResultCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        HttpManager.newGetRequest(FenrofenSmartSdk.apiServer
                        + String.format("/cloud/app/voice/token/get?deviceID=%s", deviceId))
                .headers(SdkUtils.getOKHttpHeaderParams(com.amazonaws.auth.a_2.t(2), instance.getUserInfo().getUserToken()))
                .tag(this)
                .enqueue(new StringRequestCallback(new CallbackDispatcher(27, callback)));
    }


    /**
     * 获取wifi信号强度
     *
     * @param listener 回调
     */
    public void getWifiStrength(IRefreshWifiCallback listener) {
        // Without MQTT the call returns silently and the listener is never invoked. Callers must
        // not wait on it in that state.
        if (!isMqttConnected()) {
            return;
        }
        // Iothub devices are read through the iot property model. The listener is also registered
        // on the MQTT handler so that pushed updates reach it. Property "1007" is requested here.
        if (isIothub()) {
            FenrofenSdk.getInstance().getMqttMessageHandler().setRefreshWifiCallback(listener);
            ArrayList<String> list = new ArrayList<>();
            list.add("1007");
            // Relies on cameraInfo being set. A null field throws rather than reporting through
            // the listener.
            getInstance().refreshProperty(cameraInfo.getSnNum(), list, this, new WifiRefreshCallback(listener));
            return;
        }
        // The controller path is only for non-iothub devices, and the failure uses code 101.
        if (controller == null) {
            listener.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.getWifiStrength(new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams params) {
                if (params == null) {
                    listener.onFailed(101, "Parse json error");
                } else {
                    // The last fetched params are cached on this object, overwriting any earlier
                    // result.
                    mDeviceParams = params;
                    listener.onSuccess(mDeviceParams.getWifiStrength());
                }
            }

            @Override
            public void onFailed(int code, String error) {
                listener.onFailed(code, error);
            }
        });
    }

    /**
     * 获取温湿度
     */
    public void getTemperatureHumidity(IRefreshTempAndHumCallback listener) {
        // Same silent return as the wifi query when MQTT is down.
        if (!isMqttConnected()) {
            return;
        }
        if (isIothub()) {
            FenrofenSdk.getInstance().getMqttMessageHandler().setRefreshTempAndHumCallback(listener);
            ArrayList<String> list = new ArrayList<>();
            // Temperature and humidity are two separate properties, "1008" and "1009", refreshed
            // in one request.
            list.add("1008");
            list.add("1009");

            getInstance().refreshProperty(cameraInfo.getSnNum(), list, this, new TempHumRefreshCallback(listener));
            return;
        }
        if (controller == null) {
            listener.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.getTemperatureHumidity(listener);
    }




    /**
     * 获取SD卡信息
     *
     * @param listener 回调
     */
    public void getSDCardInfo(ISDCardInfoCallback listener) {
        // This path does not check the MQTT connection, unlike the wifi and temperature queries.
        if (isIothub()) {
            FenrofenSdk.getInstance().getMqttMessageHandler().setSDCardInfoCallback(listener);
            UserRequestManager instance = UserRequestManager.getInstance();
            String snNum = cameraInfo.getSnNum();
            SDCardInfoPropertyCallback propertyCallback = new SDCardInfoPropertyCallback(listener);
            // 通过iot模型下发属性请求，刷新SD卡相关属性
            BaseJSONArray array = new BaseJSONArray();
            // The three SD card properties are wrapped as a JSON array string under key "809".
            // That object is then sent as a single parameter with an empty name.
            array.put("114");
            array.put("115");
            array.put("116");
            BaseJSONObject object = new BaseJSONObject();
            object.put("809", array.toString());
            CommonParams params = new CommonParams(2);
            params.put("", object.toString());
            StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
            // The serial number is placed in the query string of the set endpoint, not in the form
            // body.
            HttpRequestBuilder request = RequestBuilders.newFormattedRequestBuilder("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, builder);
            ((HttpRequestBuilder) com.amazonaws.auth.a_2.j(instance, com.amazonaws.auth.a_2.t(2), request))
                    .params(params.build())
                    .tag(this)
                    .enqueue(new StringRequestCallback(new CallbackDispatcher(21, propertyCallback)));
            return;
        }
        if (controller == null) {
            listener.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.getSDCardInfo(new SDCardInfoResultCallback(listener));
    }

    /**
     * 获取音量值
     *
     * @param listener 回调
     */
    public void getMusicVolume(IGetMusicVolumeCallback listener) {
        if (isIothub()) {

            // Music volume on iothub comes from the full device model, not a property refresh, and
            // no MQTT callback is registered.
            UserRequestManager.getInstance().getDeviceModel(cameraInfo.getSnNum(), this, new IGetDeviceParamsCallback() {
                @Override
                public void onSuccess(DeviceParams params) {
                    if (params == null) {
                        listener.onFailed(101, "Parse json error");
                    } else {
                        mDeviceParams = params;
                        listener.onSuccess(mDeviceParams.getMusicVolume());
                    }
                }

                @Override
                public void onFailed(int code, String error) {
                    listener.onFailed(code, error);
                }
            });
            return;
        }
        if (controller == null) {
            listener.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.getMusicVolume(listener);
    }


    /**
     * 获取是否播放音乐
     *
     * @param listener 回调
     */
    public void getPlayMusicStatus(IRefreshMusicStatusCallback listener) {
        if (isIothub()) {
            FenrofenSdk.getInstance().getMqttMessageHandler().setRefreshMusicStatusCallback(listener);
            ArrayList<String> list = new ArrayList<>();
            // Play status is property "1012". Its result also arrives through the registered MQTT
            // callback.
            list.add("1012");

            getInstance().refreshProperty(cameraInfo.getSnNum(), list, this, new MusicStatusRefreshCallback(listener));
            return;
        }
        if (controller == null) {
            listener.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.getPlayMusicStatus(listener);
    }


    /**
     * 获取格式化SD卡进度
     *
     * @param listener 回调
     */
    public void getSDCardFormatPercent(ISDCardFormatPercentCallback listener) {
        if (isIothub()) {
            ISDCardFormatPercentCallback callback = FenrofenSdk.getInstance().getMqttMessageHandler().getSDCardFormatPercentCallback();
            // Only replaces the registered callback when a different listener is passed, so
            // repeated polling with the same listener is a no-op. On iothub no request is sent;
            // progress arrives only by MQTT push.
            if (callback != listener) {
                FenrofenSdk.getInstance().getMqttMessageHandler().setSDCardFormatPercentCallback(listener);
            }
            return;
        }
        if (controller == null) {
            listener.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.getSDCardFormatPercent(new SDCardFormatPercentResultCallback(listener));
    }


    /**
     * 退出登陆
     *
     * @param callback
     */
    public void logout(ILogoutCallback callback) {
        // The logout request carries the session header for its own path. Clearing local login
        // state is left to the response handler.
        RequestBuilders.newRequestBuilder(com.amazonaws.auth.a_2.r(new StringBuilder("--->logout: "), FenrofenSmartSdk.apiServer,
                        "/ppstrongs/logOut.action", "tag"), FenrofenSmartSdk.apiServer, "/ppstrongs/logOut.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/logOut.action"))
                .params(new CommonParams().build())
                .tag(this)
                .enqueue(new StringRequestCallback(new androidx.core.view.inputmethod.a_2(10, callback)));
    }


    /**
     * 获取token
     *
     * @param callback
     */
    public void getToken(IGetTokenCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        // The default zone is read on every call, so the region and timezone sent follow the
        // device setting at request time.
        TimeZone zone = TimeZone.getDefault();
        int rawOffset = zone.getRawOffset();
        String id = zone.getID();
        // The raw offset is in milliseconds and excludes daylight saving. The label therefore
        // reflects standard time even while DST is in effect.
        int offsetSeconds = rawOffset / 1000;
        // Builds a label like "UTC8:0" from the raw offset. Hours are the offset seconds divided
        // by 3600, so a UTC+8 zone (28800000 ms) gives 8. The minutes field is rawOffset % 60 on
        // milliseconds, which is 0 for every whole-second offset. A half-hour zone such as +5:30
        // (19800000 ms) therefore also gives "UTC5:0".
        String timezone = String.format(Locale.CHINA, "UTC%d:%d", offsetSeconds / 3600, rawOffset % 60);
        CommonParams params = new CommonParams(2);
        params.put("region", id);
        params.put("timezone", timezone);
        params.put("userID", String.valueOf(instance.getUserInfo().getUserID()));
        Logger.i("tag", "getToken apiServer:" + FenrofenSmartSdk.apiServer);
        RequestBuilders.newRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/app/token/get")
                .headers(SdkUtils.getOKHttpHeaderParams(com.amazonaws.auth.a_2.t(2), instance.getUserInfo().getUserToken()))
                .retryCount(6)
                .params(params.build())
                .tag(this)
                .enqueue(new StringRequestCallback(new ManagerCallbackRelay(instance, callback, 0)));
    }

    /**
     * 获取iot token
     *
     * @param callback
     */
    public void getIotToken(IStringResultCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        // With no user info nothing is sent and the callback is never called.
        if (instance.getUserInfo() != null) {
            CommonParams params = new CommonParams(2);
            RequestBuilders.newRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/fenrofen/app/iot/token")
                    .headers(SdkUtils.getOKHttpHeaderParams(com.amazonaws.auth.a_2.t(2), instance.getUserInfo().getUserToken()))
                    .params(params.build())
                    .tag(this)
                    .enqueue(new StringRequestCallback(new CallbackDispatcher(10, callback)));
        }
    }

    /**
     * 获取消息的红点提示
     *
     * @param callback
     */
    public void getMessageRedDot(final IStringResultCallback callback) {
        CommonParams params = new CommonParams();
        RequestBuilders.newRequestBuilder(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/message/has")
                .headers(SdkUtils.getOKHttpHeader("/pps/message/has"))
                .params(params.build())
                .tag(this)
                .enqueue(new StringRequestCallback(new CallbackOwnerDispatcher(1, callback, this)));

    }


    /**
     * Returns the field as stored, which may be null when no device has been assigned.
     */
    public FenrofenDevice getFenrofenDevice() {
        return fenrofenDevice;
    }
}
