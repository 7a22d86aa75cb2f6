package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IDealSystemCallback;
import com.fenrofen.sdk.callback.IQueryDeviceListForFriendCallback;
import com.fenrofen.sdk.callback.IQueryFriendListForDeviceCallback;
import com.fenrofen.sdk.callback.IRedirectCallback;
import com.fenrofen.sdk.callback.IRegisterCallback;
import com.fenrofen.sdk.callback.IRequestDeviceShareCallback;
import com.fenrofen.sdk.callback.IResetPasswordCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISearchUserCallback;
import com.fenrofen.sdk.callback.IShareForDevCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback2.CommonParams;
import com.fenrofen.sdk.callback2.HttpManager;
import com.fenrofen.sdk.callback2.StringRequestCallback;
import com.fenrofen.sdk.callback2.request.HttpParamsRequest;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.Md5;
import com.fenrofen.sdk.utils.SdkUtils;
import com.dormelin.ppsplayer.BaseDeviceInfo;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class FenrofenUser {
    private CameraInfo cameraInfo;
    private FenrofenDeviceController controller;

    public void markDevicesAlarmMessage(long deviceID, IResultCallback callback) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        params.put("deviceID", String.valueOf(deviceID));
        // Requests are tagged with this instance, so they can be looked up or cancelled as a group
        // by it. The numeric deviceID is sent as its decimal string.
        RequestHelper.newParamsRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/markAlarmMsg.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/markAlarmMsg.action"))
                .params(params.build(), new boolean[0])
                .tag(this)
                .execute(new StringRequestCallback(new UserRequestManager$4(callback)));
    }

    public void migrateData(String doorBellUserId, String account, IStringResultCallback callback) {
        UserRequestManager.getInstance();
        // The account argument is sent under the name "countryCode".
        RequestHelper.newParamsRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/migrate")
                .params("userID", doorBellUserId, new boolean[0])
                .params("countryCode", account, new boolean[0])
                .headers(SdkUtils.getOKHttpHeader("/migrate"))
                .tag(this)
                .execute(new StringRequestCallback(new StringCallbackHandler(0, callback)));
    }

    /**
     * 暂停音乐
     *
     * @param musicID 音乐id
     */
    public void pauseMusic(String musicID, IControlMusicCallback callback) {
        // In IoT-hub mode the command goes to the server using cameraInfo's serial number, so
        // cameraInfo must already be set. Otherwise the local controller is used.
        if (isIothub()) {
            // On success the callback echoes back the musicID that was passed in, not a value
            // returned by the device.
            UserRequestManager.getInstance().sendPlayMusicControl(cameraInfo.getSnNum(), musicID, "pause", this, new UserRequestManager.ControlMusicCallback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess(musicID);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    callback.onFailed(errorCode, errorMsg);
                }
            });
        } else {
            // With no controller, the callback gets code 101 and nothing is sent.
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.pauseMusic(callback);
        }
    }

    /**
     * 播放音乐
     *
     * @param musicID 音乐id
     */
    public void playMusic(String musicID, IControlMusicCallback callback) {
        if (isIothub()) {
            UserRequestManager.getInstance().sendPlayMusicControl(cameraInfo.getSnNum(), musicID, "play", this, new UserRequestManager.ControlMusicCallback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess(musicID);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    callback.onFailed(errorCode, errorMsg);
                }
            });
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.playMusic(musicID, callback);
        }
    }

    /**
     * 播放上一首
     *
     * @param musicID 音乐id
     */
    public void playPreviousMusic(String musicID, IControlMusicCallback callback) {
        if (isIothub()) {
            // In IoT-hub mode this sends "play" with the given musicID. Only the controller path
            // steps backwards, with track index 0.
            UserRequestManager.getInstance().sendPlayMusicControl(cameraInfo.getSnNum(), musicID, "play", this, new UserRequestManager.ControlMusicCallback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess(musicID);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    callback.onFailed(errorCode, errorMsg);
                }
            });
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            // 0 selects the previous track on the controller. playNextMusic passes 1.
            controller.playTrack(0, callback);
        }
    }

    /**
     * 播放下一首
     *
     * @param musicID 音乐id
     */
    public void playNextMusic(String musicID, IControlMusicCallback callback) {
        if (isIothub()) {
            // In IoT-hub mode this sends "play" with the given musicID. Only the controller path
            // steps forwards, with track index 1.
            UserRequestManager.getInstance().sendPlayMusicControl(cameraInfo.getSnNum(), musicID, "play", this, new UserRequestManager.ControlMusicCallback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess(musicID);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    callback.onFailed(errorCode, errorMsg);
                }
            });
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.playTrack(1, callback);
        }
    }

    /**
     * 回复来电
     */
    public void postAnswerBell(String deviceUuid, String msgID, IStringResultCallback callback) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        // Both IDs are required by the callback endpoint. The handler passes the server's string
        // result to the callback.
        params.put("deviceID", deviceUuid);
        params.put("msgID", msgID);
        RequestHelper.newParamsRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/doorbell/callback")
                .params(params.build(), new boolean[0])
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/doorbell/callback"))
                .tag(this)
                .execute(new StringRequestCallback(new StringResultHandler(4, callback)));
    }

    /**
     * 用户端挂断
     */
    public void postHangUpBell(String deviceUuid, IResultCallback callback) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        params.put("deviceID", deviceUuid);
        RequestHelper.newParamsRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/doorbell/close")
                .params(params.build(), new boolean[0])
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/doorbell/close"))
                .tag(this)
                .execute(new StringRequestCallback(new ResultCallbackHandler(callback, 3)));
    }

    /**
     * 推送数据token上传
     */
    public void postPushToken(int type, String pushToken, IResultCallback callback) {
        UserRequestManager manager = UserRequestManager.getInstance();
        // Without a cached user there is no userID or token for the path and headers. The callback
        // gets onError(-1) and no request is sent.
        if (manager.getUserInfo() == null) {
            callback.onError(-1, "user info is null");
        } else {
            // type, userID and pushToken are formatted straight into the URL path in that order,
            // so a token containing "/" adds extra path segments.
            HttpManager.newRequest(FenrofenSmartSdk.apiServer
                            + String.format("/push/token/%s/%s/%s", String.valueOf(type),
                            manager.getUserInfo().getUserID(), pushToken))
                    .headers(SdkUtils.getOKHttpHeaderParams(com.amazonaws.auth.a_2.t(2),
                            manager.getUserInfo().getUserToken()))
                    .tag(this)
                    .execute(new StringRequestCallback(new ResultCallbackHandler(callback, 13)));
        }
    }

    /**
     * The heartbeat is delegated with this instance as the tag, and it has no callback.
     */
    public void postSendBellHeartBeat(String thingName) {
        UserRequestManager manager = UserRequestManager.getInstance();
        manager.postSendBellHeartBeat(thingName, this);
    }

    /**
     * 根据用户列表查询共享的设备
     */
    @Deprecated
    public void queryDeviceListForFriend(int type, String userID, IQueryDeviceListForFriendCallback callback) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        params.put("userIDS", String.valueOf(userID));
        RequestHelper.newParamsRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/initDetailFriend.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/initDetailFriend.action"))
                .params(params.build(), new boolean[0])
                .tag(this)
                .execute(new StringRequestCallback(new androidx.core.view.inputmethod.a_2(5, callback)));
    }

    /**
     * 设备共享用户查询
     */
    public void queryFriendListForDevice(int type, String id, IQueryFriendListForDeviceCallback callback) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        // type 1 queries NVR sharing by nvrID. Any other value is treated as a device and sends
        // deviceID to a different endpoint.
        if (type == 1) {
            params.put("nvrID", id);
            RequestHelper.newParamsRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/getNvrShareList.action")
                    .headers(SdkUtils.getOKHttpHeader("/ppstrongs/getNvrShareList.action"))
                    .params(params.build(), new boolean[0])
                    .tag(this)
                    .execute(new StringRequestCallback(new UserRequestManager$9(callback)));
        } else {
            params.put("deviceID", id);
            // Only the device branch disables retries with retryCount(0). The NVR branch keeps the
            // default retry behaviour.
            RequestHelper.newParamsRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/getDeviceShareInfo.action")
                    .headers(SdkUtils.getOKHttpHeader("/ppstrongs/getDeviceShareInfo.action"))
                    .params(params.build(), new boolean[0])
                    .retryCount(0)
                    .tag(this)
                    .tag(this)
                    .execute(new StringRequestCallback(new androidx.core.view.inputmethod.a_2(11, callback)));
        }
    }

    /**
     * 根据账号查找好友
     */
    public void searchUser(String account, String countryCode, ISearchUserCallback callback) {
        UserRequestManager manager = UserRequestManager.getInstance();
        // The account is lowercased before searching, matching how redirect, registration and
        // password reset normalise accounts. A null account throws NullPointerException.
        manager.searchShareContactInfo(this, account.toLowerCase(), countryCode, callback);
    }


    /**
     * 获取地区
     *
     * @param phoneCode   手机区号
     * @param userAccount 账号
     */
    public void redirect(String countryCode, String phoneCode, String userAccount, IRedirectCallback callback) {
        UserRequestManager manager = UserRequestManager.getInstance();
        // The account is lowercased once, and that form is used both as the request parameter and
        // in RedirectHandler, so both see the same value. A null userAccount throws
        // NullPointerException before any request is made.
        String account = userAccount.toLowerCase();
        CommonParams params = new CommonParams();
        long currentTimeMillis = System.currentTimeMillis();
        String nonce = SdkUtils.createRandom(true, 8);
        params.put("t", String.valueOf(currentTimeMillis));
        String path;
        // initType为1时用MD5签名，否则用appSecret做HmacSHA1签名
        if (FenrofenSmartSdk.getInstance().getInitType() == 1) {
            params.put("partnerId", FenrofenSmartSdk.partnerId);
            Md5 md5 = Md5.getInstance();
            path = "/ppstrongs/redirect";
            params.put("sign", md5.md5_32(String.format("%s|%s|%s|%s", "GET", "/ppstrongs/redirect",
                    String.valueOf(currentTimeMillis), "api.service.example")));
        } else {
            params.put("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
            params.put("partnerSecret", FenrofenSmartSdk.mAppSecret);
            path = "/ppstrongs/app/sdk/redirect";
            // The signed string puts the path, app key, timestamp and nonce into a fixed
            // "name=value|" layout. The nonce signed here is the same one sent below as "nonce",
            // so the request carries every input needed to recompute the signature.
            String content = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s",
                    "/ppstrongs/app/sdk/redirect", FenrofenSmartSdk.mAppKey, String.valueOf(currentTimeMillis), nonce);
            String sign;
            // If HMAC computation throws, the error is logged and an empty "sign" is sent. The
            // request still goes out and no error reaches the callback from this step.
            try {
                sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(content, FenrofenSmartSdk.mAppSecret));
            } catch (Exception e) {
                Logger.e(UserRequestManager.class.getName(), e.getMessage());
                sign = "";
            }
            params.put("sign", sign);
        }
        params.put("userAccount", String.valueOf(account));
        params.put("nonce", nonce);
        params.put("countryCode", countryCode);
        params.put("phoneCode", phoneCode);
        // The first argument only builds a log or tag string. The target URL comes from
        // UserRequestManager.apiUrl plus the path chosen above, not from FenrofenSmartSdk.apiServer
        // as in the other calls.
        RequestHelper.newHttpRequest(com.amazonaws.auth.a_2.r(new StringBuilder("--->redirect: "),
                        UserRequestManager.apiUrl, path, "tag"), UserRequestManager.apiUrl, path)
                .headers(SdkUtils.getOKHttpHeader(path))
                .params(params.build(), new boolean[0])
                .tag(this)
                .execute(new StringRequestCallback(new RedirectHandler(manager, account, callback, countryCode, phoneCode, this)));
    }

    public void refreshProperty(String isn, List<String> list, Object tag, IStringResultCallback callback) {
        // When MQTT is not connected this returns without sending anything and without calling the
        // callback, so callers must not wait on the callback in that case.
        if (!isMqttConnected()) return;
        UserRequestManager manager = UserRequestManager.getInstance();
        CommonParams params = com.amazonaws.auth.a_2.i(manager, 2);
        BaseJSONArray array = new BaseJSONArray();
        // Each requested property name becomes one element of a JSON array. An empty list still
        // sends the request with an empty array.
        for (int i = 0; i < list.size(); i++) {
            array.put(list.get(i));
        }
        BaseJSONObject object = new BaseJSONObject();
        // The array is stored as its string form, not as a nested array, under key "809". The
        // whole object is then put under an empty parameter name.
        object.put("809", array.toString());
        params.put("", object.toString());
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpParamsRequest request = RequestHelper.newFormattedParamsRequest("/fenrofen/app/iot/model/set?sn=%s", new Object[]{isn}, builder);
        com.amazonaws.auth.a_2.j(manager, com.amazonaws.auth.a_2.t(2), request)
                .params(params.build(), new boolean[0])
                .tag(tag)
                .execute(new StringRequestCallback(new StringResultHandler(19, callback)));
    }

    /**
     * 拒绝好友
     */
    @Deprecated
    public void refuseFriend(long deviceUuid, long userId, IDealSystemCallback callback) {
        UserRequestManager.getInstance();
        UserRequestManager.dealFriend(deviceUuid, userId, false, callback, this);
    }

    @Deprecated
    public void refuseShareDevice(long deviceUuid, long shareUUID, long userId, IDealSystemCallback callback) {
        UserRequestManager.getInstance();
        UserRequestManager.refuseShareDevice(deviceUuid, shareUUID, userId, callback, this);
    }

    /**
     * 用户账号注册
     *
     * @param countryCode 国家代码
     * @param phoneCode   手机区号
     * @param userAccount 用户账号
     * @param password    用户密码
     * @param authCode    验证码
     */
    public void registerWithAccount(final String countryCode,
                                    final String phoneCode,
                                    final String userAccount,
                                    final String password,
                                    final String authCode,
                                    final String expaddr,
                                    IRegisterCallback callback) {
        UserRequestManager manager = UserRequestManager.getInstance();
        // The account is lowercased so registration matches the lowercased form used by redirect
        // and search. The password is passed through unchanged.
        manager.registerAccount(countryCode, phoneCode, userAccount.toLowerCase(), password, authCode, expaddr, callback, this);
    }

    public void remoteWakeUp(String deviceID, IResultCallback callback) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        params.put("deviceID", String.valueOf(deviceID));
        RequestHelper.newParamsRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/remoteWake.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/remoteWake.action"))
                .params(params.build(), new boolean[0])
                .tag(this)
                .execute(new StringRequestCallback(new UserRequestManager$5(callback)));
    }

    /**
     * 删除铃声配置
     */
    public void removeChime(String relayDeviceId, IStringResultCallback callback) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        params.put("relayDeviceID", relayDeviceId);
        RequestHelper.newParamsRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/relay/remove")
                .headers(SdkUtils.getOKHttpHeader("/pps/relay/remove"))
                .params(params.build(), new boolean[0])
                .tag(this)
                .execute(new StringRequestCallback(new StringResultUserHandler(4, callback, this)));
    }

    @Deprecated
    public void removeShareUserForDev(int type, String userIDS, String snNum, String deviceUuid, IShareForDevCallback callback) {
        UserRequestManager.getInstance();
        if (type == 1) {
            // type 1 removes sharing for an NVR, where deviceUuid is sent as nvrID. Otherwise
            // snNum is sent as deviceUUID and deviceUuid as deviceID.
            CommonParams params = RequestHelper.newParams("userIDS", userIDS, "nvrID", deviceUuid);
            RequestHelper.newParamsRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/deleteShareNvr.action")
                    .headers(SdkUtils.getOKHttpHeader("/ppstrongs/deleteShareNvr.action"))
                    .params(params.build(), new boolean[0])
                    .tag(this)
                    .execute(new StringRequestCallback(new ShareForDevHandler(callback, 0)));
        } else {
            CommonParams params = new CommonParams();
            params.put("deviceUUID", snNum);
            params.put("userIDS", String.valueOf(userIDS));
            params.put("deviceID", String.valueOf(deviceUuid));
            RequestHelper.newParamsRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/cancelFriendDevice.action")
                    .headers(SdkUtils.getOKHttpHeader("/ppstrongs/cancelFriendDevice.action"))
                    .params(params.build(), new boolean[0])
                    .tag(this)
                    .execute(new StringRequestCallback(new ShareForDevHandler(callback, 1)));
        }
    }

    /**
     * 移除用户信息
     */
    public void removeUserInfo() {
        // The result of removeUserInfo is only logged, not returned.
        Logger.i("tag", "--->removeUserInfo: " + UserRequestManager.getInstance().removeUserInfo());
    }

    public void renameDevice(String deviceID, int deviceType, String newName, IResultCallback callback) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        // deviceType 1 renames an NVR and does not send deviceTypeID. Other values send
        // deviceTypeID along with the name.
        if (deviceType == 1) {
            params.put("nvrName", newName);
            params.put("nvrID", deviceID);
            RequestHelper.newParamsRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/postNVRName.action")
                    .headers(SdkUtils.getOKHttpHeader("/ppstrongs/postNVRName.action"))
                    .params(params.build(), new boolean[0])
                    .tag(this)
                    .execute(new StringRequestCallback(new ResultCallbackHandler(callback, 1)));
        } else {
            params.put("deviceName", newName);
            params.put("deviceID", String.valueOf(deviceID));
            params.put("deviceTypeID", String.valueOf(deviceType));
            RequestHelper.newParamsRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/updateDeviceNameByDeviceID.action")
                    .headers(SdkUtils.getOKHttpHeader("/ppstrongs/updateDeviceNameByDeviceID.action"))
                    .params(params.build(), new boolean[0])
                    .tag(this)
                    .execute(new StringRequestCallback(new UserRequestManager$8(callback)));
        }
    }

    @Deprecated
    public void renameFriendMark(String userID, String markName, IResultCallback callback) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        params.put("userIDS", String.valueOf(userID));
        params.put("friendRemark", markName);
        RequestHelper.newParamsRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/updateFriendMark.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/updateFriendMark.action"))
                .params(params.build(), new boolean[0])
                .tag(this)
                .execute(new StringRequestCallback(new ResultCallbackHandler(callback, 12)));
    }

    public void renameNickname(String nickName, IResultCallback callback) {
        UserRequestManager manager = UserRequestManager.getInstance();
        String encodedName;
        try {
            // The nickname is URL-encoded with UTF-8 before it is added as a parameter. If the
            // charset were unsupported, the raw name is sent instead.
            encodedName = URLEncoder.encode(nickName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedName = nickName;
        }
        CommonParams params = new CommonParams();
        params.put("nickName", encodedName);
        RequestHelper.newParamsRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/updateNickName.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/updateNickName.action"))
                .params(params.build(), new boolean[0])
                .tag(this)
                .execute(new StringRequestCallback(new ManagerResultHandler(manager, nickName, callback, 0)));
    }

    public void requestActive(String activeCode, String deviceID, IResultCallback callback, Object tag) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        params.put("actCode", activeCode);
        params.put("deviceID", deviceID);
        // Unlike most calls here, this one uses the caller's tag instead of this, and sets
        // retryCount(4).
        RequestHelper.newHttpRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/cloud/code/deal")
                .params(params.build(), new boolean[0])
                .headers(SdkUtils.getOKHttpHeader("/pps/cloud/code/deal"))
                .retryCount(4)
                .tag(tag)
                .execute(new StringRequestCallback(new ResultCallbackHandler(callback, 9)));
    }

    public void requestDeviceShare(BaseDeviceInfo deviceInfo, IRequestDeviceShareCallback callback) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        // Only the serial number is sent. The device is identified by snNum, not by deviceID.
        params.put("snNum", deviceInfo.getSnNum());
        RequestHelper.newParamsRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/friendshareDeviceBySN.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/friendshareDeviceBySN.action"))
                .params(params.build(), new boolean[0])
                .tag(this)
                .execute(new StringRequestCallback(new androidx.core.view.inputmethod.a_2(23, callback)));
    }

    public void requestShareDevice(BaseDeviceInfo deviceInfo, IResultCallback callback) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        // The share target account is read from deviceInfo's userAccount field.
        params.put("deviceID", deviceInfo.getDeviceID());
        params.put("shareAccount", deviceInfo.getUserAccount());
        RequestHelper.newParamsRequest(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/share/passive")
                .headers(SdkUtils.getOKHttpHeader("/pps/share/passive"))
                .params(params.build(), new boolean[0])
                .tag(this)
                .execute(new StringRequestCallback(new UserResultHandler(this, callback, 3)));
    }

    public void resetPasswordWithAccount(String countryCode, String phoneCode, String userAccount, String newPwd, String authCode, IResetPasswordCallback callback) {
        // The account is lowercased so the reset targets the same lowercased account that
        // registration stored.
        UserRequestManager.getInstance().resetAccountPassword(countryCode, phoneCode, userAccount.toLowerCase(), newPwd, authCode, callback, this);
    }

    public void saveMqttIotInfo(MqttIotInfo mqttIotInfo) {
        UserRequestManager manager = UserRequestManager.getInstance();
        manager.saveMqttIotInfo(mqttIotInfo);
    }

    /**
     * 缓存某个USER
     */
    public void saveUser(UserInfo userInfo) {
        UserRequestManager.getInstance().saveUser(userInfo);
    }

}
