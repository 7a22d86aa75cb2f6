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

/**
 * 用户信息及方法类
 */
public class FenrofenUser {

    /**
     * This is the camera that isIothub() and bindWirelessChime() act on. Its serial number is read
     * on the iothub path.
     */
    private CameraInfo cameraInfo;

    private FenrofenDeviceController controller;

    private FenrofenDevice fenrofenDevice;

    private DeviceParams mDeviceParams;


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
     * @param iGetTokenCallback
     */
    private void getTokenOld(int type, IGetTokenCallback iGetTokenCallback) {

        UserRequestManager.getInstance().getTokenOld(type, iGetTokenCallback, this);
    }

    /**
     * 添加设备
     *
     * @param info
     * @param deviceType 设备类型
     * @param iAddDeviceCallback
     **/
    public void addDevice(CameraInfo info, int deviceType, IAddDeviceCallback iAddDeviceCallback) {
        UserRequestManager.getInstance().addDevice(info, deviceType, iAddDeviceCallback, this);
    }

    /**
     * This checks the field cameraInfo, not a camera passed in by the caller, so its result
     * changes when that field is replaced.
     */
    private boolean isIothub() {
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
        // Forwards to the five-argument overload with the last flag set to false.
        createQRCode(snNum, deviceUuid, tp, callback, false);
    }

    public void addMqttLogCallback(IMqttLogCallback callback) {
        // Log output from the shared MqttManager goes to this callback.
        MqttManager.getInstance().setLogCallback(callback);
    }

    /**
     * 根据登录类型连接MQTT服务器
     */
    public void connectMqttServer(Application application) {
        // The login type decides which broker details are used. Only values 0, 1 and 2 are
        // handled; any other value returns without connecting.
        int loginType = FenrofenSdk.getInstance().getLoginType();
        switch (loginType) {
            case 0:
                // A missing user profile ends the method before any connection is tried.
                if (getUserInfo() == null) return;
                // A user ID of 0 is treated as not logged in, so no connection is made.
                if (getUserInfo().getUserID() != 0) {
                    // Connects only when there is no client or the client has dropped. This stops
                    // a second session being opened over a live one.
                    if (MqttManager.getInstance().getClient() == null || !MqttManager.getInstance().getClient().isConnected()) {
                        // Type 0 passes null broker info, so connectLegacy is left to pick the
                        // host.
                        MqttManager.getInstance().connectLegacy(getUserInfo(), null, application);
                    }
                }
                break;
            case 1:
                MqttInfo mqttInfo = FenrofenUser.getInstance().getMqttInfo();
                // Type 1 needs both the stored MqttInfo and the user profile.
                if (mqttInfo == null || getUserInfo() == null) return;
                // An empty hostname means no broker has been assigned, so the connection is
                // skipped.
                if (getUserInfo().getUserID() != 0 && !mqttInfo.getHostname().equals("")) {
                    if (MqttManager.getInstance().getClient() == null || !MqttManager.getInstance().getClient().isConnected()) {
                        MqttManager.getInstance().connectLegacy(getUserInfo(), mqttInfo, application);
                    }
                }
                break;
            case 2: {
                // Type 2 uses the IoT broker details and the newer connect() call instead of
                // connectLegacy.
                MqttIotInfo mqttInfo2 = getMqttIotInfo();
                if (mqttInfo2 == null || getUserInfo() == null) return;
                // This branch checks isMqttConnected() rather than the client object used by types
                // 0 and 1.
                if (getUserInfo().getUserID() != 0 && !mqttInfo2.getHost().equals("") && !this.isMqttConnected()) {
                    MqttManager.getInstance().connect(getUserInfo(), mqttInfo2, application);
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

        UserRequestManager.getInstance().dealShareMessage(this, messageId, flag, callback);
    }

    /**
     * 好友申请同意
     * @param userId
     * @param friendId
     * @param iDealSystemCallback
     */
    @Deprecated
    public void agreeFriend(long userId, long friendId, IDealSystemCallback iDealSystemCallback) {

        // Always sends true, which marks the request as accepted.
        UserRequestManager.getInstance().agreeFriend(userId, friendId, true, iDealSystemCallback, this);
    }

    /**
     * 共享设备同意
     * @param userId
     * @param friendId
     * @param devId
     * @param iDealSystemCallback
     */
    @Deprecated
    public void agreeShareDevice(long userId, long friendId, long devId, IDealSystemCallback iDealSystemCallback) {

        UserRequestManager.getInstance().agreeShareDevice(userId, friendId, devId, iDealSystemCallback, this);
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


        UserRequestManager.getInstance().addShareUserForDev(shareType, userID, deviceUUID, deviceID, callback, this);
    }

    /**
     * 取消设备分享
     * @param friendId
     * @param deviceId
     * @param callback
     */
    public void cancelShareDevice(String friendId, String deviceId, IResultCallback callback) {

        // The friend ID is lowercased before it is sent, so IDs that differ only in case match. It
        // must not be null, since toLowerCase would throw.
        UserRequestManager.getInstance().cancelShare(this, friendId.toLowerCase(), deviceId, callback);
    }

    /**
     * 取消申请记录
     * @param sharedUserId
     * @param deviceId
     * @param callback
     */
    public void deleteHistoryShare(String sharedUserId, String deviceId, IResultCallback callback) {

        // The user ID is lowercased the same way as in cancelShareDevice and must not be null.
        UserRequestManager.getInstance().deleteHistoricalContact(this, sharedUserId.toLowerCase(), deviceId, callback);
    }

    /**
     * 添加好友
     * @param accountNumFriend 好友AccountNum
     */
    @Deprecated
    public void addFriend(final String accountNumFriend, IResultCallback iResultCallback) {

        // The account number is lowercased and must not be null.
        UserRequestManager.getInstance().addFriend(accountNumFriend.toLowerCase(), iResultCallback, this);
    }

    /**
     * 删除好友
     */
    @Deprecated
    public void deleteFriend(String friendIds, IResultCallback iResultCallback) {

        UserRequestManager.getInstance().deleteFriend(friendIds, iResultCallback, this);
    }

    /**
     * 移除设备
     * @param type 1:NVR, 其他:普通设备
     */
    public void deleteDevice(String deviceIds, int type, IResultCallback iResultCallback) {

        // A type of 1 removes NVRs; any other value removes ordinary devices.
        UserRequestManager.getInstance().deleteDevice(deviceIds, type, iResultCallback, this);
    }

    /**
     * 删除设备的报警消息
     * @param list 设备id列表
     * @param iResultCallback
     */
    public void deleteDevicesAlarmMessage(List<Long> list, IResultCallback iResultCallback) {

        UserRequestManager.getInstance().deleteDevicesAlarmMessage(list, iResultCallback, this);
    }

    /**
     * 获取设备状态
     * @param cameraList 设备列表
     * @param beginCount
     * @param iDeviceStatusCallback
     */
    public void checkDeviceStatus(List<CameraInfo> cameraList, final int beginCount, IDeviceStatusCallback iDeviceStatusCallback) {

        UserRequestManager.getInstance().checkDeviceStatus(cameraList, beginCount, iDeviceStatusCallback, this);
    }

    /**
     * 获取NVR状态
     * @param checkList
     * @param iNVRStatusCallback
     */
    public void checkNvrStatus(List<NVRInfo> checkList, INVRStatusCallback iNVRStatusCallback) {

        UserRequestManager.getInstance().checkNvrStatus(checkList, iNVRStatusCallback, this);
    }

    /**
     * 检查APP的版本
     * @param language
     * @param iCheckAppVersionCallback
     */
    public void checkAppVersion(final String language, ICheckAppVersionCallback iCheckAppVersionCallback) {

        UserRequestManager.getInstance().checkAppVersion(language, iCheckAppVersionCallback, this);
    }

    /**
     * 检查设备固件升级
     * @param devVersion
     * @param licenseID
     * @param tp
     * @param iCheckNewFirmwareForDevCallback
     */
    public void checkNewFirmwareForDev(String devVersion, String licenseID, String tp, ICheckNewFirmwareForDevCallback iCheckNewFirmwareForDevCallback) {

        UserRequestManager.getInstance().checkNewFirmwareForDev(devVersion, licenseID, tp, iCheckNewFirmwareForDevCallback, this);
    }

    /**
     * 检查设备的在线状态  在线、离线
     * @param deviceUUID
     */
    public void checkDeviceOnline(String deviceUUID, ICheckDeviceOnlineCallback iCheckDeviceOnlineCallback) {

        UserRequestManager.getInstance().checkDeviceOnline(deviceUUID, iCheckDeviceOnlineCallback, this);
    }

    /**
     * 停用或者启用设备推送消息
     * @param deviceUUID
     * @param closePush
     * @param iPushStatusCallback
     */
    public void closeDeviceAlarmPush(String deviceUUID, int closePush, IPushStatusCallback iPushStatusCallback) {

        UserRequestManager.getInstance().closeDeviceAlarmPush(deviceUUID, closePush, iPushStatusCallback, this);
    }

    /**
     * 添加NVR设备信息
     * @param cameraInfo
     * @param iAddDeviceCallback
     */
    public void addNvrDevice(NVRInfo cameraInfo, IAddDeviceCallback iAddDeviceCallback) {

        UserRequestManager.getInstance().addNvrDevice(cameraInfo, iAddDeviceCallback, this);
    }

    /**
     * 设备绑定NVR
     * @param nvrID
     * @param deviceID
     * @param iBindDeviceCallback
     */
    public void bindDevice(String nvrID, String deviceID, IBindDeviceCallback iBindDeviceCallback) {

        UserRequestManager.getInstance().bindDevice(nvrID, deviceID, iBindDeviceCallback, this);
    }

    public void createPayPalOrder(String googleId, String productId, String subSkuDetail, String skuDetail, String purchaseId1, String purchaseID2, String packageName, String productId2, IPayCallback callback) {

        UserRequestManager.getInstance().postPayOrder(googleId, productId, subSkuDetail, skuDetail, purchaseId1, purchaseID2, packageName, productId2, callback, this);
    }

    public void check1023(IStringResultCallback callback) {

        UserRequestManager.getInstance().check1023(callback, this);
    }

    public void cancelRequest() {

        // Cancels the requests that were sent with this instance as their tag.
        UserRequestManager.getInstance().cancelRequest(this);
    }

    public void bindGeofenceWifi(String geofenceConfigID, final String wifiMac, final IStringResultCallback callback) {

        UserRequestManager.getInstance().bindGeofenceWifi(geofenceConfigID, wifiMac, callback);
    }

    /**
     * The caller supplies the request tag here, instead of this instance being used.
     */
    public void bindChimeSubDevices(Object tag, IStringResultCallback callback) {

        UserRequestManager.getInstance().bindChimeSubDevices(tag, callback);
    }

    /**
     * 注销
     */
    public void deleteAccount(Object tag, IStringResultCallback callback) {

        // The tag comes from the caller and not from this instance.
        UserRequestManager.getInstance().deleteAccount(tag, callback);
    }

    public void deleteAllVoiceMessages(String deviceId, IResultCallback callback) {

        UserRequestManager.getInstance().deleteAllVisitorMsg(deviceId, callback, this);
    }

    public void deleteAudioWord(String audioWordId, IResultCallback callback) {

        UserRequestManager.getInstance().deleteAudioWord(audioWordId, callback, this);
    }

    public void bindWirelessChime(final ISetDeviceParamsCallback callback) {
        // On iothub cameras the bind goes through a server request keyed by the camera's serial
        // number. Otherwise it goes through the local device controller.
        if (isIothub()) {
            UserRequestManager.getInstance().bindWirelessChime(cameraInfo.getSnNum(), this, new BaseDispatcher(null, 0) {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    try {
                        // The server reply is checked for a code of 0. Any other code is reported
                        // as -1 with an empty message.
                        int code = jsonObject.getInt("code");
                        if (0 == code) {
                            callback.onSuccess();
                        } else {
                            callback.onFailed(-1, "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String content) {
                    // Transport failures and server errors both reach the caller as code 101, with
                    // the raw text passed along.
                    callback.onFailed(101, content);
                }

                @Override
                public void onError(String errorCode) {
                    callback.onFailed(101, errorCode);
                }
            });
        } else {
            // The non-iothub path needs a controller. Without one the caller gets code 101 and
            // nothing is sent.
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.bindWirelessChime(new IBaseResult() {
                @Override
                public void onSuccess(Object param) {
                    callback.onSuccess();
                }

                @Override
                public void onError(String error) {
                    // Controller errors are also passed on as code 101, so the caller sees the
                    // same code on both paths.
                    callback.onFailed(101, error);
                }
            });
        }
    }

}
