package com.fenrofen.sdk;

import android.app.Application;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.NVRInfo;
import com.fenrofen.sdk.callback.IAddDeviceCallback;
import com.fenrofen.sdk.callback.IBindDeviceCallback;
import com.fenrofen.sdk.callback.ICheckAppVersionCallback;
import com.fenrofen.sdk.callback.ICheckDeviceOnlineCallback;
import com.fenrofen.sdk.callback.ICheckNewFirmwareForDevCallback;
import com.fenrofen.sdk.callback.ICreateQRCodeCallback;
import com.fenrofen.sdk.callback.IDealSystemCallback;
import com.fenrofen.sdk.callback.IDeviceStatusCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.IMqttLogCallback;
import com.fenrofen.sdk.callback.INVRStatusCallback;
import com.fenrofen.sdk.callback.IPayCallback;
import com.fenrofen.sdk.callback.IPushStatusCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IShareForDevCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.mqtt.MqttManager;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import com.fenrofen.sdk.bean.CameraIotsInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.ICloudAlarmMessageTimeCallback;
import com.fenrofen.sdk.callback.ICloudGetVideoCallback;
import com.fenrofen.sdk.callback.ICloudHaveVideoDaysCallback;
import com.fenrofen.sdk.callback.ICloudServiceCallback;
import com.fenrofen.sdk.callback.ICloudVideoTimeRecordCallback;
import com.fenrofen.sdk.callback.IDevListCallback;
import com.fenrofen.sdk.callback.IDeviceAlarmMessageTimeCallback;
import com.fenrofen.sdk.callback.IDeviceAlarmMessagesCallback;
import com.fenrofen.sdk.callback.IDeviceMessageStatusCallback;
import com.fenrofen.sdk.callback.IDeviceUpgradePercentCallback;
import com.fenrofen.sdk.callback.IDownloadFileCallback;
import com.fenrofen.sdk.callback.IGetBindDeviceList;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IRefreshFlightCallback;
import com.fenrofen.sdk.callback.IShareDeviceListCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.utils.CloudPlaybackUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import com.dormelin.ppsplayer.VideoTimeRecord;
import java.util.ArrayList;
import java.util.Locale;
import org.json.JSONArray;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IGetFriendCallback;
import com.fenrofen.sdk.callback.IGetMusicListCallback;
import com.fenrofen.sdk.callback.IGetMusicVolumeCallback;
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
import com.fenrofen.sdk.callback.ISystemMessageCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.callback.IVisitorMessageCallback;
import com.fenrofen.sdk.callback2.CommonParams;
import com.fenrofen.sdk.callback2.HttpManager;
import com.fenrofen.sdk.callback2.StringRequestCallback;
import com.fenrofen.sdk.callback2.request.HttpRequest;
import com.fenrofen.sdk.json.BaseJSONObject;
import java.util.TimeZone;
import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IQueryDeviceListForFriendCallback;
import com.fenrofen.sdk.callback.IQueryFriendListForDeviceCallback;
import com.fenrofen.sdk.callback.IRedirectCallback;
import com.fenrofen.sdk.callback.IRegisterCallback;
import com.fenrofen.sdk.callback.IRequestDeviceShareCallback;
import com.fenrofen.sdk.callback.IResetPasswordCallback;
import com.fenrofen.sdk.callback.ISearchUserCallback;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.Md5;
import com.dormelin.ppsplayer.BaseDeviceInfo;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import com.fenrofen.sdk.bean.RoiInfo;
import com.fenrofen.sdk.utils.GsonUtil;
import java.util.HashMap;
import com.fenrofen.sdk.utils.JsonUtil;
import android.text.TextUtils;
import com.fenrofen.sdk.callback.IAvatarCallback;
import com.fenrofen.sdk.callback.IDeviceUpgradeCallback;
import com.fenrofen.sdk.callback.IRemoveBindDeviceCallback;
import com.fenrofen.sdk.callback.ISDCardFormatCallback;
import com.fenrofen.sdk.callback.IUploadAudioCallback;
import com.fenrofen.sdk.callback.IUploadVoiceMailCallback;
import com.fenrofen.sdk.qrcode.QRCodeEncoder;
import java.io.File;



/**
 * 用户信息及方法类
 */
public class FenrofenUser {


    /**
     * The current camera. isIothub() reads it, and every hub branch takes its serial number from
     * it through getSnNum. It is set by setCameraInfo, or replaced with the controller's own
     * camera by setController. If no camera has been set, isIothub() returns true, and the hub
     * branches still need this field to be non-null.
     */
    private CameraInfo cameraInfo;

    /**
     * Target of every non-hub branch. Only setController changes it, and it ignores null, so once
     * a controller has been set this field is never cleared again. Most callers check it and
     * report 101 "FenrofenDeviceController is null". startPTZControl and stopPTZControl instead
     * just return.
     */
    private FenrofenDeviceController controller;

    /**
     * Device list saved by the success wrapper in getDeviceList just before the caller is told, or
     * set directly through setFenrofenDevice. When getDeviceList fails it keeps its old value.
     */
    private FenrofenDevice fenrofenDevice;

    /**
     * Cached device parameters. getDeviceParams fills it, getMusicVolume fills it on the hub path,
     * and getWifiStrength and getFlightLightStatus fill it on the controller path. Setters patch
     * single fields only after a reported success and only when the cache exists. It stays null
     * until the first successful read, and until then setHumanDetection and setHumanFrame refuse
     * on the controller path.
     */
    private DeviceParams mDeviceParams;


    /**
     * Created on the first call to getInstance. Because it is static, the camera, controller and
     * cache above last for the whole process and are shared by every caller.
     */
    private static FenrofenUser mInstance;

    /**
     * Lazily creates the one shared instance. The method is synchronized so that two threads
     * calling it for the first time cannot each build their own FenrofenUser.
     */
    public static synchronized FenrofenUser getInstance() {
        if (mInstance == null) {
            mInstance = new FenrofenUser();
        }
        return mInstance;
    }

    /**
     * 获取旧版token
     * @param type
     * @param callback
     */
    private void getTokenOld(int type, IGetTokenCallback callback) {

        // Passes the facade itself to the manager along with the type and callback. The manager
        // does all the work.
        UserRequestManager.getInstance().getTokenOld(type, callback, this);
    }

    /**
     * 添加设备
     *
     * @param info
     * @param deviceType 设备类型
     * @param callback
     **/
    public void addDevice(CameraInfo info, int deviceType, IAddDeviceCallback callback) {
        // Hands the camera, the raw deviceType and this facade to the manager. This class parses
        // no reply and changes no state of its own.
        UserRequestManager.getInstance().addDevice(info, deviceType, callback, this);
    }

    private boolean isIothub() {
        // Applies the public isIothub(CameraInfo) rule to the current camera. With no camera set
        // that rule returns true, so the hub branch that follows would call getSnNum on a null
        // field. A camera must be attached first.
        return isIothub(cameraInfo);
    }

    /**
     * 创建设备二维码
     * @param snNum
     * @param deviceUuid
     * @param tp
     * @param callback 结果回调
     */
    public void createQRCode(final String snNum, final String deviceUuid, String tp, ICreateQRCodeCallback callback) {
        // Calls the five-argument overload with isWifiDevice false. snNum fills the s field,
        // deviceUuid the p field and tp the t field of the encoded text, and no b field is added.
        createQRCode(snNum, deviceUuid, tp, callback, false);
    }

    public void addMqttLogCallback(IMqttLogCallback callback) {
        // Stores the log callback on the MqttManager singleton, which is shared by the whole app
        // and not tied to this facade.
        MqttManager.getInstance().setLogCallback(callback);
    }

    /**
     * 根据登录类型连接MQTT服务器
     */
    public void connectMqttServer(Application application) {
        // The SDK's login type picks one of three connection modes. Any value other than 0, 1 or 2
        // leaves MQTT as it is.
        int loginType = FenrofenSdk.getInstance().getLoginType();
        switch (loginType) {
            case 0:
                // Without a saved user there is nothing to connect as, so the method returns
                // without calling any callback.
                if (getUserInfo() == null) return;
                // Mode 0 uses the legacy connect with null broker info. It runs only for a
                // non-zero user id and only when no client exists yet or the existing one is
                // disconnected, so a second call while connected does nothing.
                if (getUserInfo().getUserID() != 0) {
                    if (MqttManager.getInstance().getClient() == null || !MqttManager.getInstance().getClient().isConnected()) {
                        MqttManager.getInstance().connectLegacy(getUserInfo(), null, application);
                    }
                }
                break;
            case 1:
                // Mode 1 needs stored MqttInfo. getInstance() here returns this same singleton, so
                // the call equals getMqttInfo().
                MqttInfo mqttInfo = FenrofenUser.getInstance().getMqttInfo();
                if (mqttInfo == null || getUserInfo() == null) return;
                // The broker hostname must not be empty, and a null hostname throws
                // NullPointerException here. The connect is again skipped when a client already
                // reports connected.
                if (getUserInfo().getUserID() != 0 && !mqttInfo.getHostname().equals("")) {
                    if (MqttManager.getInstance().getClient() == null || !MqttManager.getInstance().getClient().isConnected()) {
                        MqttManager.getInstance().connectLegacy(getUserInfo(), mqttInfo, application);
                    }
                }
                break;
            case 2: {
                // Mode 2 reads the IoT broker info that saveMqttIotInfo stored in the manager.
                MqttIotInfo iotInfo = getMqttIotInfo();
                if (iotInfo == null || getUserInfo() == null) return;
                // Unlike modes 0 and 1, this branch asks isMqttConnected, which also counts a
                // logged-out manager as disconnected. So after logout it calls connect again even
                // if the client object still reports connected.
                if (getUserInfo().getUserID() != 0 && !iotInfo.getHost().equals("") && !this.isMqttConnected()) {
                    MqttManager.getInstance().connect(getUserInfo(), iotInfo, application);
                }
                break;
            }
        }

    }

    /**
     * 处理分享消息
     * @param messageId 消息id
     * @param flag
     */
    public void dealShareMessage(long messageId, int flag, IResultCallback callback) {

        // messageId and flag go to the manager unchanged, and the result comes back only on
        // callback.
        UserRequestManager.getInstance().dealShareMessage(this, messageId, flag, callback);
    }

    /**
     * 好友申请同意
     * @param userId
     * @param friendId
     * @param callback
     */
    @Deprecated
    public void agreeFriend(long userId, long friendId, IDealSystemCallback callback) {

        // Calls the static dealFriendShip with true. refuseFriend calls the same method with
        // false, so the two differ only in that flag.
        UserRequestManager.dealFriendShip(userId, friendId, true, callback, this);
    }

    /**
     * 共享设备同意
     * @param userId
     * @param friendId
     * @param devId
     * @param callback
     */
    @Deprecated
    public void agreeShareDevice(long userId, long friendId, long devId, IDealSystemCallback callback) {

        // Accepting goes through the static dealShareFriend. Refusing goes through a separate
        // manager method in refuseShareDevice.
        UserRequestManager.dealShareFriend(userId, friendId, devId, callback, this);
    }

    /**
     * 分享设备给用户
     * @param shareType： 普通分享还是NVR，1是NVR
     * @param userID：被分享的用户
     * @param deviceUUID：设备的uuid
     * @param deviceID：设备或NVR的ID
     */
    @Deprecated
    public void addShareUserForDev(int shareType, String userID, String deviceUUID, String deviceID, IShareForDevCallback callback) {


        // shareType, both ids and the uuid are passed unchanged. removeShareUserForDev also treats
        // type 1 as the NVR case.
        UserRequestManager.getInstance().addShareUserForDev(shareType, userID, deviceUUID, deviceID, callback, this);
    }

    /**
     * 取消设备分享
     * @param friendId
     * @param deviceId
     * @param callback
     */
    public void cancelShareDevice(String friendId, String deviceId, IResultCallback callback) {

        // friendId is lower-cased using the default locale before it is sent, so a null friendId
        // throws here before any request is made.
        UserRequestManager.getInstance().cancelShare(this, friendId.toLowerCase(), deviceId, callback);
    }

    /**
     * 取消申请记录
     * @param sharedUserId
     * @param deviceId
     * @param callback
     */
    public void deleteHistoryShare(String sharedUserId, String deviceId, IResultCallback callback) {

        // The shared user id is lower-cased the same way as in cancelShareDevice before it reaches
        // the manager.
        UserRequestManager.getInstance().deleteHistoricalContact(this, sharedUserId.toLowerCase(), deviceId, callback);
    }

    /**
     * 添加好友
     * @param accountNumFriend 好友AccountNum
     */
    @Deprecated
    public void addFriend(final String accountNumFriend, IResultCallback callback) {

        // The account is lower-cased before lookup. The same is done in searchUser, shareDevice
        // and registerWithAccount.
        UserRequestManager.getInstance().addFriend(accountNumFriend.toLowerCase(), callback, this);
    }

    /**
     * 删除好友
     */
    @Deprecated
    public void deleteFriend(String friendIds, IResultCallback callback) {

        // friendIds is sent as one string. Joining several ids into it is left to the caller.
        UserRequestManager.getInstance().deleteFriend(friendIds, callback, this);
    }

    /**
     * 移除设备
     * @param type 1:NVR, 其他:普通设备
     */
    public void deleteDevice(String deviceIds, int type, IResultCallback callback) {

        // deviceIds is forwarded as one string together with the raw type.
        UserRequestManager.getInstance().deleteDevice(deviceIds, type, callback, this);
    }

    /**
     * 删除设备的报警消息
     * @param list 设备id列表
     * @param callback
     */
    public void deleteDevicesAlarmMessage(List<Long> list, IResultCallback callback) {

        // The list of ids is passed to the manager unchanged. No conversion happens here.
        UserRequestManager.getInstance().deleteDevicesAlarmMessage(list, callback, this);
    }

    /**
     * 获取设备状态
     * @param cameraList 设备列表
     * @param beginCount
     * @param callback
     */
    public void checkDeviceStatus(List<CameraInfo> cameraList, final int beginCount, IDeviceStatusCallback callback) {

        // beginCount is forwarded unchanged, together with the camera list.
        UserRequestManager.getInstance().checkDeviceStatus(cameraList, beginCount, callback, this);
    }

    /**
     * 获取NVR状态
     * @param checkList
     * @param callback
     */
    public void checkNvrStatus(List<NVRInfo> checkList, INVRStatusCallback callback) {

        // The NVR list is forwarded as given.
        UserRequestManager.getInstance().checkNvrStatus(checkList, callback, this);
    }

    /**
     * 检查APP的版本
     * @param language
     * @param callback
     */
    public void checkAppVersion(final String language, ICheckAppVersionCallback callback) {

        // The language string passes through unchanged.
        UserRequestManager.getInstance().checkAppVersion(language, callback, this);
    }

    /**
     * 检查设备固件升级
     * @param devVersion
     * @param licenseID
     * @param tp
     * @param callback
     */
    public void checkNewFirmwareForDev(String devVersion, String licenseID, String tp, ICheckNewFirmwareForDevCallback callback) {

        // Version, license id and tp are forwarded in this order.
        UserRequestManager.getInstance().checkNewFirmwareForDev(devVersion, licenseID, tp, callback, this);
    }

    /**
     * 检查设备的在线状态  在线、离线
     * @param deviceUUID
     */
    public void checkDeviceOnline(String deviceUUID, ICheckDeviceOnlineCallback callback) {

        // Only the uuid and callback are sent. Online state comes back through the callback.
        UserRequestManager.getInstance().checkDeviceOnline(deviceUUID, callback, this);
    }

    /**
     * 停用或者启用设备推送消息
     * @param deviceUUID
     * @param closePush
     * @param callback
     */
    public void closeDeviceAlarmPush(String deviceUUID, int closePush, IPushStatusCallback callback) {

        // closePush is forwarded as an int with no check on its range.
        UserRequestManager.getInstance().closeDeviceAlarmPush(deviceUUID, closePush, callback, this);
    }

    /**
     * 添加NVR设备信息
     * @param cameraInfo
     * @param callback
     */
    public void addNvrDevice(NVRInfo cameraInfo, IAddDeviceCallback callback) {

        // The NVR object is passed as is to the manager.
        UserRequestManager.getInstance().addNvrDevice(cameraInfo, callback, this);
    }

    /**
     * 设备绑定NVR
     * @param nvrID
     * @param deviceID
     * @param callback
     */
    public void bindDevice(String nvrID, String deviceID, IBindDeviceCallback callback) {

        // The NVR id and device id are forwarded in this order.
        UserRequestManager.getInstance().bindDevice(nvrID, deviceID, callback, this);
    }

    public void createPayPalOrder(String googleId, String productId, String subSkuDetail, String skuDetail, String purchaseId1, String purchaseID2, String packageName, String productId2, IPayCallback callback) {

        // All eight strings go to postPayOrder in the order given. The same manager method also
        // serves getAlipaySign and the eight-argument createPayPalOrder, which fill its seventh
        // slot with the literals "1" and "2".
        UserRequestManager.getInstance().postPayOrder(googleId, productId, subSkuDetail, skuDetail, purchaseId1, purchaseID2, packageName, productId2, callback, this);
    }

    public void check1023(IStringResultCallback callback) {

        // Pure delegation. The callback receives the manager's string result.
        UserRequestManager.getInstance().check1023(callback, this);
    }

    public void cancelRequest() {

        // Passes this singleton, the tag that most requests in this class get through .tag(this).
        // Requests tagged with an object the caller supplied carry that object instead.
        UserRequestManager.getInstance().cancelRequest(this);
    }

    public void bindGeofenceWifi(String geofenceConfigID, final String wifiMac, final IStringResultCallback callback) {

        // Unlike most delegations here, no facade reference is passed. Only the config id, the MAC
        // and the callback reach the manager.
        UserRequestManager.getInstance().bindGeofenceWifi(geofenceConfigID, wifiMac, callback);
    }

    public void bindChimeSubDevices(Object tag, IStringResultCallback callback) {

        // The caller chooses the request tag, not this object.
        UserRequestManager.getInstance().bindChimeSubDevices(tag, callback);
    }

    /**
     * 注销
     */
    public void deleteAccount(Object tag, IStringResultCallback callback) {

        // The account deletion request is tagged with the caller's object.
        UserRequestManager.getInstance().deleteAccount(tag, callback);
    }

    public void deleteAllVoiceMessages(String deviceId, IResultCallback callback) {

        // Maps to the manager's deleteAllVisitorMsg for the given device id.
        UserRequestManager.getInstance().deleteAllVisitorMsg(deviceId, callback, this);
    }

    public void deleteAudioWord(String audioWordId, IResultCallback callback) {

        // The audio word id passes through unchanged.
        UserRequestManager.getInstance().deleteAudioWord(audioWordId, callback, this);
    }

    public void bindWirelessChime(final ISetDeviceParamsCallback callback) {
        // On the hub route the serial is sent to the manager and the reply is read here. On the
        // controller route the controller does the work. Neither route touches the cached
        // parameters.
        if (isIothub()) {
            UserRequestManager.getInstance().bindWirelessChime(cameraInfo.getSnNum(), this, new BaseDispatcher(null, 0) {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    try {
                        // The reply's integer "code" decides the result: 0 calls onSuccess, and
                        // any other value reports -1 with an empty message.
                        int code = jsonObject.getInt("code");
                        if (0 == code) {
                            callback.onSuccess();
                        } else {
                            callback.onFailed(-1, "");
                        }
                    } catch (JSONException e) {
                        // If "code" is missing or is not an integer, the JSONException is printed
                        // and neither callback method runs, so the caller hears nothing.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String content) {
                    // Transport failures and errors both map to 101, with the raw content or error
                    // code as the message.
                    callback.onFailed(101, content);
                }

                @Override
                public void onError(String errorCode) {
                    callback.onFailed(101, errorCode);
                }
            });
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            // The controller's success value is ignored. Only the fact of success is reported.
            controller.bindWirelessChime(new IBaseResult() {
                @Override
                public void onSuccess(Object param) {
                    callback.onSuccess();
                }

                @Override
                public void onError(String error) {
                    callback.onFailed(101, error);
                }
            });
        }
    }





    public String getAppVersionCode() {
        // Read from the SDK's stored context on each call and returned as a string.
        return SdkUtils.getAppVersionCode(FenrofenSdk.getInstance().getContext());
    }

    public String getAppVersionName() {
        // Same source as getAppVersionCode, but returns the version name.
        return SdkUtils.getAppVersionName(FenrofenSdk.getInstance().getContext());
    }

    public CameraInfo getCameraInfo() {
        // May be null until setCameraInfo or setController has run.
        return cameraInfo;
    }

    public FenrofenDeviceController getController() {
        // Returns the last non-null controller passed to setController, or null if none has been
        // set.
        return controller;
    }
    
    public void getAlipaySign(String orderNumber, String subject, String product_detail, String price, String currency, String signService,IPayCallback pCallback){
        // Reuses postPayOrder with the six order fields, then "1" and an empty string in the two
        // trailing slots.
        UserRequestManager.getInstance().postPayOrder(orderNumber, subject, product_detail, price, currency, signService, "1", "", pCallback, this);
    }

    public void getCamerasIots(Object version, List<CameraIotsInfo> cameraInfos, IStringResultCallback resultCallback){
        // Batch read for several cameras. Unlike setCamerasIots, no tag is attached here, and the
        // version object goes to the manager as given.
        UserRequestManager.getInstance().getCamerasIots(version, cameraInfos, resultCallback);
    }
    
    public void downloadFile(String fUrl, String dirName, String fileName, final IDownloadFileCallback resultCallback) {
        // The URL is used exactly as given, with no apiServer prefix and no headers. The download
        // handler gets the directory name, the file name and the callback.
        HttpManager.newGetRequest(fUrl)
                .tag(this)
                .execute(new UserRequestManager.FileDownloadHandler(dirName, fileName, resultCallback));
    }

    /**
     * 格式化存储卡
     * @param snNum 产品序列号
     * @param version Object类型参数
     * @param resultCallback
     */
    public void formatSdcard(String snNum, Object version, IStringResultCallback resultCallback){
        // Always goes to the server with the given serial and version object. Unlike
        // startSDCardFormat, it has no controller route.
        UserRequestManager.getInstance().setDeviceStringProperty(snNum, version, resultCallback);
    }

    public void getDeviceParams(final IGetDeviceParamsCallback resultCallback){
        // The hub route reads the whole IoT model for the camera's serial. The controller route
        // asks the device. Both routes cache a non-null result before calling back.
        if (isIothub()) {
            UserRequestManager.getInstance().getDeviceModel(cameraInfo.getSnNum(), this, new IGetDeviceParamsCallback() {
                @Override
                public void onSuccess(DeviceParams mcbDeviceParams) {
                    // A null result means the reply could not be parsed. The caller gets 101 and
                    // the previous cache is kept.
                    if (mcbDeviceParams == null) {
                        resultCallback.onFailed(101, "Parse json error");
                    } else {
                        // Stored before onSuccess, so getCachedDeviceParams already returns the
                        // new object while the caller's callback runs.
                        mDeviceParams = mcbDeviceParams;
                        resultCallback.onSuccess(mDeviceParams);
                    }
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    resultCallback.onFailed(errorCode, message);
                }
            });
        } else {
            // This failure is reported synchronously, before the method returns.
            if (controller == null) {
                resultCallback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.getDeviceParams(new IGetDeviceParamsCallback() {
                @Override
                public void onSuccess(DeviceParams mcbDeviceParams) {
                    if (mcbDeviceParams == null) {
                        resultCallback.onFailed(101, "Parse json error");
                    } else {
                        mDeviceParams = mcbDeviceParams;
                        resultCallback.onSuccess(mDeviceParams);
                    }
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    resultCallback.onFailed(errorCode, message);
                }
            });
        }
    }

    public DeviceParams getCachedDeviceParams() {
        // Returns the shared object itself, so changes the setters make later are visible through
        // this reference. It is null before the first successful read.
        return mDeviceParams;
    }

    public void getDeviceShadow(String snNum, String property, IStringResultCallback callback) {
        // Serial and property name are forwarded unchanged. The result is a string.
        UserRequestManager.getInstance().getDeviceShadow(snNum, property, callback, this);
    }

    public void getDeviceUpgradePercent(final IDeviceUpgradePercentCallback callback) {
        // The hub route sends no request: progress reaches the callback registered on the SDK's
        // MQTT message handler. The controller route asks the device and passes percent values and
        // failures through unchanged.
        if (isIothub()) {
            // IoT设备的升级进度通过MQTT推送，只在回调变化时重新注册
            if (FenrofenSdk.getInstance().getMqttMessageHandler().getDeviceUpgradePercentCallback() != callback) {
                // Registering the same callback again is skipped. Only a different callback object
                // causes a new registration.
                FenrofenSdk.getInstance().getMqttMessageHandler().setDeviceUpgradePercentCallback(callback);
            }
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.getDeviceUpgradePercent(new IDeviceUpgradePercentCallback() {
                @Override
                public void onSuccess(int percent) {
                    callback.onSuccess(percent);
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    callback.onFailed(errorCode, message);
                }
            });
        }
    }

    public void getFlightLightStatus(final IRefreshFlightCallback resultCallback) {
        // When MQTT is not connected, this returns without calling resultCallback on either route,
        // so the caller gets no answer at all.
        if (!isMqttConnected()) {
            return;
        }
        if (isIothub()) {
            // On the hub route the light status arrives through the MQTT handler registered here.
            // The HTTP call below only matters when it fails, since its onSuccess does nothing.
            FenrofenSdk.getInstance().getMqttMessageHandler().setRefreshFlightCallback(resultCallback);
            ArrayList<String> list = new ArrayList<>();
            // Property id "1010" is requested through refreshProperty, which checks the MQTT
            // connection again.
            list.add("1010");
            // getInstance() is this same object, so this is an ordinary call on the facade itself.
            getInstance().refreshProperty(cameraInfo.getSnNum(), list, this, new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onError(int errorCode, String message) {
                    resultCallback.onFailed(errorCode, message);
                }
            });
        } else {
            if (controller == null) {
                resultCallback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            // The controller route reads the full parameter set, caches it, and reports only
            // flightParams' light status.
            controller.getDeviceParams(new IGetDeviceParamsCallback() {
                @Override
                public void onSuccess(DeviceParams mcbDeviceParams) {
                    if (mcbDeviceParams == null) {
                        resultCallback.onFailed(101, "Parse json error");
                    } else {
                        mDeviceParams = mcbDeviceParams;
                        resultCallback.onSuccess(mDeviceParams.flightParams.getLightStatus());
                    }
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    resultCallback.onFailed(errorCode, message);
                }
            });
        }
    }

    //获取设备在线状态
    public void getChimeStatus(String deviceID, IStringResultCallback callback) {
        CommonParams params = new CommonParams();
        // The device id is sent under the name "sn".
        params.addParam("sn", deviceID);
        // Each request passes its path twice, once to build the URL and once to getOKHttpHeader
        // for the headers. When changing an endpoint, keep both strings the same.
        SdkHelper.plusAssignUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/fenrofen/app/iot/device/online")
                .headers(SdkUtils.getOKHttpHeader("/fenrofen/app/iot/device/online"))
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback((reply, replyCode) -> UserRequestManager.deliverStringResult(callback, reply, replyCode)));
    }

    //获取Relay设备的铃声列表
    public void getChimeRings(String relayDeviceID, IStringResultCallback callback) {
        CommonParams params = new CommonParams();
        // The relay id is the only parameter added here. The handler also receives this facade.
        params.addParam("relayDeviceID", relayDeviceID);
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/relay/ring/list")
                .headers(SdkUtils.getOKHttpHeader("/pps/relay/ring/list"))
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback((reply, replyCode) -> UserRequestManager.handleChimeRingsResult(this, callback, reply, replyCode)));
    }
    

    //设备安装者查询——获取设备绑定的子设备列表（已添加）（注意：指的是Relay绑定的子设备）
    public void getChimeAddedSubDevices(String relayDeviceID, IBaseModelCallback<List<CameraInfo>> callback) {
        CommonParams params = new CommonParams();
        params.addParam("relayDeviceID", relayDeviceID);
        // The handler parses the reply into a list of CameraInfo for the typed callback.
        SdkHelper.plusAssignUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/relay/device/list")
                .headers(SdkUtils.getOKHttpHeader("/pps/relay/device/list"))
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback((reply, replyCode) -> UserRequestManager.handleChimeSubDevicesResponse(this, callback, reply, replyCode)));
    }

    //设备安装者查询——获取设备绑定的子设备列表（可添加）
    public void getChimeAdditableSubDevices(IStringResultCallback callback) {
        // No parameters are added beyond those CommonParams supplies itself.
        CommonParams params = new CommonParams();
        SdkHelper.plusAssignUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/relay/device/list/can")
                .headers(SdkUtils.getOKHttpHeader("/pps/relay/device/list/can"))
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleChimeAdditableSubDevicesResult(this, callback, responseData, requestCode)));
    }

    public void getDeviceList(final IDevListCallback firstBindDeviceCallback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        // Wraps the caller's callback so that fenrofenDevice is stored before the caller hears of
        // the new list. Errors pass through and leave the stored list unchanged.
        IDevListCallback devListCallback = new IDevListCallback() {
            @Override
            public void onSuccess(FenrofenDevice fenrofenDevice) {
                FenrofenUser.this.fenrofenDevice = fenrofenDevice;
                firstBindDeviceCallback.onSuccess(fenrofenDevice);
            }

            @Override
            public void onError(int errorCode, String message) {
                firstBindDeviceCallback.onError(errorCode, message);
            }
        };
        Logger.i("tag", "getDeviceList apiServer:" + FenrofenSmartSdk.apiServer);
        CommonParams params = new CommonParams();
        // The device type filter is always "2", whatever the caller needs.
        params.addParam("deviceTypeID", "2");
        Logger.i("tag", "--->getDeviceList--start");
        // handleDeviceListResult is an instance method. It receives the wrapper, not the caller's
        // callback, along with this facade.
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/getDevice.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/getDevice.action"))
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback((responseData, requestCode) -> instance.handleDeviceListResult(devListCallback, this, responseData, requestCode)));
    }

    public void getAllDeviceShare(final IShareDeviceListCallback callback) {
        // The manager builds and sends the request. This facade is passed first.
        UserRequestManager.getInstance().getShareDeviceList(this, callback);
    }

    /**
     * 获取设备消息状态列表
     */
    public void getDeviceMessageStatusList(IDeviceMessageStatusCallback callback){
        // The only parameters are the ones CommonParams adds by default.
        CommonParams params = new CommonParams();
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/selectFriendMessageAndDeviceByUserID.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/selectFriendMessageAndDeviceByUserID.action"))
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleAlarmMessageStatusResult(callback, responseData, requestCode)));
    }

    /**
     * 删除系统消息
     * @param deviceMsgIdList 需要删除的系统消息id列表
     * @param callback
     */
    public void deleteSystemMessage(List<String> deviceMsgIdList, IResultCallback callback) {
        CommonParams params = new CommonParams();
        JSONArray array = new JSONArray();
        // Each id is parsed with Long.valueOf, so the array holds numbers: ["12","30"] becomes
        // [12,30]. A non-numeric id throws NumberFormatException before anything is sent, and an
        // empty list sends "[]".
        for (int i = 0; i < deviceMsgIdList.size(); i++) {
            array.put(Long.valueOf(deviceMsgIdList.get(i)));
        }
        // The array goes out as its JSON text under alertMsgAndDeviceMsgID.
        params.addParam("alertMsgAndDeviceMsgID", array.toString());
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/deleteDeviceMsgByMsgID.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/deleteDeviceMsgByMsgID.action"))
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback(new ResultHandler(callback)));
    }

    /**
     * 删除语音留言
     */
    public void deleteVoiceMail(String deviceID,String messageID, IResultCallback callback) {
        // The facade comes first in the argument order, followed by the device id, message id and
        // callback.
        UserRequestManager.getInstance().deleteVoiceMail(this, deviceID, messageID, callback);
    }

    /**
     * 删除授权列表中接受到的消息
     * @param messageIDs 需要删除的授权列表消息id列表
     * @param callback
     */
    public void deleteShareMessage(List<String> messageIDs, IResultCallback callback) {
        BaseJSONArray array = new BaseJSONArray();
        // The ids stay strings here, so ["12"] is sent as ["12"]. deleteSystemMessage converts its
        // ids to numbers instead.
        for (int i = 0; i < messageIDs.size(); i++) {
            array.put(messageIDs.get(i));
        }
        CommonParams params = new CommonParams();
        params.addParam("msgIDArray", array.toString());
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/share/accept/remove")
                .headers(SdkUtils.getOKHttpHeader("/pps/share/accept/remove"))
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleResult(callback, responseData, requestCode)));
    }

    /**
     * 删除单个语音留言
     */
    public void deleteSingleVoiceMessage(String deviceID, IResultCallback callback) {
        // Maps to the manager's deleteVisitorMessage for one device id.
        UserRequestManager.getInstance().deleteVisitorMessage(deviceID, callback, this);
    }

    public void freeTrialCloudService(String id, IResultCallback callback) {
        // The id passes through unchanged.
        UserRequestManager.getInstance().freeTrialCloudService(id, callback, this);
    }

    public void getCloudServiceInfo(String deviceId, ICloudServiceCallback callback) {
        // The device id and callback go to the manager, which fills in the service info.
        UserRequestManager.getInstance().getCloudServiceInfo(deviceId, callback, this);
    }

    public void getCloudHaveVideoDaysInMonth(String deviceUuid, int year, int month, String sid, ICloudHaveVideoDaysCallback callback) {
        CommonParams params = new CommonParams();
        params.addParam("deviceID", deviceUuid);
        // The month is written as year/two-digit-month: 2024 and 3 give "2024/03". A fixed locale
        // keeps the digits independent of the device's default locale.
        params.addParam("month", String.format(Locale.CHINA, "%d/%02d", year, month));
        params.addParam("sid", sid);
        // The log repeats the same formatted month so it matches what is sent.
        Logger.i("tag", "--->getCloudHaveVideoDaysInMonth--deviceID: " + deviceUuid + "; month: "
                + String.format(Locale.CHINA, "%d/%02d", year, month));
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/cloudstorage/video/day")
                .params(params.getParams())
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/cloudstorage/video/day"))
                .tag(this)
                .execute(new StringRequestCallback((reply, replyCode) -> UserRequestManager.handleCloudVideoDaysResponse(callback, reply, replyCode)));
    }

    public void getCloudVideoTimeRecordInDay(String deviceUuid, int year, int month, int day, String sid, ICloudVideoTimeRecordCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        params.addParam("deviceID", deviceUuid);
        // The day is zero-padded: 2024, 3 and 7 give "2024/03/07".
        params.addParam("day", String.format(Locale.CHINA, "%04d/%02d/%02d", year, month, day));
        params.addParam("sid", sid);
        Logger.i("tag", "--->getCloudVideoTimeRecordInDay--deviceID: " + deviceUuid + "; day: "
                + String.format(Locale.CHINA, "%04d/%02d/%02d", year, month, day));
        // This request is sent with retryCount 2, and its reply goes to an instance handler on the
        // manager.
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/cloudstorage/video/min")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/cloudstorage/video/min"))
                .params(params.getParams())
                .retryCount(2)
                .tag(this)
                .execute(new StringRequestCallback((responseData, requestCode) -> instance.handleCloudVideoTimeRecordResponse(callback, responseData, requestCode)));
    }

    /**
     *
     * @param uuid 设备唯一码
     * @param index 当前点击的时间段索引
     * @param year
     * @param month
     * @param day
     * @param sid
     * @param callback
     */
    public void getCloudVideo(String uuid, int index, int year, int month, int day, String sid, ICloudGetVideoCallback callback) {
        // Reads the segment at index from the list kept by CloudPlaybackUtil. That list must
        // already hold it: an index outside the list throws from get, and an element of another
        // type throws ClassCastException.
        VideoTimeRecord record = (VideoTimeRecord) CloudPlaybackUtil.getVideoTimeRecord().get(index);
        CommonParams params = new CommonParams();
        params.addParam("deviceID", uuid);
        // The same index is also sent to the server as a string.
        params.addParam("index", String.valueOf(index));
        params.addParam("sid", sid);
        // The range is built from the chosen segment: a segment from 10:05:00 to 10:06:30 on
        // 2024-03-07 gives startTime "2024/03/07/10/05/00" and endTime "2024/03/07/10/06/30".
        params.addParam("endTime", String.format(Locale.CHINA, "%04d/%02d/%02d/%02d/%02d/%02d", year, month, day,
                record.EndHour, record.EndMinute, record.EndSecond));
        params.addParam("startTime", String.format(Locale.CHINA, "%04d/%02d/%02d/%02d/%02d/%02d", year, month, day,
                record.StartHour, record.StartMinute, record.StartSecond));
        Logger.i("tag", "--->getCloudVideo--deviceID: " + uuid + "; index: " + index + "; time: " + year + month + day);
        // Segment requests use retryCount 3.
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/cloudstorage/video/list")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/cloudstorage/video/list"))
                .params(params.getParams())
                .retryCount(3)
                .tag(this)
                .execute(new StringRequestCallback((reply, replyCode) -> UserRequestManager.handleCloudVideoResponse(callback, reply, replyCode)));
    }

    /**
     * Uses the same endpoint as getDeviceAlarmMessageTimeForDate but adds sid and asks for 4
     * retries.
     */
    public void getCloudAlarmMessageTimeForDate(String uuid, String dayTime, String sid, ICloudAlarmMessageTimeCallback callback) {
        CommonParams params = new CommonParams();
        params.addParam("deviceID", uuid);
        params.addParam("alertDate", dayTime);
        params.addParam("sid", sid);
        // The first argument only builds the log text from uuid and dayTime. The URL still comes
        // from apiServer and the path.
        SdkHelper.appendAndPost(SdkHelper.appendAndLog(new StringBuilder("--->getCloudAlarmMessageTimeForDate--deviceID: ")
                        .append(uuid), "; dayTime: ", dayTime, "tag"), FenrofenSmartSdk.apiServer, "/ppstrongs/getAlertDatePoint.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/getAlertDatePoint.action"))
                .params(params.getParams())
                .retryCount(4)
                .tag(this)
                .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleCloudAlarmTimeResponse(callback, responseData, requestCode)));
    }

    /**
     * Sends only the device id and date. A different handler from the cloud variant parses the
     * reply.
     */
    public void getDeviceAlarmMessageTimeForDate(String uuid, String dayTime, IDeviceAlarmMessageTimeCallback callback) {
        CommonParams params = new CommonParams();
        params.addParam("deviceID", uuid);
        params.addParam("alertDate", dayTime);
        Logger.i("tag", "--->getAlarmEvent:" + uuid + "--" + dayTime);
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/getAlertDatePoint.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/getAlertDatePoint.action"))
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback((reply, replyCode) -> UserRequestManager.handleAlarmEventResponse(callback, reply, replyCode)));
    }

    /**
     * The numeric device id is sent as text. The handler also receives deviceId, so the callback
     * can be tied to this device.
     */
    public void getAlarmMessagesForDev(long deviceId, IDeviceAlarmMessagesCallback callback){
        UserRequestManager instance = UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        params.addParam("deviceID", String.valueOf(deviceId));
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/selectMessageByDeviceUUID.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/selectMessageByDeviceUUID.action"))
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback((status, response) -> instance.handleAlarmMessagesResult(deviceId, callback, status, response)));
    }

    /**
     * Lists the devices bound under one NVR, with retryCount 0.
     */
    public void getBindDeviceList(String nvrId, IGetBindDeviceList callback){
        CommonParams params = new CommonParams();
        params.addParam("nvrID", nvrId);
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/getNVRDeviceList.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/getNVRDeviceList.action"))
                .params(params.getParams())
                .retryCount(0)
                .tag(this)
                .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleBindDeviceListResponse(callback, responseData, requestCode)));
    }

    public void disConnectMqttService(){
        // Delegates to MqttManager.logout. connectMqttServer can open a new connection later.
        MqttManager.getInstance().logout();
    }

    public void getAddDeviceVideoUrl(IStringResultCallback callback) {
        // Reads a fixed path with no params and no headers beyond what the request adds itself.
        HttpManager.newGetRequest(FenrofenSmartSdk.apiServer + "/fenrofen/distribute/network")
                .tag(this)
                .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.deliverStringResult(callback, responseData, requestCode)));
    }


    public UserInfo getUserInfo() {
        // Nothing is copied here. The value comes from the manager on each call and may be null,
        // which getOssImageToken, getIotToken and postPushToken check.
        return UserRequestManager.getInstance().getUserInfo();
    }

    public String getPhoneType() {
        SdkUtils.isPad(FenrofenSdk.getInstance().getContext());
        // The result is always the literal "a". getIntercomOssToken puts the same literal in its
        // phoneType query field.
        return "a";
    }

    public MqttInfo getMqttInfo() {
        // Read from the manager, where connectMqttServer mode 1 also reads it.
        return UserRequestManager.getInstance().getMqttInfo();
    }

    public MqttIotInfo getMqttIotInfo() {
        // Read from the manager, where saveMqttIotInfo stores it.
        return UserRequestManager.getInstance().getMqttIotInfo();
    }

    public boolean isMqttConnected() {
        // Both checks must pass. A client that is still connected but whose manager reports logged
        // out counts as disconnected.
        return MqttManager.getInstance().isConnected() && !MqttManager.getInstance().isLoggedOut();
    }


    public boolean isLogin() {

        // Login state is kept in the manager, not in this class.
        return UserRequestManager.getInstance().isLogin();
    }

    /**
     * 获取验证码
     */
    public void getValidateCodeWithAccount(String account, String nation, String type, IValidateCallback callback) {
        // Only type is lower-cased. Account and nation are sent as given.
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

        // Only the verification code is lower-cased. Account, password and country code pass
        // through, and a null code throws before any request.
        UserRequestManager.getInstance().loginWithPhone(account, pwd, vertifycode.toLowerCase(), countryPhone, callback, this);
    }

    /**
     * 第三方登录
     */
    public void loginWithThird(String type, String countryCode, String openId, String uuid, String googleId, String nickName, String iconUrl, ILoginCallback callback) {

        // The facade is passed before the callback, the reverse of most other delegations.
        UserRequestManager.getInstance().loginWithThirdParty(type, countryCode, openId, uuid, googleId, nickName, iconUrl, this, callback);
    }

    /**
     * 使用uid登录
     */
    public void loginWithUid(String uid, String phoneType, String pwd, ILoginCallback callback) {

        // Uid, phone type and password are forwarded unchanged.
        UserRequestManager.getInstance().loginWithUid(uid, phoneType, pwd, callback, this);
    }

    /**
     * @return 是否是低功耗设备
     */
    public boolean isLowPowerDevice(CameraInfo cameraInfo) {
        // Cameras with version 6 or above decide by pwm, and older ones by type id. For example,
        // ver 7 with pwm 0 gives false, and ver 3 with type 5 gives true.
        int deviceTypeId = cameraInfo.getDevTypeID();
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
        // CommonParams is built with the argument 2, as in the other calls that send the user
        // token in their headers.
        CommonParams params = new CommonParams(2);
        params.addParam("sn", snNum);
        // The request is tagged with the caller's object. The header token comes from the stored
        // user info, which must not be null here.
        SdkHelper.plusAssignUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/fenrofen/app/iot/model/get")
                .headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), instance.getUserInfo().getUserToken()))
                .params(params.getParams())
                .tag(object)
                .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handlePropertyResponse(callback, responseData, requestCode)));
    }


    /**
     * tuya 登录
     *
     * @param callback
     */
    public void loginTuYa(IStringResultCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        // Sends only the default parameters. The instance handler on the manager reads the reply.
        SdkHelper.plusAssignUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/tyLogin.action")
                .params(new CommonParams().getParams())
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/tyLogin.action"))
                .tag(this)
                .execute(new StringRequestCallback((responseData, requestCode) -> instance.handleTuyaLoginResult(callback, responseData, requestCode)));
    }


    /**
     * 获取voicemail
     */
    public void getVoiceMailList(String toId, Object tag, IGetVoiceMailListCallback callback) {

        // Maps to the manager's getLeaveMessageList, tagged with the caller's object.
        UserRequestManager.getInstance().getLeaveMessageList(toId, tag, callback);
    }


    /**
     * 获取分享列表
     *
     * @param deviceID
     * @param callback
     */
    public void getShareListForDevice(String deviceID, IShareUserListCallback callback) {

        // Shared users for one device. The facade is passed first.
        UserRequestManager.getInstance().getShareList(this, deviceID, callback);
    }

    /**
     * 获取分享联系人列表
     *
     * @param deviceID
     * @param callback
     */
    public void getHistoryShare(String deviceID, IShareUserListCallback callback) {

        // Past share contacts for a device come from a separate manager method.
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
        // Uses default parameters only. The manager's instance handler turns the reply into the
        // friend callback.
        SdkHelper.plusAssignUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/initFriend.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/initFriend.action"))
                .params(new CommonParams().getParams())
                .tag(this)
                .execute(new StringRequestCallback((responseData, requestCode) -> instance.handleFriendsResult(callback, responseData, requestCode)));
    }


    /**
     * 获取系统消息列表
     *
     * @param callback
     */
    public void getSystemMessage(ISystemMessageCallback callback) {
        CommonParams params = new CommonParams();
        // Sends only default parameters. A static handler parses the system message list.
        SdkHelper.plusAssignUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/selectSystemMessageByUserID.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/selectSystemMessageByUserID.action"))
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleSystemMessageResult(callback, responseData, requestCode)));
    }


    /**
     * 获取分享消息列表
     *
     * @param callback
     */
    public void getShareMessage(IShareMessageCallback callback) {

        // The manager builds the request for accepted shares.
        UserRequestManager.getInstance().getShareAcceptList(this, callback);
    }

    /**
     * 获取访客信息列表
     */
    public void getVisitorMessages(String toId, int skip, IVisitorMessageCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        // toId and skip become path segments: "d1" and 20 give
        // ".../doorbell/voice/msg/list/d1/20". The request is sent with retryCount 0.
        HttpManager.newGetRequest(FenrofenSmartSdk.apiServer + String.format("/doorbell/voice/msg/list/%s/%s", toId, skip))
                .headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), instance.getUserInfo().getUserToken()))
                .retryCount(0)
                .tag(this)
                .execute(new StringRequestCallback(new UserRequestManager.VisitorMessageHandler(instance, callback)));
    }


    /**
     * 获取在线帮助地址
     */
    public void getOnlineHelpUrl(String sns, Object objTag, IOnlineHelpCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        CommonParams params = new CommonParams(2);
        params.addParam("sns", sns);
        // The first argument only builds a log line. The request target is apiServer plus the
        // customer service path.
        HttpRequest builder = SdkHelper.plusAssignUrl(SdkHelper.appendAndLog(new StringBuilder("--->getOnlineHelpUrl:"), FenrofenSmartSdk.apiServer, "/fenrofen/service/customer", "tag"), FenrofenSmartSdk.apiServer, "/fenrofen/service/customer");
        builder.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), instance.getUserInfo().getUserToken()))
                .params(params.getParams())
                .tag(objTag)
                .execute(new StringRequestCallback((reply, replyCode) -> UserRequestManager.handleOnlineHelpResponse(callback, reply, replyCode)));
    }


    /**
     * 获取订单信息
     *
     * @param sn       设备ID
     * @param callback
     */
    public void getOrderInfo(String sn, IOrderInfoCallback callback) {

        // The serial is forwarded with the facade last.
        UserRequestManager.getInstance().getOrderInfo(sn, callback, this);
    }

    /**
     * 获取paypal的token值
     *
     * @param callback
     */
    public void getPayPalToken(IStringResultCallback callback) {

        // The token request is built inside the manager.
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
        // The URL is fetched exactly as given, with no apiServer prefix and no headers. The
        // handler receives the manager and the callback.
        HttpManager.newGetRequest(url)
                .tag(this)
                .execute(new StringRequestCallback(new UserRequestManager.WeChatTokenHandler(instance, callback)));
    }

    /**
     * 获取微信用户信息
     *
     * @param url
     * @param callback
     */
    public void getWeChartUserInfo(String url, IStringResultCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        // Same shape as getWeChartToken, but with a handler that reads user info.
        HttpManager.newGetRequest(url)
                .tag(this)
                .execute(new StringRequestCallback(new UserRequestManager.WeChatUserInfoHandler(instance, callback)));
    }

    /**
     * 获取音乐流播放列表
     *
     * @param callback 回调
     */
    public void getMusicList(IGetMusicListCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        // Default parameters only, with retryCount 0. The handler is reached through a fresh
        // getInstance call, which returns the same manager.
        SdkHelper.plusAssignUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/musicPlayList")
                .params(new CommonParams().getParams())
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/musicPlayList"))
                .retryCount(0)
                .tag(this)
                .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.getInstance().handleMusicListResponse(callback, responseData, requestCode)));
    }


    /**
     * 获取oss的token值
     *
     * @param deviceID
     * @param callback
     */
    public void getOssImageToken(String deviceID, IStringResultCallback callback) {
        // Without a stored user there is no token to send, so the caller gets 104 at once and no
        // request is made.
        if (getUserInfo() == null) {
            callback.onError(104, "UserInfo is null");
        } else {
            // The device id goes into the query string as given.
            String httpUrl = FenrofenSmartSdk.apiServer + String.format("/cloud/app/alert-img/oss-down-token?deviceID=%s", deviceID);
            HttpRequest request = HttpManager.newGetRequest(httpUrl);
            request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), getUserInfo().getUserToken()));
            // UserStringRouter receives the numeric route 9 and the callback. This class does not
            // parse the reply.
            request.tag(this).execute(new StringRequestCallback(new UserStringRouter(9, callback)));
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
        // The user info is read here without a null check, so it must exist before this call.
        UserInfo userInfo = getInstance().getUserInfo();
        // User id, token and the fixed phone type "a" also go into the query string, besides the
        // token header.
        HttpManager.newGetRequest(FenrofenSmartSdk.apiServer
                        + String.format("/pps/oss/token/voice-intercom?deviceID=%s&userID=%s&userToken=%s&phoneType=%s", deviceId,
                        userInfo.getUserID(), userInfo.getUserToken(), "a"))
                .headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), instance.getUserInfo().getUserToken()))
                .tag(this)
                .execute(new StringRequestCallback((reply, replyCode) -> UserRequestManager.handleGetIntercomOssTokenResult(callback, reply, replyCode)));

    }

    /**
     * 获取语音的oss token值
     *
     * @param deviceId
     * @param callback
     */
    public void getVoiceOssToken(String deviceId, IStringResultCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        // Only the device id is placed in the query. The raw reply is passed through as a string.
        HttpManager.newGetRequest(FenrofenSmartSdk.apiServer
                        + String.format("/cloud/app/voice/token/get?deviceID=%s", deviceId))
                .headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), instance.getUserInfo().getUserToken()))
                .tag(this)
                .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.deliverStringResult(callback, responseData, requestCode)));
    }


    /**
     * 获取wifi信号强度
     *
     * @param listener 回调
     */
    public void getWifiStrength(IRefreshWifiCallback listener) {
        // When MQTT is disconnected the method returns at once and listener is never called, on
        // either route.
        if (!isMqttConnected()) {
            return;
        }
        if (isIothub()) {
            // On the hub route the value comes through the listener registered on the MQTT
            // handler. Property "1007" is then requested.
            FenrofenSdk.getInstance().getMqttMessageHandler().setRefreshWifiCallback(listener);
            ArrayList<String> list = new ArrayList<>();
            list.add("1007");
            // WifiRefreshCallback wraps the same listener for the HTTP result.
            getInstance().refreshProperty(cameraInfo.getSnNum(), list, this, new WifiRefreshCallback(listener));
            return;
        }
        if (controller == null) {
            listener.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        // The controller route caches the full parameters and reports only the wifi strength.
        controller.getWifiStrength(new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams params) {
                if (params == null) {
                    listener.onFailed(101, "Parse json error");
                } else {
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
        // Same silent return as getWifiStrength when MQTT is down.
        if (!isMqttConnected()) {
            return;
        }
        if (isIothub()) {
            FenrofenSdk.getInstance().getMqttMessageHandler().setRefreshTempAndHumCallback(listener);
            ArrayList<String> list = new ArrayList<>();
            // Both ids go into one request, so a single refresh covers both readings.
            list.add("1008");
            list.add("1009");

            getInstance().refreshProperty(cameraInfo.getSnNum(), list, this, new TempHumRefreshCallback(listener));
            return;
        }
        if (controller == null) {
            listener.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        // The controller reports straight to listener, and the cache is not updated on this route.
        controller.getTemperatureHumidity(listener);
    }




    /**
     * 获取SD卡信息
     *
     * @param listener 回调
     */
    public void getSDCardInfo(ISDCardInfoCallback listener) {
        // This hub route has no MQTT check of its own, unlike refreshProperty, so the request is
        // always sent.
        if (isIothub()) {
            FenrofenSdk.getInstance().getMqttMessageHandler().setSDCardInfoCallback(listener);
            UserRequestManager instance = UserRequestManager.getInstance();
            String snNum = cameraInfo.getSnNum();
            SDCardInfoPropertyCallback propertyCallback = new SDCardInfoPropertyCallback(listener);
            // 通过iot模型下发属性请求，刷新SD卡相关属性
            BaseJSONArray array = new BaseJSONArray();
            // The three ids are collected and serialized, so key 809 holds the array's text rather
            // than a nested array.
            array.put("114");
            array.put("115");
            array.put("116");
            BaseJSONObject object = new BaseJSONObject();
            object.put("809", array.toString());
            CommonParams params = new CommonParams(2);
            // The whole JSON body is added under an empty parameter name, as in the other
            // model-set calls.
            params.addParam("", object.toString());
            StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
            // The serial is placed into the query of the model-set path.
            HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, builder);
            request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), instance.getUserInfo().getUserToken()))
                    .params(params.getParams())
                    .tag(this)
                    .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleGetSdCardInfoResult(propertyCallback, responseData, requestCode)));
            return;
        }
        if (controller == null) {
            listener.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        // The controller result is wrapped in SDCardInfoResultCallback before it reaches listener.
        controller.getSDCardInfo(new SDCardInfoResultCallback(listener));
    }

    /**
     * 获取音量值
     *
     * @param listener 回调
     */
    public void getMusicVolume(IGetMusicVolumeCallback listener) {
        if (isIothub()) {

            // The hub route loads the whole device model to read one volume, and replaces the
            // cached parameters as a side effect.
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
        // The controller answers listener directly and the cache is not updated.
        controller.getMusicVolume(listener);
    }


    /**
     * 获取是否播放音乐
     *
     * @param listener 回调
     */
    public void getPlayMusicStatus(IRefreshMusicStatusCallback listener) {
        if (isIothub()) {
            // The handler is registered before any connection check. refreshProperty then returns
            // silently when MQTT is down, so listener stays registered but gets no answer from
            // this call.
            FenrofenSdk.getInstance().getMqttMessageHandler().setRefreshMusicStatusCallback(listener);
            ArrayList<String> list = new ArrayList<>();
            // Requests property "1012".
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
            // The hub route only registers the listener, and only when it differs from the one
            // already held. Formatting itself must be started by startSDCardFormat.
            ISDCardFormatPercentCallback callback = FenrofenSdk.getInstance().getMqttMessageHandler().getSDCardFormatPercentCallback();
            if (callback != listener) {
                FenrofenSdk.getInstance().getMqttMessageHandler().setSDCardFormatPercentCallback(listener);
            }
            return;
        }
        if (controller == null) {
            listener.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        // The controller result is wrapped before it reaches listener.
        controller.getSDCardFormatPercent(new SDCardFormatPercentResultCallback(listener));
    }


    /**
     * 退出登陆
     *
     * @param callback
     */
    public void logout(ILogoutCallback callback) {
        // Only the server is told. MQTT and the stored user are not touched here, and
        // handleLogoutResult gets the reply.
        SdkHelper.plusAssignUrl(SdkHelper.appendAndLog(new StringBuilder("--->logout: "), FenrofenSmartSdk.apiServer, "/ppstrongs/logOut.action", "tag"), FenrofenSmartSdk.apiServer, "/ppstrongs/logOut.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/logOut.action"))
                .params(new CommonParams().getParams())
                .tag(this)
                .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleLogoutResult(callback, responseData, requestCode)));
    }


    /**
     * 获取token
     *
     * @param callback
     */
    public void getToken(IGetTokenCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        // The default zone supplies both the region id, such as "Asia/Shanghai", and the offset.
        TimeZone zone = TimeZone.getDefault();
        // getRawOffset leaves out daylight saving, so during summer time the label still shows the
        // standard offset.
        int rawOffset = zone.getRawOffset();
        String id = zone.getID();
        int offsetSeconds = rawOffset / 1000;
        // Builds a label like "UTC8:0" from the raw offset. Hours are the offset seconds divided
        // by 3600, so a UTC+8 zone (28800000 ms) gives 8. The minutes field is the remaining
        // seconds divided by 60, so a half-hour zone such as +5:30 (19800000 ms) gives "UTC5:30".
        String timezone = String.format(Locale.CHINA, "UTC%d:%d", offsetSeconds / 3600, Math.abs(offsetSeconds % 3600) / 60);
        CommonParams params = new CommonParams(2);
        params.addParam("region", id);
        params.addParam("timezone", timezone);
        // The user id and token are read without a null check, so a user must be saved first.
        params.addParam("userID", String.valueOf(instance.getUserInfo().getUserID()));
        Logger.i("tag", "getToken apiServer:" + FenrofenSmartSdk.apiServer);
        // The token request is sent with retryCount 6. The relay handler receives a fresh
        // getInstance(), which is the same manager.
        SdkHelper.plusAssignUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/app/token/get")
                .headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), instance.getUserInfo().getUserToken()))
                .retryCount(6)
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback((reply, replyCode) -> UserRequestManager.relayGetTokenResult(UserRequestManager.getInstance(), callback, reply, replyCode)));
    }

    /**
     * 获取iot token
     *
     * @param callback
     */
    public void getIotToken(IStringResultCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        // Without a stored user, no request is made and callback is never called.
        if (instance.getUserInfo() != null) {
            CommonParams params = new CommonParams(2);
            SdkHelper.plusAssignUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/fenrofen/app/iot/token")
                    .headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), instance.getUserInfo().getUserToken()))
                    .params(params.getParams())
                    .tag(this)
                    .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleIotTokenResult(callback, responseData, requestCode)));
        }
    }

    /**
     * 获取消息的红点提示
     *
     * @param callback
     */
    public void getMessageRedDot(final IStringResultCallback callback) {
        // Uses default parameters only. The raw reply string is passed on unchanged.
        CommonParams params = new CommonParams();
        SdkHelper.plusAssignUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/message/has")
                .headers(SdkUtils.getOKHttpHeader("/pps/message/has"))
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.deliverStringResult(callback, responseData, requestCode)));

    }


    public FenrofenDevice getFenrofenDevice() {
        // Null until getDeviceList succeeds or setFenrofenDevice is called.
        return fenrofenDevice;
    }


    public void markDevicesAlarmMessage(long deviceID, IResultCallback callback) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        // The numeric id is sent as text, and ResultHandler turns the reply into the
        // IResultCallback.
        params.addParam("deviceID", String.valueOf(deviceID));
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/markAlarmMsg.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/markAlarmMsg.action"))
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback(new ResultHandler(callback)));
    }

    public void migrateData(String doorBellUserId, String account, IStringResultCallback callback) {
        UserRequestManager.getInstance();
        // The two values are set on the request one by one under userID and countryCode, not
        // through a CommonParams set.
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/migrate")
                .params("userID", doorBellUserId)
                .params("countryCode", account)
                .headers(SdkUtils.getOKHttpHeader("/migrate"))
                .tag(this)
                .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.deliverStringResult(callback, responseData, requestCode)));
    }

    /**
     * 暂停音乐
     *
     * @param musicID 音乐id
     */
    public void pauseMusic(String musicID, IControlMusicCallback callback) {
        if (isIothub()) {
            // The hub route sends a "pause" command with musicID and echoes musicID on success.
            // The controller's pauseMusic takes no id.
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
            // The hub route sends a "play" command for musicID. The controller route passes the id
            // and the caller's callback directly.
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
            // On the hub route musicID is sent with "play". On the controller route playTrack
            // receives 0.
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
            // Same hub request shape as playPreviousMusic. On the controller route playTrack
            // receives 1.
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
        // The device id and message id are the only values added.
        params.addParam("deviceID", deviceUuid);
        params.addParam("msgID", msgID);
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/doorbell/callback")
                .params(params.getParams())
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/doorbell/callback"))
                .tag(this)
                .execute(new StringRequestCallback((reply, replyCode) -> UserRequestManager.onPostAnswerBellResult(callback, reply, replyCode)));
    }

    /**
     * 用户端挂断
     */
    public void postHangUpBell(String deviceUuid, IResultCallback callback) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        // Only the device id is sent. The reply goes to the generic result handler.
        params.addParam("deviceID", deviceUuid);
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/doorbell/close")
                .params(params.getParams())
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/doorbell/close"))
                .tag(this)
                .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleResult(callback, responseData, requestCode)));
    }

    /**
     * 推送数据token上传
     */
    public void postPushToken(int type, String pushToken, IResultCallback callback) {
        UserRequestManager manager = UserRequestManager.getInstance();
        // Without a stored user the caller gets -1 at once and no request is made.
        if (manager.getUserInfo() == null) {
            callback.onError(-1, "user info is null");
        } else {
            // Type, user id and token become path segments: 1, 42 and "abc" give
            // "/push/token/1/42/abc".
            HttpManager.newPutRequest(FenrofenSmartSdk.apiServer
                            + String.format("/push/token/%s/%s/%s", String.valueOf(type),
                            manager.getUserInfo().getUserID(), pushToken))
                    .headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(),
                            manager.getUserInfo().getUserToken()))
                    .tag(this)
                    .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleResult(callback, responseData, requestCode)));
        }
    }

    public void postSendBellHeartBeat(String thingName) {
        UserRequestManager manager = UserRequestManager.getInstance();
        // The thing name and facade go straight to the manager.
        manager.postSendBellHeartBeat(thingName, this);
    }

    /**
     * 根据用户列表查询共享的设备
     */
    @Deprecated
    public void queryDeviceListForFriend(int type, String userID, IQueryDeviceListForFriendCallback callback) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        // String.valueOf on a null userID yields the text "null", which is then sent.
        params.addParam("userIDS", String.valueOf(userID));
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/initDetailFriend.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/initDetailFriend.action"))
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback((reply, replyCode) -> UserRequestManager.handleFriendDeviceListResult(callback, reply, replyCode)));
    }

    /**
     * 设备共享用户查询
     */
    public void queryFriendListForDevice(int type, String id, IQueryFriendListForDeviceCallback callback) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        // Type 1 queries the NVR share list with nvrID and FriendListForDeviceHandler. Any other
        // type queries device share info with deviceID and retryCount 0.
        if (type == 1) {
            params.addParam("nvrID", id);
            SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/getNvrShareList.action")
                    .headers(SdkUtils.getOKHttpHeader("/ppstrongs/getNvrShareList.action"))
                    .params(params.getParams())
                    .tag(this)
                    .execute(new StringRequestCallback(new FriendListForDeviceHandler(callback)));
        } else {
            params.addParam("deviceID", id);
            SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/getDeviceShareInfo.action")
                    .headers(SdkUtils.getOKHttpHeader("/ppstrongs/getDeviceShareInfo.action"))
                    .params(params.getParams())
                    .retryCount(0)
                    .tag(this)
                    .tag(this)
                    .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleFriendListForDeviceResponse(callback, responseData, requestCode)));
        }
    }

    /**
     * 根据账号查找好友
     */
    public void searchUser(String account, String countryCode, ISearchUserCallback callback) {
        UserRequestManager manager = UserRequestManager.getInstance();
        // The account is lower-cased. The country code is not.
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
        // The lower-cased account is used both in the request and in the result handler.
        String account = userAccount.toLowerCase();
        CommonParams params = new CommonParams();
        // One timestamp is shared by the "t" parameter and the signature, so the two always agree.
        long currentTimeMillis = System.currentTimeMillis();
        // The same nonce appears in the HMAC content and in the "nonce" parameter.
        String nonce = SdkUtils.createRandom(true, 8);
        params.addParam("t", String.valueOf(currentTimeMillis));
        String path;
        // initType为1时用MD5签名，否则用appSecret做HmacSHA1签名
        if (FenrofenSmartSdk.getInstance().getInitType() == 1) {
            params.addParam("partnerId", FenrofenSmartSdk.partnerId);
            Md5 md5 = Md5.getInstance();
            path = "/ppstrongs/redirect";
            // The MD5 signature covers four pipe-joined parts, including the same timestamp that
            // is sent as "t".
            params.addParam("sign", md5.md5_32(String.format("%s|%s|%s|%s", "GET", "/ppstrongs/redirect",
                    String.valueOf(currentTimeMillis), "api.service.example")));
        } else {
            params.addParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
            params.addParam("partnerSecret", FenrofenSmartSdk.mAppSecret);
            path = "/ppstrongs/app/sdk/redirect";
            // The HMAC content names the API path, the app key, the timestamp and the nonce, in
            // this order.
            String content = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s",
                    "/ppstrongs/app/sdk/redirect", FenrofenSmartSdk.mAppKey, String.valueOf(currentTimeMillis), nonce);
            String sign;
            try {
                // HMAC-SHA1 over the content, keyed with the app secret, then passed through
                // BaseUtils.encode.
                sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(content, FenrofenSmartSdk.mAppSecret));
            } catch (Exception e) {
                Logger.e(UserRequestManager.class.getName(), e.getMessage());
                // If signing throws, the error is logged and the request still goes out with an
                // empty sign.
                sign = "";
            }
            params.addParam("sign", sign);
        }
        params.addParam("userAccount", String.valueOf(account));
        params.addParam("nonce", nonce);
        params.addParam("countryCode", countryCode);
        params.addParam("phoneCode", phoneCode);
        // The first argument only builds a log or tag string. The target URL comes from
        // UserRequestManager.apiUrl plus the path chosen above, not from FenrofenSmartSdk.apiServer
        // as in the other calls.
        SdkHelper.plusAssignUrl(SdkHelper.appendAndLog(new StringBuilder("--->redirect: "), UserRequestManager.apiUrl, path, "tag"), UserRequestManager.apiUrl, path)
                .headers(SdkUtils.getOKHttpHeader(path))
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback((responseData, requestCode) -> manager.onRedirectResult(account, callback, countryCode, phoneCode, this, responseData, requestCode)));
    }

    public void refreshProperty(String isn, List<String> list, Object tag, IStringResultCallback callback) {
        // When MQTT is down this returns without calling callback. Callers such as
        // getFlightLightStatus first register an MQTT handler and use this callback only for
        // errors.
        if (!isMqttConnected()) return;
        UserRequestManager manager = UserRequestManager.getInstance();
        CommonParams params = new CommonParams(2);
        BaseJSONArray array = new BaseJSONArray();
        // Ids keep their list order in the array, and an empty list sends an empty array.
        for (int i = 0; i < list.size(); i++) {
            array.put(list.get(i));
        }
        BaseJSONObject object = new BaseJSONObject();
        // As in getSDCardInfo, the array's text is stored under key 809.
        object.put("809", array.toString());
        params.addParam("", object.toString());
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{isn}, builder);
        // The header needs the stored user's token, so a saved user is required.
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), manager.getUserInfo().getUserToken()))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.onRefreshPropertyResult(callback, responseData, requestCode)));
    }

    /**
     * 拒绝好友
     */
    @Deprecated
    public void refuseFriend(long deviceUuid, long userId, IDealSystemCallback callback) {
        UserRequestManager.getInstance();
        // Same static call as agreeFriend, with the flag false.
        UserRequestManager.dealFriendShip(deviceUuid, userId, false, callback, this);
    }

    @Deprecated
    public void refuseShareDevice(long deviceUuid, long shareUUID, long userId, IDealSystemCallback callback) {
        UserRequestManager.getInstance();
        // Refusal has its own static manager method, separate from dealShareFriend.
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
        // Only userAccount is lower-cased. Password, code and the expaddr value pass unchanged.
        manager.registerAccount(countryCode, phoneCode, userAccount.toLowerCase(), password, authCode, expaddr, callback, this);
    }

    public void remoteWakeUp(String deviceID, IResultCallback callback) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        // The id is sent under deviceID, and ResultHandler maps the reply.
        params.addParam("deviceID", String.valueOf(deviceID));
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/remoteWake.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/remoteWake.action"))
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback(new ResultHandler(callback)));
    }

    /**
     * 删除铃声配置
     */
    public void removeChime(String relayDeviceId, IStringResultCallback callback) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        // The relay id is the only parameter. The raw reply string goes to the caller.
        params.addParam("relayDeviceID", relayDeviceId);
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/relay/remove")
                .headers(SdkUtils.getOKHttpHeader("/pps/relay/remove"))
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.deliverStringResult(callback, responseData, requestCode)));
    }

    @Deprecated
    public void removeShareUserForDev(int type, String userIDS, String snNum, String deviceUuid, IShareForDevCallback callback) {
        UserRequestManager.getInstance();
        // Type 1 removes an NVR share with userIDS and nvrID. Any other type removes a device
        // share and also sends snNum as deviceUUID. The router gets 2 or 0 depending on the
        // branch.
        if (type == 1) {
            CommonParams params = SdkHelper.commonParamsOf("userIDS", userIDS, "nvrID", deviceUuid);
            SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/deleteShareNvr.action")
                    .headers(SdkUtils.getOKHttpHeader("/ppstrongs/deleteShareNvr.action"))
                    .params(params.getParams())
                    .tag(this)
                    .execute(new StringRequestCallback(new ShareForDevRouter(callback, 2)));
        } else {
            CommonParams params = new CommonParams();
            params.addParam("deviceUUID", snNum);
            params.addParam("userIDS", String.valueOf(userIDS));
            params.addParam("deviceID", String.valueOf(deviceUuid));
            SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/cancelFriendDevice.action")
                    .headers(SdkUtils.getOKHttpHeader("/ppstrongs/cancelFriendDevice.action"))
                    .params(params.getParams())
                    .tag(this)
                    .execute(new StringRequestCallback(new ShareForDevRouter(callback, 0)));
        }
    }

    /**
     * 移除用户信息
     */
    public void removeUserInfo() {
        // The manager's removeUserInfo result is only logged, not returned.
        Logger.i("tag", "--->removeUserInfo: " + UserRequestManager.getInstance().removeUserInfo());
    }

    public void renameDevice(String deviceID, int deviceType, String newName, IResultCallback callback) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        // Type 1 renames an NVR through its own endpoint. Any other type sends deviceName and
        // deviceID, and sends the type itself as deviceTypeID.
        if (deviceType == 1) {
            params.addParam("nvrName", newName);
            params.addParam("nvrID", deviceID);
            SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/postNVRName.action")
                    .headers(SdkUtils.getOKHttpHeader("/ppstrongs/postNVRName.action"))
                    .params(params.getParams())
                    .tag(this)
                    .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleResult(callback, responseData, requestCode)));
        } else {
            params.addParam("deviceName", newName);
            params.addParam("deviceID", String.valueOf(deviceID));
            params.addParam("deviceTypeID", String.valueOf(deviceType));
            SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/updateDeviceNameByDeviceID.action")
                    .headers(SdkUtils.getOKHttpHeader("/ppstrongs/updateDeviceNameByDeviceID.action"))
                    .params(params.getParams())
                    .tag(this)
                    .execute(new StringRequestCallback(new ResultHandler(callback)));
        }
    }

    @Deprecated
    public void renameFriendMark(String userID, String markName, IResultCallback callback) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        // Sends the user ids and the remark text under userIDS and friendRemark.
        params.addParam("userIDS", String.valueOf(userID));
        params.addParam("friendRemark", markName);
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/updateFriendMark.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/updateFriendMark.action"))
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback((reply, replyCode) -> UserRequestManager.handleResult(callback, reply, replyCode)));
    }

    public void renameNickname(String nickName, IResultCallback callback) {
        UserRequestManager manager = UserRequestManager.getInstance();
        String encodedName;
        try {
            // The name is URL-encoded as UTF-8 before it is added, so "Ann Lee" becomes "Ann+Lee".
            // If the charset is unsupported, the raw name is sent.
            encodedName = URLEncoder.encode(nickName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedName = nickName;
        }
        CommonParams params = new CommonParams();
        params.addParam("nickName", encodedName);
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/updateNickName.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/updateNickName.action"))
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback((reply, replyCode) -> UserRequestManager.handleResult(callback, reply, replyCode)));
    }

    public void requestActive(String activeCode, String deviceID, IResultCallback callback, Object tag) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        // Sends the activation code with the device id, with retryCount 4 and the caller's tag.
        params.addParam("actCode", activeCode);
        params.addParam("deviceID", deviceID);
        SdkHelper.plusAssignUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/cloud/code/deal")
                .params(params.getParams())
                .headers(SdkUtils.getOKHttpHeader("/pps/cloud/code/deal"))
                .retryCount(4)
                .tag(tag)
                .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleResult(callback, responseData, requestCode)));
    }

    public void requestDeviceShare(BaseDeviceInfo deviceInfo, IRequestDeviceShareCallback callback) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        // Only the serial number is read from deviceInfo.
        params.addParam("snNum", deviceInfo.getSnNum());
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/friendshareDeviceBySN.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/friendshareDeviceBySN.action"))
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleRequestDeviceShareResult(callback, responseData, requestCode)));
    }

    public void requestShareDevice(BaseDeviceInfo deviceInfo, IResultCallback callback) {
        UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        // Sends the device id and the account held on deviceInfo as shareAccount.
        params.addParam("deviceID", deviceInfo.getDeviceID());
        params.addParam("shareAccount", deviceInfo.getUserAccount());
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/share/passive")
                .headers(SdkUtils.getOKHttpHeader("/pps/share/passive"))
                .params(params.getParams())
                .tag(this)
                .execute(new StringRequestCallback((reply, replyCode) -> UserRequestManager.handleResult(callback, reply, replyCode)));
    }

    public void resetPasswordWithAccount(String countryCode, String phoneCode, String userAccount, String newPwd, String authCode, IResetPasswordCallback callback) {
        // Only the account is lower-cased.
        UserRequestManager.getInstance().resetAccountPassword(countryCode, phoneCode, userAccount.toLowerCase(), newPwd, authCode, callback, this);
    }

    public void saveMqttIotInfo(MqttIotInfo mqttIotInfo) {
        UserRequestManager manager = UserRequestManager.getInstance();
        // Stored in the manager, where getMqttIotInfo and connectMqttServer mode 2 read it.
        manager.saveMqttIotInfo(mqttIotInfo);
    }

    /**
     * 缓存某个USER
     */
    public void saveUser(UserInfo userInfo) {
        // The user is held by the manager, and getUserInfo later reads it from there.
        UserRequestManager.getInstance().saveUser(userInfo);
    }

    /*
     * Each setter picks one of two paths. When isIothub() holds, it posts to the server's IoT model
     * endpoint. Otherwise it goes through the attached FenrofenDeviceController. Both paths update the
     * cached mDeviceParams only after the device or server reports success, then notify the caller.
     */



    public void sendVoiceMail(String deviceID, String voiceId, Object tag, IResultCallback callback) {
        UserRequestManager requestManager = UserRequestManager.getInstance();
        // The path string serves both the URL and the header signature.
        String api = "/pps/device/bell/voice/play";
        CommonParams params = new CommonParams();
        params.addParam("deviceID", deviceID);
        params.addParam("voiceId", voiceId);
        // Tagged with the caller's object. The reply goes to the generic result handler.
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, api).params(params.getParams()).headers(SdkUtils.getOKHttpHeader(api)).tag(tag).execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleResult(callback, responseData, requestCode)));
    }


    public void setAlarmArea(final RoiInfo roiInfo, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager requestManager = UserRequestManager.getInstance();
            String requestCmd = "/fenrofen/app/iot/model/set";
            String sn = cameraInfo.getSnNum();
            IStringResultCallback requestCallback = new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        // The cache keeps a reference to the caller's RoiInfo, so later changes to
                        // that object also show through getCachedDeviceParams.
                        mDeviceParams.roiInfo = roiInfo;
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            };

            CommonParams commonParams = new CommonParams(2);
            BaseJSONObject mBject = new BaseJSONObject();
            {
                BaseJSONObject dObject = new BaseJSONObject();
                // The four ROI fields form one inner object. Its text is stored under key 177.
                dObject.put("enable", roiInfo.getEnable());
                dObject.put("width", roiInfo.getWidth());
                dObject.put("height", roiInfo.getHeight());
                dObject.put("bitmap", roiInfo.getBitmap());
                String value = dObject.toString();
                mBject.put("177", value);
            }
            String bodyJson = mBject.toString();
            commonParams.addParam("", bodyJson);
            StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
            HttpRequest request = SdkHelper.plusAssignFormatted(requestCmd + "?sn=%s", new Object[]{sn}, builder);
            // StringCallbackRouter receives route 26 and the callback that patches the cache.
            request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), requestManager.getUserInfo().getUserToken())).params(commonParams.getParams()).tag(this).execute(new StringRequestCallback(new StringCallbackRouter(26, requestCallback)));

        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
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

            CommonParams commonParams = new CommonParams(2);
            BaseJSONObject bJObject = new BaseJSONObject();
            // The frequency is sent as a number under key 178.
            bJObject.put("178", frequency);
            String bodyJson = bJObject.toString();
            commonParams.addParam("", bodyJson);
            StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
            HttpRequest request = SdkHelper.plusAssignFormatted(requestCmd + "?sn=%s", new Object[]{sn}, builder);
            request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), requestManager.getUserInfo().getUserToken())).params(commonParams.getParams()).tag(this).execute(new StringRequestCallback(new StringCallbackRouter(2, requestCallback)));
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
            CommonParams commonParams = new CommonParams(2);
            BaseJSONObject mBject = new BaseJSONObject();
            // The plan list text is sent as is under key 125.
            mBject.put("125", planList);
            String bodyJson = mBject.toString();
            commonParams.addParam("", bodyJson);
            // logAndRestart logs the body and returns a builder. apiServer is then appended to it
            // to start the URL.
            StringBuilder builder = SdkHelper.logAndRestart(mBject, new StringBuilder("--->setAlarmPlanList: "), "tag").append(FenrofenSmartSdk.apiServer);
            HttpRequest request = SdkHelper.plusAssignFormatted(requestCmd + "?sn=%s", new Object[]{sn}, builder);
            request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), requestManager.getUserInfo().getUserToken())).params(commonParams.getParams()).tag(this).execute(new StringRequestCallback(new StringCallbackRouter(9, requestCallback)));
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

    public void setBellSleepDelay(final int delay, final ISetDeviceParamsCallback callback) {
        UserRequestManager requestManager = UserRequestManager.getInstance();
        // There is no hub/controller choice here: the server route is always used, so cameraInfo
        // must be set. The cache patch goes into voiceBellParams.
        requestManager.setBellSleepDelay(cameraInfo.getSnNum(), delay, this, new IStringResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (mDeviceParams != null) {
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

    public void setCameraInfo(CameraInfo cameraInfo) {
        // The controller is left as it is. Later non-hub calls still use the old controller while
        // isIothub() looks at this camera.
        this.cameraInfo = cameraInfo;
    }

    /**
     * @param tag       请求tag
     * @param list      需要设置的参数列表
     * @param callback  批量设置的回调
     */
    public void setCamerasIots(Object tag, List<CameraIotsInfo> list, IStringResultCallback callback) {
        UserRequestManager requestManager = UserRequestManager.getInstance();
        CommonParams commonParams = new CommonParams(0);
        // Settings are keyed by serial number, so if two entries share a serial, the later one
        // replaces the earlier one.
        HashMap hashMap = new HashMap<>();
        for (CameraIotsInfo info : list) {
            hashMap.put(info.getSn(), info.getDpSetParas());
        }
        // The map is converted to JSON with Gson and sent under the empty parameter name.
        commonParams.addParam("", GsonUtil.toJson(hashMap));
        HttpRequest request = SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/fenrofen/app/iot/model/set/batch");
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), requestManager.getUserInfo().getUserToken())).params(commonParams.getParams()).tag(tag).execute(new StringRequestCallback((responseData, requestCode) -> requestManager.handleSetCamerasIots(callback, responseData, requestCode)));
    }

    /**
     * The serial is passed in rather than taken from cameraInfo, so this can target a chime other
     * than the attached camera. The cache is updated only when mDeviceParams has been loaded.
     */
    public void setChimeMotionUri(String sn, final String uri, final IStringResultCallback callback) {
        UserRequestManager requestManager = UserRequestManager.getInstance();
        // The serial comes from the caller rather than from cameraInfo. The value goes under key
        // 133.
        requestManager.setIotModelProperty(sn, "133", uri, this, new IStringResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (mDeviceParams != null) {
                    mDeviceParams.setChimeMotionUri(uri);
                }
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
        // The volume is written under key 134, with the same serial and cache rules as
        // setChimeMotionUri.
        requestManager.setIotModelProperty(sn, "134", value, this, new IStringResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (mDeviceParams != null) {
                    mDeviceParams.setChimeMotionVolume(value);
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    public void setChimePlan(final String planList, final ISetDeviceParamsCallback callback) {
        UserRequestManager requestManager = UserRequestManager.getInstance();
        String requestCmd = "/fenrofen/app/iot/model/set";
        // Always uses the server route with the current camera's serial. There is no controller
        // route.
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
        CommonParams commonParams = new CommonParams(2);
        BaseJSONObject mBject = new BaseJSONObject();
        // The plan list text goes under key 137.
        mBject.put("137", planList);
        String bodyJson = mBject.toString();
        commonParams.addParam("", bodyJson);
        StringBuilder builder = SdkHelper.logAndRestart(mBject, new StringBuilder("--->setChimePlanList: "), "tag").append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.plusAssignFormatted(requestCmd + "?sn=%s", new Object[]{sn}, builder);
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), requestManager.getUserInfo().getUserToken())).params(commonParams.getParams()).tag(this).execute(new StringRequestCallback(new StringCallbackRouter(24, requestCallback)));
    }

    public void setChimeRingUri(String sn, final String uri, final IStringResultCallback callback) {
        UserRequestManager requestManager = UserRequestManager.getInstance();
        // The ring address goes under key 131 for the given serial.
        requestManager.setIotModelProperty(sn, "131", uri, this, new IStringResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (mDeviceParams != null) {
                    mDeviceParams.setChimeRingUri(uri);
                }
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
        // The ring volume goes under key 132 for the given serial.
        requestManager.setIotModelProperty(sn, "132", value, this, new IStringResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (mDeviceParams != null) {
                    mDeviceParams.setChimeRingVolume(value);
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    public void setChimeSubRingType(String sn, final int value, final IStringResultCallback callback) {
        UserRequestManager requestManager = UserRequestManager.getInstance();
        // The caller's callback is passed straight through, so the cache is not patched for key
        // 135.
        requestManager.setIotModelProperty(sn, "135", value, this, callback);
    }

    public void setCloudUploadEnable(final int value, final ISetDeviceParamsCallback callback) {

        if (isIothub()) {

            UserRequestManager requestManager = UserRequestManager.getInstance();
            String requestCmd = "/fenrofen/app/iot/model/set";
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
            CommonParams commonParams = new CommonParams(2);
            BaseJSONObject bJObject = new BaseJSONObject();
            // The value is sent under key 53.
            bJObject.put("53", value);
            String bodyJson = bJObject.toString();
            commonParams.addParam("", bodyJson);
            StringBuilder builder = SdkHelper.logAndRestart(bJObject, new StringBuilder("--->setCloudUploadEnable: "), "tag").append(FenrofenSmartSdk.apiServer);
            HttpRequest request = SdkHelper.plusAssignFormatted(requestCmd + "?sn=%s", new Object[]{sn}, builder);
            request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), requestManager.getUserInfo().getUserToken())).params(commonParams.getParams()).tag(this).execute(new StringRequestCallback(new StringCallbackRouter(17, requestCallback)));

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

    public void setController(FenrofenDeviceController controller) {
        // A null controller is ignored, keeping the previous controller and camera.
        if (controller != null) {
            this.controller = controller;
            // The camera is replaced with the controller's, so isIothub() follows the newly
            // attached device.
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

            CommonParams commonParams = new CommonParams(2);
            BaseJSONObject bJObject = new BaseJSONObject();
            // The value is sent under key 111.
            bJObject.put("111", enable);
            String bodyJson = bJObject.toString();
            commonParams.addParam("", bodyJson);
            StringBuilder builder = SdkHelper.logAndRestart(bJObject, new StringBuilder("--->setCryDetEnable: "), "tag").append(FenrofenSmartSdk.apiServer);
            HttpRequest request = SdkHelper.plusAssignFormatted(requestCmd + "?sn=%s", new Object[]{sn}, builder);
            request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), requestManager.getUserInfo().getUserToken())).params(commonParams.getParams()).tag(this).execute(new StringRequestCallback(new StringCallbackRouter(5, requestCallback)));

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

            CommonParams commonParams = new CommonParams(2);
            BaseJSONObject bJObject = new BaseJSONObject();
            // The mode is sent under key 113, and a dedicated static handler checks the reply.
            bJObject.put("113", mode);
            String bodyJson = bJObject.toString();
            commonParams.addParam("", bodyJson);
            StringBuilder builder = SdkHelper.logAndRestart(bJObject, new StringBuilder("--->setDayNightMode: "), "tag").append(FenrofenSmartSdk.apiServer);
            HttpRequest request = SdkHelper.plusAssignFormatted(requestCmd + "?sn=%s", new Object[]{sn}, builder);
            request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), requestManager.getUserInfo().getUserToken())).params(commonParams.getParams()).tag(this).execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.onSetDayNightModeResult(requestCallback, responseData, requestCode)));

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

    public void setDeviceShadowDesired(String sn, String timestamp, BaseJSONObject dataObject, IStringResultCallback callback) {
        // Serial, timestamp and data object pass through unchanged.
        UserRequestManager.getInstance().setDeviceShadowDesired(sn, timestamp, dataObject, callback, this);
    }

    public void setFlightBrightness(final int brightness, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager requestManager = UserRequestManager.getInstance();
            // The hub route uses a dedicated manager call. The patch goes into flightParams, which
            // must exist whenever the cache does.
            requestManager.setFlightBrightness(cameraInfo.getSnNum(), brightness, this, new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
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

    public void setFlightLightStatus(final int status, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager requestManager = UserRequestManager.getInstance();
            // Same shape as setFlightBrightness, but for the light status field.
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



	public void setFloodCameraVoiceLightAlarmEnable(int enable, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			// The hub route uses the manager's sound-light enable call. The controller route uses
			// setSoundLightEnable.
			UserRequestManager.getInstance().setFlightSoundLightAlarmEnable(cameraInfo.getSnNum(), enable, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String json) {
					if(mDeviceParams != null) {
						mDeviceParams.setSoundLightEnable(enable);
					}
					callback.onSuccess();
				}
				@Override
				public void onError(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			controller.setSoundLightEnable(enable, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.setSoundLightEnable(enable);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	public void setFloodCameraVoiceLightAlarmType(int type, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			// The hub route uses the manager's sound-light type call. The controller route uses
			// setSoundLightType.
			UserRequestManager.getInstance().setFlightSoundLightAlarmType(cameraInfo.getSnNum(), type, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String json) {
					if(mDeviceParams != null) {
						mDeviceParams.setSoundLightType(type);
					}
					callback.onSuccess();
				}
				@Override
				public void onError(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			controller.setSoundLightType(type, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.setSoundLightType(type);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	public void setFlightSchedule(int enable, String startTime, String endTime, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			UserRequestManager.getInstance().setFlightSchedule(cameraInfo.getSnNum(), enable, startTime, endTime, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String json) {
					if(mDeviceParams != null) {
						// Enable, start and end are patched together, so the cache never holds
						// half of a schedule.
						mDeviceParams.flightParams.setScheduleEnable(enable);
						mDeviceParams.flightParams.setScheduleFrom(startTime);
						mDeviceParams.flightParams.setScheduleTo(endTime);
					}
					callback.onSuccess();
				}
				@Override
				public void onError(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			controller.setFlightSchedule(enable, startTime, endTime, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.flightParams.setScheduleEnable(enable);
						mDeviceParams.flightParams.setScheduleFrom(startTime);
						mDeviceParams.flightParams.setScheduleTo(endTime);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	public void setFlightPirEnable(int enable, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			// Only the PIR enable field is patched on success.
			UserRequestManager.getInstance().setFlightPirEnable(cameraInfo.getSnNum(), enable, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String json) {
					if(mDeviceParams != null) {
						mDeviceParams.flightParams.setPirEnable(enable);
					}
					callback.onSuccess();
				}
				@Override
				public void onError(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			controller.setFlightPirEnable(enable, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.flightParams.setPirEnable(enable);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	public void setFlightPirDuration(int sec, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			// The duration in seconds is forwarded, and the same value is patched into the cache.
			UserRequestManager.getInstance().setFlightPirDuration(cameraInfo.getSnNum(), sec, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String json) {
					if(mDeviceParams != null) {
						mDeviceParams.flightParams.setPirDuration(sec);
					}
					callback.onSuccess();
				}
				@Override
				public void onError(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			controller.setFlightPirDuration(sec, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.flightParams.setPirDuration(sec);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	public void setFlightSirenEnable(int enable, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			// Neither route patches the cache, so a later read of cached parameters will not show
			// the siren state.
			UserRequestManager.getInstance().setFlightSirenEnable(cameraInfo.getSnNum(), enable, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String json) {
					callback.onSuccess();
				}
				@Override
				public void onError(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			controller.setFlightSirenEnable(enable, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	public void setHumanDetection(int value, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			// The hub route sends only the new detection value.
			UserRequestManager.getInstance().setHumanDetEnable(cameraInfo.getSnNum(), value, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String result) {
					if(mDeviceParams != null) {
						mDeviceParams.setHumanDetEnable(value);
					}
					callback.onSuccess();
				}

				@Override
				public void onError(int errCode, String errMsg) {
					callback.onFailed(errCode, errMsg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			// The controller route needs the cached frame flag, so getDeviceParams must have
			// succeeded first. Without it the caller gets 101 "DeviceParams is null".
			if(mDeviceParams == null) {
				callback.onFailed(101, "DeviceParams is null");
				return;
			}
			// Passing the cached frame flag sends it back to the device unchanged.
			controller.setHumanDetection(value, mDeviceParams.getHumanFrameEnable(), new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.setHumanDetEnable(value);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	public void setHumanDetectionDay(int value, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			// The day flag has its own manager call and its own cache field.
			UserRequestManager.getInstance().setHumanDetDay(cameraInfo.getSnNum(), value, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String result) {
					if(mDeviceParams != null) {
						mDeviceParams.setHumanDetDayEnable(value);
					}
					callback.onSuccess();
				}

				@Override
				public void onError(int errCode, String errMsg) {
					callback.onFailed(errCode, errMsg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			controller.setHumanDetectionDay(value, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.setHumanDetDayEnable(value);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	public void setHumanDetectionNight(int value, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			// The night flag has its own manager call and its own cache field.
			UserRequestManager.getInstance().setHumanDetNight(cameraInfo.getSnNum(), value, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String result) {
					if(mDeviceParams != null) {
						mDeviceParams.setHumanDetNightEnable(value);
					}
					callback.onSuccess();
				}

				@Override
				public void onError(int errCode, String errMsg) {
					callback.onFailed(errCode, errMsg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			controller.setHumanDetectionNight(value, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.setHumanDetNightEnable(value);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	public void setFenrofenDevice(FenrofenDevice fenrofenDevice) {
		// Overwrites the list that getDeviceList stores.
		this.fenrofenDevice = fenrofenDevice;
	}

	public void setHumanFrame(int value, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			// The hub route sets the frame flag alone.
			UserRequestManager.getInstance().setHumanFrameEnable(cameraInfo.getSnNum(), value, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String result) {
					if(mDeviceParams != null) {
						mDeviceParams.setHumanFrameEnable(value);
					}
					callback.onSuccess();
				}

				@Override
				public void onError(int errCode, String errMsg) {
					callback.onFailed(errCode, errMsg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			if(mDeviceParams == null) {
				callback.onFailed(101, "DeviceParams is null");
				return;
			}
			// The controller has no separate frame call, so setHumanDetection receives the cached
			// detection flag with the new frame value.
			controller.setHumanDetection(mDeviceParams.getHumanDetEnable(), value, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.setHumanFrameEnable(value);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	public void setHumanTrack(int value, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			// The tracking flag goes through its own manager call on the hub route.
			UserRequestManager.getInstance().setHumanTrackEnable(cameraInfo.getSnNum(), value, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String result) {
					if(mDeviceParams != null) {
						mDeviceParams.setHumanTrackEnable(value);
					}
					callback.onSuccess();
				}
				@Override
				public void onError(int errCode, String errMsg) {
					callback.onFailed(errCode, errMsg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			controller.setHumanTrack(value, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.setHumanTrackEnable(value);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	public void setLED(int value,ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			// The LED value goes through setLedEnable on both routes.
			UserRequestManager.getInstance().setLedEnable(cameraInfo.getSnNum(), value, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String result) {
					if(mDeviceParams != null) {
						mDeviceParams.setLedEnable(value);
					}
					callback.onSuccess();
				}
				@Override
				public void onError(int errCode, String errMsg) {
					callback.onFailed(errCode, errMsg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			controller.setLedEnable(value, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.setLedEnable(value);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	public void setMechanicalChimeEnable(String sn,
										 int enable, Object tag, IStringResultCallback callback) {
		// Takes an explicit serial and tag, and never patches the cache. The int overload further
		// down does.
		UserRequestManager.getInstance().setMechanicalChimeEnable(sn, enable, tag, callback);
	}

	public void setGeofence(String sn,String location_title, IStringResultCallback callback) {
		// The serial and location title go to the manager's setSleepMode overload, with this
		// facade as the last argument.
		UserRequestManager.getInstance().setSleepMode(sn, location_title, callback, this);
	}

    /*
     * Each setter has two paths. When isIothub() is true, the setting goes to the server as a
     * model-set request keyed by the camera's serial number. Otherwise it goes through the local
     * FenrofenDeviceController. On either path, the cached mDeviceParams copy changes only after the
     * caller has been told the write succeeded.
     */



    public void  setMirror(final int mirror, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager instance = UserRequestManager.getInstance();
            String snNum = cameraInfo.getSnNum();
            IStringResultCallback resultCallback = new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.setMirrorEnable(mirror);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    callback.onFailed(code, message);
                }
            };
            CommonParams params = new CommonParams(2);
            BaseJSONObject object = new BaseJSONObject();
            // The mirror value is sent under key 102.
            object.put("102", mirror);
            params.addParam("", object.toString());
            StringBuilder builder = SdkHelper.logAndRestart(object, new StringBuilder("--->setRotateEnable: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, builder);
            request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), instance.getUserInfo().getUserToken()))
                    .params(params.getParams()).tag(this)
                    .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleSetRotateEnableResult(resultCallback, responseData, requestCode)));
        } else {
            if (null == controller) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setMirror(mirror, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setMirrorEnable(mirror);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String error) {
                    callback.onFailed(errorCode, error);
                }
            });
        }
    }


    public void setMotionDetection(final int enable, final int sense, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager instance = UserRequestManager.getInstance();
            String snNum = cameraInfo.getSnNum();
            IStringResultCallback resultCallback = new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.setMotionDetEnable(enable);
                        mDeviceParams.setMotionDetSensitivity(sense);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    callback.onFailed(code, message);
                }
            };
            CommonParams params = new CommonParams(2);
            BaseJSONObject object = new BaseJSONObject();
            // Enable and sensitivity travel in one body under keys 106 and 107, so they are set
            // together.
            object.put("106", enable);
            object.put("107", sense);
            params.addParam("", object.toString());
            StringBuilder builder = SdkHelper.logAndRestart(object, new StringBuilder("--->setMotionDetection: "), "tag").append(FenrofenSmartSdk.apiServer);
            HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, builder);
            request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), instance.getUserInfo().getUserToken()))
                    .params(params.getParams()).tag(this)
                    .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleSetMotionDetectionResult(resultCallback, responseData, requestCode)));
        } else {
            if (null == controller) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setMotionDetection(enable, sense, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setMotionDetEnable(enable);
                        mDeviceParams.setMotionDetSensitivity(sense);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String error) {
                    callback.onFailed(errorCode, error);
                }
            });
        }
    }


    public void setMusicPlayMode(final String mode, final IControlMusicCallback mIControlMusicCallback) {
        if (isIothub()) {
            // On the hub route mode must be a decimal integer string, since Integer.valueOf throws
            // NumberFormatException otherwise. The controller receives the string. The cache is
            // not touched.
            UserRequestManager.getInstance().setMusicPlayMode(cameraInfo.getSnNum(), Integer.valueOf(mode), this, new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    mIControlMusicCallback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    mIControlMusicCallback.onFailed(code, message);
                }
            });
        } else {
            if (null == controller) {
                mIControlMusicCallback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setMusicPlayMode(mode, mIControlMusicCallback);
        }
    }


    public void setMusicVolume(final int volume, final ISetDeviceParamsCallback mControlMusicCallback) {
        if (isIothub()) {
            // Neither route patches the cache, unlike setSpeakVolume.
            UserRequestManager.getInstance().setMusicVolume(cameraInfo.getSnNum(), volume, this, new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    mControlMusicCallback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    mControlMusicCallback.onFailed(code, message);
                }
            });
        } else {
            if (null == controller) {
                mControlMusicCallback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setMusicVolume(volume, mControlMusicCallback);
        }
    }


    public void setOnvif(final int enable, final String pwd, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager instance = UserRequestManager.getInstance();
            String snNum = cameraInfo.getSnNum();
            IStringResultCallback resultCallback = new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.setOnvifEnable(enable);
                        mDeviceParams.setOnvifPwd(pwd);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    callback.onFailed(code, message);
                }
            };
            CommonParams params = new CommonParams(2);
            BaseJSONObject object = new BaseJSONObject();
            // Enable and password go under keys 121 and 122. The password is encoded with
            // BaseUtils.getEncodedString for the request, while the cache keeps the plain value.
            object.put("121", enable);
            object.put("122", BaseUtils.getEncodedString(pwd));
            params.addParam("", object.toString());
            StringBuilder builder = SdkHelper.logAndRestart(object, new StringBuilder("--->setOnvif: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, builder);
            request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), instance.getUserInfo().getUserToken()))
                    .params(params.getParams()).tag(this)
                    .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleSetOnvifResult(resultCallback, responseData, requestCode)));
        } else {
            if (null == controller) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setOnvif(enable, pwd, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setOnvifEnable(enable);
                        mDeviceParams.setOnvifPwd(pwd);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String error) {
                    callback.onFailed(errorCode, error);
                }
            });
        }
    }


    public void setPirDetection(final int enable, final int sense, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            // The hub route uses the manager's setPirDetection with enable and sensitivity
            // together.
            UserRequestManager.getInstance().setPirDetection(cameraInfo.getSnNum(), enable, sense, this, new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.setPirDetEnable(enable);
                        mDeviceParams.setPirDetSensitivity(sense);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    callback.onFailed(code, message);
                }
            });
        } else {
            if (null == controller) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setPirDetection(enable, sense, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setPirDetEnable(enable);
                        mDeviceParams.setPirDetSensitivity(sense);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String error) {
                    callback.onFailed(errorCode, error);
                }
            });
        }
    }


    public void setPlaybackRecordVideo(final int enable, final int duration, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager instance = UserRequestManager.getInstance();
            String snNum = cameraInfo.getSnNum();
            IStringResultCallback resultCallback = new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.setSdRecordType(enable);
                        mDeviceParams.setSdRecordDuration(duration);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    callback.onFailed(code, message);
                }
            };
            CommonParams params = new CommonParams(2);
            BaseJSONObject object = new BaseJSONObject();
            // Key 104 gets enable, and key 105 gets the duration converted by
            // sdRecordDurationToIot. The cache stores the unconverted duration.
            object.put("104", enable);
            object.put("105", JsonUtil.sdRecordDurationToIot(duration));
            params.addParam("", object.toString());
            StringBuilder builder = SdkHelper.logAndRestart(object, new StringBuilder("--->setPlaybackRecordVideo: "), "tag").append(FenrofenSmartSdk.apiServer);
            HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, builder);
            request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), instance.getUserInfo().getUserToken()))
                    .params(params.getParams()).tag(this)
                    .execute(new StringRequestCallback((reply, replyCode) -> UserRequestManager.handleSetPlaybackRecordVideoResult(resultCallback, reply, replyCode)));
        } else {
            if (null == controller) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setPlaybackRecordVideo(enable, duration, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setSdRecordType(enable);
                        mDeviceParams.setSdRecordDuration(duration);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String error) {
                    callback.onFailed(errorCode, error);
                }
            });
        }
    }


    public void setPushSound(int soundFlag, final IStringResultCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        CommonParams params = new CommonParams();
        // The flag is sent as text. An instance handler on the manager reads the reply.
        params.addParam("soundFlag", String.valueOf(soundFlag));
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/updateSoundFlag.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/updateSoundFlag.action")).params(params.getParams()).tag(this)
                .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.getInstance().handleSoundFlagResult(callback, responseData, requestCode)));
    }


    public void setRecordSwitch(final String sn, final boolean on, final IStringResultCallback callback) {
        // true becomes 1 and false becomes 0 under key 140. The caller's callback is used
        // directly, so the cache is not patched.
        UserRequestManager.getInstance().setIotParam(sn, "140", on ? 1 : 0, this, callback);
    }


    public void setSdRecordType(final String sn, final int flag, Object tag, final IStringResultCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        CommonParams params = new CommonParams(2);
        BaseJSONObject object = new BaseJSONObject();
        // Writes key 104, the same key setPlaybackRecordVideo uses for enable, but for an explicit
        // serial and tag and without patching the cache.
        object.put("104", flag);
        params.addParam("", object.toString());
        StringBuilder builder = SdkHelper.logAndRestart(object, new StringBuilder("--->setSdRecordType: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), instance.getUserInfo().getUserToken()))
                .params(params.getParams()).tag(tag)
                .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleSetSdRecordTypeResult(callback, responseData, requestCode)));
    }


    public void setSleepMode(String sn, int status, final Object tag, final IStringResultCallback callback) {
        // The serial, status and tag go straight to the manager.
        UserRequestManager.getInstance().setSleepMode(sn, status, tag, callback);
    }


    public void setSleepModeTimes(final String sleepTimes, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager instance = UserRequestManager.getInstance();
            String snNum = cameraInfo.getSnNum();
            IStringResultCallback resultCallback = new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.setSleepTimeList(sleepTimes);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    callback.onFailed(code, message);
                }
            };
            CommonParams params = new CommonParams(2);
            BaseJSONObject object = new BaseJSONObject();
            // The sleep schedule text is sent under key 119.
            object.put("119", sleepTimes);
            params.addParam("", object.toString());
            StringBuilder builder = SdkHelper.logAndRestart(object, new StringBuilder("--->setSleepTimeList: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, builder);
            request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), instance.getUserInfo().getUserToken()))
                    .params(params.getParams()).tag(this)
                    .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleSetSleepTimeListResult(resultCallback, responseData, requestCode)));
        } else {
            if (null == controller) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setSleepModeTimes(sleepTimes, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setSleepTimeList(sleepTimes);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String error) {
                    callback.onFailed(errorCode, error);
                }
            });
        }
    }


    public void setSnoozeInterval(String sn, final int interval, final IStringResultCallback callback) {
        // The interval goes under key 136 for the given serial, and the cache is patched on
        // success.
        UserRequestManager.getInstance().setIotParam(sn, "136", interval, this, new IStringResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (mDeviceParams != null) {
                    mDeviceParams.setSnoozeInterval(interval);
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }


    public void setSoundDetection(final int enable, final int sense, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager instance = UserRequestManager.getInstance();
            String snNum = cameraInfo.getSnNum();
            IStringResultCallback resultCallback = new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.setSoundDetEnable(enable);
                        mDeviceParams.setSoundDetSensitivity(sense);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    callback.onFailed(code, message);
                }
            };
            CommonParams params = new CommonParams(2);
            BaseJSONObject object = new BaseJSONObject();
            // Enable and sensitivity go under keys 109 and 110 in one body.
            object.put("109", enable);
            object.put("110", sense);
            params.addParam("", object.toString());
            StringBuilder builder = SdkHelper.logAndRestart(object, new StringBuilder("--->setSoundDetection: "), "tag").append(FenrofenSmartSdk.apiServer);
            HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, builder);
            request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), instance.getUserInfo().getUserToken()))
                    .params(params.getParams()).tag(this)
                    .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.onSetSoundDetectionResult(resultCallback, responseData, requestCode)));
        } else {
            if (null == controller) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setSoundDetection(enable, sense, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setSoundDetEnable(enable);
                        mDeviceParams.setSoundDetSensitivity(sense);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String error) {
                    callback.onFailed(errorCode, error);
                }
            });
        }
    }


    public void setSpeakVolume(final int volume, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            // The hub route uses the manager's setSpeakVolume. The volume is patched into the
            // cache on either route.
            UserRequestManager.getInstance().setSpeakVolume(cameraInfo.getSnNum(), volume, this, new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.setSpeakVolume(volume);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    callback.onFailed(code, message);
                }
            });
        } else {
            if (null == controller) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setSpeakVolume(volume, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setSpeakVolume(volume);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String error) {
                    callback.onFailed(errorCode, error);
                }
            });
        }
    }


    public void setVideoEncoding(final int enable, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            UserRequestManager instance = UserRequestManager.getInstance();
            String snNum = cameraInfo.getSnNum();
            IStringResultCallback resultCallback = new IStringResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mDeviceParams != null) {
                        mDeviceParams.setH265Enable(enable);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    callback.onFailed(code, message);
                }
            };
            CommonParams params = new CommonParams(2);
            BaseJSONObject object = new BaseJSONObject();
            // The value goes under key 124, and the cache's H265 field is patched on success.
            object.put("124", enable);
            params.addParam("", object.toString());
            StringBuilder builder = SdkHelper.logAndRestart(object, new StringBuilder("--->setH265Enable: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, builder);
            request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), instance.getUserInfo().getUserToken()))
                    .params(params.getParams()).tag(this)
                    .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.onSetH265EnableResult(resultCallback, responseData, requestCode)));
        } else {
            if (null == controller) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setVideoEncoding(enable, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                    if (mDeviceParams != null) {
                        mDeviceParams.setH265Enable(enable);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailed(int errorCode, String error) {
                    callback.onFailed(errorCode, error);
                }
            });
        }
    }


public void setWirelessChimeEnable(String sn, int state, Object tag, IStringResultCallback callback)
{
  // Takes an explicit serial and tag, and never patches the cache. The int overload near the end
  // does.
  UserRequestManager.getInstance().setWirelessChimeEnable(sn, state, tag, callback);
}

public void setWirelessChimeSong(String songId, ISetDeviceParamsCallback callback)
{
  if (isIothub()) {
    // The hub route sends songId with the current serial and patches the selected song on success.
    UserRequestManager.getInstance().setWirelessChimeSelectSong(this.cameraInfo.getSnNum(), songId, new IStringResultCallback()
    {
      public void onSuccess(String object)
      {
        if (FenrofenUser.this.mDeviceParams != null) {
          FenrofenUser.this.mDeviceParams.setWirelessChimeSelectSong(songId);
        }
        callback.onSuccess();
      }

      public void onError(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    }
    , this);
  }
  else if (this.controller == null) {
    callback.onFailed(101, "FenrofenDeviceController is null");
  }
  else
    this.controller.setWirelessChimeSelectSong(songId, new ISetDeviceParamsCallback()
    {
      public void onSuccess()
      {
        if (FenrofenUser.this.mDeviceParams != null) {
          FenrofenUser.this.mDeviceParams.setWirelessChimeSelectSong(songId);
        }
        callback.onSuccess();
      }

      public void onFailed(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
}

public void setWirelessChimeVolume(int volume, ISetDeviceParamsCallback callback)
{
  if (isIothub()) {
    // The hub route sends the volume for the current serial and patches the cache on success.
    UserRequestManager.getInstance().setWirelessChimeVolume(this.cameraInfo.getSnNum(), volume, this, new IStringResultCallback()
    {
      public void onSuccess(String object)
      {
        if (FenrofenUser.this.mDeviceParams != null) {
          FenrofenUser.this.mDeviceParams.setWirelessChimeVolume(volume);
        }
        callback.onSuccess();
      }

      public void onError(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
  }
  else if (this.controller == null) {
    callback.onFailed(101, "FenrofenDeviceController is null");
  }
  else
    this.controller.setWirelessChimeVolume(volume, new ISetDeviceParamsCallback()
    {
      public void onSuccess()
      {
        if (FenrofenUser.this.mDeviceParams != null) {
          FenrofenUser.this.mDeviceParams.setWirelessChimeVolume(volume);
        }
        callback.onSuccess();
      }

      public void onFailed(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
}

public void shareDevice(String shareTo, String devId, IResultCallback callback)
{
  // shareTo is lower-cased before sending.
  UserRequestManager.getInstance().shareDevice(this, shareTo.toLowerCase(), devId, callback);
}

public void startDeviceUpgrade(String url, String md5, IDeviceUpgradeCallback callback)
{
  if (isIothub()) {
    // The hub route sends url and a version name built from md5: "9f" becomes "9f-upgrade.bin".
    // onProgress is never called on this route.
    BaseJSONObject json = new BaseJSONObject();
    json.put("url", url);
    json.put("version", md5 + "-upgrade.bin");
    UserRequestManager.getInstance().setDeviceStringValue(this.cameraInfo.getSnNum(), json.toString(), this, new IStringResultCallback()
    {
      public void onSuccess(String object)
      {
        callback.onSuccess();
      }

      public void onError(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
  }
  else if (this.controller == null) {
    callback.onFailed(101, "FenrofenDeviceController is null");
  }
  else
    this.controller.startDeviceUpgrade(url, md5, new IDeviceUpgradeCallback() {
      public void onSuccess() {
        callback.onSuccess();
      }

      public void onProgress(int progress) {
        callback.onProgress(progress);
      }

      public void onFailed(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
      }
    });
}

public void startPTZControl(String ctl)
{
  if (isIothub()) {
    int ps = 0;
    int ts = 0;
    int direction = -1;
    // A switch on a String throws NullPointerException for a null ctl. Any unknown word leaves
    // direction at -1.
    switch (ctl) {
    case "up":
      direction = 0; break;
    case "down":
      direction = 1; break;
    case "left":
      direction = 2; break;
    case "right":
      direction = 3; break;
    default:
      break;
    }

    // Up and down set the tilt speed to 20 and -20. Left and right set the pan speed to -80 and
    // 80. For example, "left" gives ps -80, ts 0, zs 0, and an unknown ctl sends all zeros.
    switch (direction)
    {
    case 0:
      ts = 20;
      break;
    case 1:
      ts = -20;
      break;
    case 2:
      ps = -80;
      break;
    case 3:
      ps = 80;
      break;
    default:
      break;
    }

    UserRequestManager instance = UserRequestManager.getInstance();
    String snNum = this.cameraInfo.getSnNum();
    // Both methods are empty, so a failed move is never reported.
    IStringResultCallback moveCallback = new IStringResultCallback() {
      public void onSuccess(String res) {
      }
      public void onError(int errorCode, String errorMsg) {
      }
    };
    CommonParams params = new CommonParams(2);
    // IoT model property 807 carries the pan / tilt / zoom speeds
    BaseJSONObject json = new BaseJSONObject();
    BaseJSONObject speeds = new BaseJSONObject();
    speeds.put("ps", ps);
    speeds.put("ts", ts);
    speeds.put("zs", 0);
    json.put("807", speeds.toString());
    params.addParam("", json.toString());
    StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
    HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, builder);
    request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), instance.getUserInfo().getUserToken()))
        .params(params.getParams()).tag(this).execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.onStartPtzResult(moveCallback, responseData, requestCode)));
  }
  else {
    if (this.controller == null) {
      // With no controller the call returns silently, unlike most other methods, which report 101.
      return;
    }
    this.controller.startPTZControl(ctl);
  }
}

public void startSDCardFormat(ISDCardFormatCallback callback)
{
  if (isIothub()) {
    // The hub route starts formatting through a server string property for the current serial.
    // Progress comes through getSDCardFormatPercent.
    UserRequestManager.getInstance().setDeviceStringProperty(this.cameraInfo.getSnNum(), this, new IStringResultCallback()
    {
      public void onSuccess(String object)
      {
        // The hub call reports success through onSuccess, the same callback name the controller
        // path uses.
        callback.onSuccess();
      }

      public void onError(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
  }
  else if (this.controller == null) {
    callback.onFailed(101, "FenrofenDeviceController is null");
  }
  else
    this.controller.startSDCardFormat(new ISDCardFormatCallback()
    {
      public void onSuccess()
      {
        callback.onSuccess();
      }

      // The controller's error code is passed through unchanged.
      public void onFailed(int format_error, String errorMsg)
      {
        callback.onFailed(format_error, errorMsg);
      }
    });
}

public void stopPTZControl()
{
  if (isIothub()) {
    UserRequestManager instance = UserRequestManager.getInstance();
    String snNum = this.cameraInfo.getSnNum();
    // Empty callbacks, as in startPTZControl, so a failed stop is never reported.
    IStringResultCallback stopCallback = new IStringResultCallback() {
      public void onSuccess(String res) {
      }

      public void onError(int errorCode, String errorMsg) {
      }
    };
    CommonParams params = new CommonParams(2);
    // IoT model property 808 stops the PTZ movement
    BaseJSONObject json = new BaseJSONObject();
    // json is still empty when it is serialized, so key 808 carries the text {}.
    json.put("808", json.toString());
    params.addParam("", json.toString());
    StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
    HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, builder);
    request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), instance.getUserInfo().getUserToken()))
        .params(params.getParams()).tag(this).execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.onStopPtzResult(stopCallback, responseData, requestCode)));
  }
  else {
    if (this.controller == null) {
      return;
    }
    this.controller.stopPTZControl();
  }
}

public void switchMusic(String musicNmae, int musicId, IControlMusicCallback callback)
{
  if (isIothub()) {
    // The hub route passes musicNmae as the music argument with "play" and echoes it on success.
    // The controller route uses the numeric musicId.
    UserRequestManager.getInstance().sendPlayMusicControl(this.cameraInfo.getSnNum(), musicNmae, "play", this, new IStringResultCallback()
    {
      public void onSuccess(String object)
      {
        callback.onSuccess(musicNmae);
      }

      public void onError(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
  }
  else if (this.controller == null) {
    callback.onFailed(101, "FenrofenDeviceController is null");
  }
  else
    this.controller.switchMusic(musicId, callback);
}

public void unBindDevice(String nvrDevId, List<String> devIdList, final IRemoveBindDeviceCallback callback)
{
  UserRequestManager.getInstance();
  CommonParams params = new CommonParams();
  // device ids are joined with "-"
  String devIds = "";
  // Ids are joined with "-": ["11","12","13"] becomes "11-12-13". A null or empty list sends an
  // empty string.
  if (devIdList != null) {
    boolean first = true;
    for (int index = 0; index < devIdList.size(); index++) {
      if (first) {
        devIds = new StringBuilder().append(devIds).append(devIdList.get(index)).toString();
        first = false;
      } else {
        devIds = new StringBuilder().append(devIds).append("-").append(devIdList.get(index)).toString();
      }
    }
  }
  params.addParam("deviceIDList", devIds);
  params.addParam("nvrID", nvrDevId);
  SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/postUnbindingNVR.action")
      .headers(SdkUtils.getOKHttpHeader("/ppstrongs/postUnbindingNVR.action")).params(params.getParams()).retryCount(1)
      .tag(this).execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleRemoveBindDeviceResponse(callback, responseData, requestCode)));
}

public void unbindChimeSubDevices(String devId, String subIds, IStringResultCallback callback)
{
  UserRequestManager.getInstance();
  CommonParams params = new CommonParams();
  params.addParam("relayDeviceID", devId);
  // The sub-device ids are sent as one string under deviceID.
  params.addParam("deviceID", subIds);
  SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/relay/device/unbinding")
      .headers(SdkUtils.getOKHttpHeader("/pps/relay/device/unbinding")).params(params.getParams()).tag(this)
      .execute(new StringRequestCallback((reply, replyCode) -> UserRequestManager.deliverStringResult(callback, reply, replyCode)));
}

public void unbindDevice(int devId, List<String> subIds, IResultCallback callback)
{
  UserRequestManager.getInstance();
  CommonParams params = new CommonParams();
  // device ids are joined with "-"
  String devIds = "";
  // Same joining as unBindDevice. The extra size check changes nothing, since an empty list also
  // leaves devIds empty.
  if (subIds != null && subIds.size() > 0) {
    boolean first = true;
    for (int index = 0; index < subIds.size(); index++) {
      if (first) {
        devIds = new StringBuilder().append(devIds).append(subIds.get(index)).toString();
        first = false;
      } else {
        devIds = new StringBuilder().append(devIds).append("-").append(subIds.get(index)).toString();
      }
    }
  }
  params.addParam("deviceIDList", devIds);
  // The int NVR id is sent as text, and the generic result handler is used instead of the typed
  // one.
  params.addParam("nvrID", String.valueOf(devId));
  SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/postUnbindingNVR.action")
      .headers(SdkUtils.getOKHttpHeader("/ppstrongs/postUnbindingNVR.action")).params(params.getParams()).retryCount(1)
      .tag(this).execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.handleResult(callback, responseData, requestCode)));
}

public void unbindWirelessChime(ISetDeviceParamsCallback callback)
{
  if (isIothub()) {
    // No cache field is involved. Only success or failure is reported.
    UserRequestManager.getInstance().unbindWirelessChime(this.cameraInfo.getSnNum(), this, new IStringResultCallback()
    {
      public void onSuccess(String object)
      {
        callback.onSuccess();
      }

      public void onError(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
  }
  else if (this.controller == null) {
    callback.onFailed(101, "FenrofenDeviceController is null");
  }
  else
    this.controller.unbindWirelessChime(new ISetDeviceParamsCallback()
    {
      public void onSuccess()
      {
        callback.onSuccess();
      }

      public void onFailed(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
}

public void unlockBattery(ISetDeviceParamsCallback callback)
{
  if (isIothub()) {
    // The hub route sends only the serial. Either route reports just success or failure.
    UserRequestManager.getInstance().unlockBattery(this.cameraInfo.getSnNum(), this, new IStringResultCallback()
    {
      public void onSuccess(String object)
      {
        callback.onSuccess();
      }

      public void onError(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
  }
  else if (this.controller == null) {
    callback.onFailed(101, "FenrofenDeviceController is null");
  }
  else
    this.controller.unlockBattery(new ISetDeviceParamsCallback()
    {
      public void onSuccess()
      {
        callback.onSuccess();
      }

      public void onFailed(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
}

public void updateVoiceMessageStatus(String msgId, IResultCallback callback)
{
  // Maps to the manager's updateMsgStatus for one message id.
  UserRequestManager.getInstance().updateMsgStatus(msgId, callback, this);
}

public void upgradeFirmware(String sn, String url, Object tag, IStringResultCallback callback)
{
  // The URL is sent as the string value for the given serial, tagged with the caller's object.
  UserRequestManager.getInstance().setDeviceStringValue(sn, url, tag, callback);
}

public void uploadAudioWord(String devId, String word, List<File> filePaths, IUploadAudioCallback callback)
{
  // The device id, word and files go to the manager unchanged.
  UserRequestManager.getInstance().uploadAudioWord(devId, word, filePaths, callback, this);
}

public void uploadFeedback(String deviceID, String phone, String email, String content, String screenshot, String dvrdown, List<File> fileList, IStringResultCallback callback)
{
  UserRequestManager.getInstance();
  CommonParams params = new CommonParams();
  params.addParam("type", email);
  params.addParam("sn", deviceID);
  params.addParam("content", content);
  params.addParam("contactInfo", phone);
  params.addParam("lightStatus", screenshot);
  params.addParam("mark", dvrdown);
  // The files are attached as a multipart list under "files".
  SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/feedBack.action")
      .headers(SdkUtils.getOKHttpHeader("/ppstrongs/feedBack.action")).addFileParams("files", fileList).params(params.getParams())
      .tag(this).execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.deliverStringResult(callback, responseData, requestCode)));
}

public void uploadStat(String pid, List<File> fileList, IStringResultCallback callback)
{
  // Note the order: the facade comes before the callback.
  UserRequestManager.getInstance().uploadStat(pid, fileList, this, callback);
}

public void uploadUserAvatar(List<File> file, IAvatarCallback callback)
{
  UserRequestManager instance = UserRequestManager.getInstance();
  // The avatar files are attached under "image", and an instance handler reads the reply.
  HttpManager.newPostRequest(FenrofenSmartSdk.apiServer + "/ppstrongs/updateImgUrl.action").tag(this)
      .headers(SdkUtils.getOKHttpHeader("/ppstrongs/updateImgUrl.action")).addFileParams("image", file)
      .params(new CommonParams().getParams()).execute(new StringRequestCallback((responseData, requestCode) -> instance.handleAvatarResult(callback, responseData, requestCode)));
}

public void uploadVoiceMail(String file, String devId, List<File> url, IUploadVoiceMailCallback callback)
{
  // All three values pass through with the facade last.
  UserRequestManager.getInstance().uploadVoiceMail(file, devId, url, callback, this);
}

public void createPayPalOrder(String devId, String country, String currencyCode, String price, String successUrl, String returnUrl, String orderId, IPayCallback callback)
{
  // Uses the same postPayOrder as the other payment calls, with "2" in the seventh slot and
  // orderId after it.
  UserRequestManager.getInstance().postPayOrder(devId, country, currencyCode, price, successUrl, returnUrl, "2", orderId, callback, this);
}

public void createQRCode(String devId, String sn, String password, ICreateQRCodeCallback callback, boolean isWifiDevice)
{
  UserRequestManager.getInstance();
  // No network call: the text is encoded at once into a 284 by 284 code and returned through
  // onSuccess. An empty devId gives g:"G",t:"<password>". Otherwise s, p and t are filled, and
  // b:"1" is added when isWifiDevice holds.
  callback.onSuccess(QRCodeEncoder.encode(TextUtils.isEmpty(devId) ? String.format("g:\"G\",t:\"%s\"", password)
      : String.format(isWifiDevice ? "s:\"%s\",p:\"%s\",t:\"%s\",b:\"%s\"" : "s:\"%s\",p:\"%s\",t:\"%s\"", devId, sn, password,
      Integer.valueOf(1)), 284, 284, null));
}

public boolean isIothub(CameraInfo cameraInfo)
  {
    // The default is true, so a null camera counts as a hub device.
    boolean isIohub = true;
    if (cameraInfo != null) {
      // Computed before the type check, so the camera's version and power fields are read for
      // every non-null camera.
      boolean isLowPower = isLowPowerDevice(cameraInfo);
      // Type 6 is always a hub device, whatever the protocol.
      if (cameraInfo.getDevTypeID() == 6) return true;
      // Below protocol 4 the method falls through to false.
      if (cameraInfo.getProtocolVersion() >= 4)
      {
        if (cameraInfo.getVer() < 15) {
          // Protocol 4 or later with a version below 15 is a hub device only if it is not low
          // power. For example, version 10 with pwm 0 gives true.
          return !isLowPower;
        }
        int spp = cameraInfo.getSpp();
        // From version 15 on, spp -1 or any value with bit 1 set gives true: spp 3 gives true, and
        // spp 1 falls through to false.
        if ((spp == -1) || (2 == (spp & 0x2))) return isIohub;
      }
      isIohub = false;
    }
    return isIohub;
  }

public void setMechanicalChimeEnable(int state, ISetDeviceParamsCallback callback)
{
  if (isIothub()) {
    // The hub route sends the state for the current serial and patches the cache on success.
    UserRequestManager.getInstance().setMechanicalChimeEnable(this.cameraInfo.getSnNum(), state, this, new IStringResultCallback()
    {
      public void onSuccess(String object)
      {
        if (FenrofenUser.this.mDeviceParams != null) {
          FenrofenUser.this.mDeviceParams.setMechanicalChimeEnable(state);
        }
        callback.onSuccess();
      }

      public void onError(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
  }
  else if (this.controller == null) {
    callback.onFailed(101, "FenrofenDeviceController is null");
  }
  else
    this.controller.setMechanicalChimeEnable(state, new ISetDeviceParamsCallback()
    {
      public void onSuccess()
      {
        if (FenrofenUser.this.mDeviceParams != null) {
          FenrofenUser.this.mDeviceParams.setMechanicalChimeEnable(state);
        }
        callback.onSuccess();
      }

      public void onFailed(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
}

public void setSleepMode(int sleepMode, ISetDeviceParamsCallback callback)
{
  if (isIothub()) {
    // This overload patches the cache. The serial-and-tag overload does not.
    UserRequestManager.getInstance().setSleepMode(this.cameraInfo.getSnNum(), sleepMode, this, new IStringResultCallback()
    {
      public void onSuccess(String object)
      {
        if (FenrofenUser.this.mDeviceParams != null) {
          FenrofenUser.this.mDeviceParams.setSleepMode(sleepMode);
        }
        callback.onSuccess();
      }

      public void onError(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
  }
  else if (this.controller == null) {
    callback.onFailed(101, "FenrofenDeviceController is null");
  }
  else
    this.controller.setSleepMode(sleepMode, new ISetDeviceParamsCallback()
    {
      public void onSuccess()
      {
        if (FenrofenUser.this.mDeviceParams != null) {
          FenrofenUser.this.mDeviceParams.setSleepMode(sleepMode);
        }
        callback.onSuccess();
      }

      public void onFailed(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
}

public void setWirelessChimeEnable(int state, ISetDeviceParamsCallback callback)
{
  if (isIothub()) {
    // This overload uses the current camera and patches the cache on success.
    UserRequestManager.getInstance().setWirelessChimeEnable(this.cameraInfo.getSnNum(), state, this, new IStringResultCallback()
    {
      public void onSuccess(String object)
      {
        if (FenrofenUser.this.mDeviceParams != null) {
          FenrofenUser.this.mDeviceParams.setWirelessChimeEnable(state);
        }
        callback.onSuccess();
      }

      public void onError(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
  }
  else if (this.controller == null) {
    callback.onFailed(101, "FenrofenDeviceController is null");
  }
  else
    this.controller.setWirelessChimeEnable(state, new ISetDeviceParamsCallback()
    {
      public void onSuccess()
      {
        if (FenrofenUser.this.mDeviceParams != null) {
          FenrofenUser.this.mDeviceParams.setWirelessChimeEnable(state);
        }
        callback.onSuccess();
      }

      public void onFailed(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
}

public void getToken(IGetTokenCallback callback, int type)
  {
    // Only type 9 uses the relay endpoint, which sends an extra "type" of "1". Every other type
    // falls back to getToken(callback).
    if (type == 9) {
      UserRequestManager instance = UserRequestManager.getInstance();
      TimeZone zone = TimeZone.getDefault();
      int rawOffset = zone.getRawOffset();
      String region = zone.getID();
      // A negative zone keeps its sign in the hour part: a -3:30 zone (-12600 seconds) gives
      // "UTC-3:30", because the minutes are taken from the absolute remainder.
      int offsetSeconds = rawOffset / 1000;
      // offset written as "UTC<hours>:<minutes>"
      String timezone = String.format(Locale.CHINA, "UTC%d:%d", Integer.valueOf(offsetSeconds / 3600),
          Integer.valueOf(Math.abs(offsetSeconds % 3600) / 60));
      CommonParams params = new CommonParams(2);
      params.addParam("region", region);
      params.addParam("timezone", timezone);
      params.addParam("type", String.valueOf(1));
      params.addParam("userID", String.valueOf(instance.getUserInfo().getUserID()));
      // Retries and headers match the single-argument getToken. Only the path and the added type
      // differ.
      SdkHelper.plusAssignUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/app/token-relay/get")
          .headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(),
          instance.getUserInfo().getUserToken())).retryCount(6).params(params.getParams()).tag(this)
          .execute(new StringRequestCallback((responseData, requestCode) -> UserRequestManager.relayGetTokenResult(instance, callback, responseData, requestCode)));
    }
    else
      getToken(callback);
  }

  public void getToken(IGetTokenCallback callback, boolean isRefresh)
  {
    // Delegates to the single-argument getToken.
    getToken(callback);
  }
}
