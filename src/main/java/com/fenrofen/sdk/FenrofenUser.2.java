package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CameraIotsInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.FenrofenDevice;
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
import com.fenrofen.sdk.callback.IPayCallback;
import com.fenrofen.sdk.callback.IRefreshFlightCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IShareDeviceListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.HttpClient;
import com.fenrofen.sdk.http.HttpParams;
import com.fenrofen.sdk.http.ResponseCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.mqtt.MqttManager;
import com.fenrofen.sdk.utils.CloudPlaybackUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import com.dormelin.ppsplayer.VideoTimeRecord;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class FenrofenUser {

    private CameraInfo cameraInfo;

    private FenrofenDevice fenrofenDevice;
    private FenrofenDeviceController controller;

    private DeviceParams mDeviceParams;

    public String getAppVersionCode() {
        return SdkUtils.getAppVersionCode(FenrofenSdk.getInstance().getContext());
    }

    public String getAppVersionName() {
        return SdkUtils.getAppVersionName(FenrofenSdk.getInstance().getContext());
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public FenrofenDeviceController getController() {
        return controller;
    }
    
    public void getAlipaySign(String orderNumber, String subject, String product_detail, String price, String currency, String signService,IPayCallback pCallback){
        UserRequestManager.getInstance().postPayOrder(orderNumber, subject, product_detail, price, currency, signService, "1", "", pCallback, this);
    }

    public void getCamerasIots(Object version, List<CameraIotsInfo> cameraInfos, IStringResultCallback resultCallback){
        UserRequestManager.getInstance().getCamerasIots(version, cameraInfos, resultCallback);
    }
    
    public void downloadFile(String fUrl, String dirName, String fileName, final IDownloadFileCallback resultCallback) {
        // Tagged with this user so the request can be grouped with the other requests sent by this
        // instance.
        HttpClient.get(fUrl)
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
        // Formatting is sent as a string property write on the device named by the serial number.
        UserRequestManager.getInstance().setDeviceStringProperty(snNum, version, resultCallback);
    }

    public void getDeviceParams(final IGetDeviceParamsCallback resultCallback){
        // IoT hub devices fetch their parameters through the request manager by serial number;
        // other devices go through the local controller, which must exist.
        if (isIothub()) {
            UserRequestManager.getInstance().getDeviceModel(cameraInfo.getSnNum(), this, new IGetDeviceParamsCallback() {
                @Override
                public void onSuccess(DeviceParams mcbDeviceParams) {
                    // A null result is reported as a failure with code 101, so the cached
                    // parameters are only replaced by a non-null value.
                    if (mcbDeviceParams == null) {
                        resultCallback.onFailed(101, "Parse json error");
                    } else {
                        // Cached for getCachedDeviceParams; it is set only after a successful
                        // fetch, so that method returns null until one succeeds.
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
            // The controller is never assigned in this class, so this branch reports code 101
            // unless it is set elsewhere.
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
        // Returns the last parameters stored by getDeviceParams or getFlightLightStatus, or null
        // if none has succeeded yet.
        return mDeviceParams;
    }

    public void getDeviceShadow(String snNum, String property, IStringResultCallback callback) {
        UserRequestManager.getInstance().getDeviceShadow(snNum, property, callback, this);
    }

    public void getDeviceUpgradePercent(final IDeviceUpgradePercentCallback callback) {
        // On IoT hub devices nothing is requested here; the callback is registered on the shared
        // MQTT handler and receives progress as it is pushed. Registering replaces any callback
        // set by another caller.
        if (isIothub()) {
            // IoT设备的升级进度通过MQTT推送，只在回调变化时重新注册
            if (FenrofenSdk.getInstance().getMqttMessageHandler().getDeviceUpgradePercentCallback() != callback) {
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
        // Without an MQTT connection the method returns silently and the callback is never
        // invoked, on either branch.
        if (!isMqttConnected()) {
            return;
        }
        if (isIothub()) {
            // The callback is registered before the refresh request so the pushed light status can
            // reach it; the refresh's own success result is ignored and only its errors are
            // forwarded.
            FenrofenSdk.getInstance().getMqttMessageHandler().setRefreshFlightCallback(resultCallback);
            ArrayList<String> list = new ArrayList<>();
            // Property "1010" is the one requested for refresh.
            list.add("1010");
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
            controller.getDeviceParams(new IGetDeviceParamsCallback() {
                @Override
                public void onSuccess(DeviceParams mcbDeviceParams) {
                    if (mcbDeviceParams == null) {
                        resultCallback.onFailed(101, "Parse json error");
                    } else {
                        mDeviceParams = mcbDeviceParams;
                        // Only the light status from flightParams is passed on, while the full
                        // parameters are still cached.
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
        HttpParams params = new HttpParams();
        params.put("sn", deviceID);
        RequestHelper.get(new StringBuilder(), FenrofenSmartSdk.apiServer, "/fenrofen/app/iot/device/online")
                .headers(SdkUtils.getOKHttpHeader("/fenrofen/app/iot/device/online"))
                .params(params.getParams(), new boolean[0])
                .tag(this)
                .execute(new ResponseCallback(new StringResultResponseListener(2, callback, this)));
    }

    //获取Relay设备的铃声列表
    public void getChimeRings(String relayDeviceID, IStringResultCallback callback) {
        HttpParams params = new HttpParams();
        params.put("relayDeviceID", relayDeviceID);
        RequestHelper.post(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/relay/ring/list")
                .headers(SdkUtils.getOKHttpHeader("/pps/relay/ring/list"))
                .params(params.getParams(), new boolean[0])
                .tag(this)
                .execute(new ResponseCallback(new StringResultResponseListener(6, callback, this)));
    }
    

    //设备安装者查询——获取设备绑定的子设备列表（已添加）（注意：指的是Relay绑定的子设备）
    public void getChimeAddedSubDevices(String relayDeviceID, IBaseModelCallback<List<CameraInfo>> callback) {
        HttpParams params = new HttpParams();
        params.put("relayDeviceID", relayDeviceID);
        RequestHelper.get(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/relay/device/list")
                .headers(SdkUtils.getOKHttpHeader("/pps/relay/device/list"))
                .params(params.getParams(), new boolean[0])
                .tag(this)
                .execute(new ResponseCallback(new ModelResponseListener(16, this, callback)));
    }

    //设备安装者查询——获取设备绑定的子设备列表（可添加）
    public void getChimeAdditableSubDevices(IStringResultCallback callback) {
        HttpParams params = new HttpParams();
        RequestHelper.get(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/relay/device/list/can")
                .headers(SdkUtils.getOKHttpHeader("/pps/relay/device/list/can"))
                .params(params.getParams(), new boolean[0])
                .tag(this)
                .execute(new ResponseCallback(new StringResultResponseListener(5, callback, this)));
    }

    public void getDeviceList(final IDevListCallback firstBindDeviceCallback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        IDevListCallback devListCallback = new IDevListCallback() {
            @Override
            public void onSuccess(FenrofenDevice fenrofenDevice) {
                // The first bound device is kept on this user before the caller is notified, so
                // the caller sees it already stored.
                FenrofenUser.this.fenrofenDevice = fenrofenDevice;
                firstBindDeviceCallback.onSuccess(fenrofenDevice);
            }

            @Override
            public void onError(int errorCode, String message) {
                firstBindDeviceCallback.onError(errorCode, message);
            }
        };
        Logger.i("tag", "getDeviceList apiServer:" + FenrofenSmartSdk.apiServer);
        HttpParams params = new HttpParams();
        // The request always asks for device type "2".
        params.put("deviceTypeID", "2");
        Logger.i("tag", "--->getDeviceList--start");
        RequestHelper.post(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/getDevice.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/getDevice.action"))
                .params(params.getParams(), new boolean[0])
                .tag(this)
                .execute(new ResponseCallback(new DeviceListResponseListener(instance, devListCallback, this, 2)));
    }

    public void getAllDeviceShare(final IShareDeviceListCallback callback) {
        UserRequestManager.getInstance().getShareDeviceList(this, callback);
    }

    /**
     * 获取设备消息状态列表
     */
    public void getDeviceMessageStatusList(IDeviceMessageStatusCallback callback){
        HttpParams params = new HttpParams();
        RequestHelper.post(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/selectFriendMessageAndDeviceByUserID.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/selectFriendMessageAndDeviceByUserID.action"))
                .params(params.getParams(), new boolean[0])
                .tag(this)
                .execute(new ResponseCallback(new androidx.core.view.inputmethod.a_2(3, callback)));
    }

    /**
     * 删除系统消息
     * @param deviceMsgIdList 需要删除的系统消息id列表
     * @param callback
     */
    public void deleteSystemMessage(List<String> deviceMsgIdList, IResultCallback callback) {
        HttpParams params = new HttpParams();
        JSONArray array = new JSONArray();
        for (int i = 0; i < deviceMsgIdList.size(); i++) {
            // Each id must parse as a long; a non-numeric id throws NumberFormatException before
            // any request is sent. An empty list sends an empty JSON array.
            array.put(Long.valueOf(deviceMsgIdList.get(i)));
        }
        params.put("alertMsgAndDeviceMsgID", array.toString());
        RequestHelper.post(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/deleteDeviceMsgByMsgID.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/deleteDeviceMsgByMsgID.action"))
                .params(params.getParams(), new boolean[0])
                .tag(this)
                .execute(new ResponseCallback(new UserRequestManager.SystemMessageDeleteHandler(callback)));
    }

    /**
     * 删除语音留言
     */
    public void deleteVoiceMail(String deviceID,String messageID, IResultCallback callback) {
        UserRequestManager.getInstance().deleteVoiceMail(this, deviceID, messageID, callback);
    }

    /**
     * 删除授权列表中接受到的消息
     * @param messageIDs 需要删除的授权列表消息id列表
     * @param callback
     */
    public void deleteShareMessage(List<String> messageIDs, IResultCallback callback) {
        BaseJSONArray array = new BaseJSONArray();
        for (int i = 0; i < messageIDs.size(); i++) {
            // Ids are kept as strings here, unlike deleteSystemMessage, which converts them to
            // numbers.
            array.put(messageIDs.get(i));
        }
        HttpParams params = new HttpParams();
        params.put("msgIDArray", array.toString());
        RequestHelper.post(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/share/accept/remove")
                .headers(SdkUtils.getOKHttpHeader("/pps/share/accept/remove"))
                .params(params.getParams(), new boolean[0])
                .tag(this)
                .execute(new ResponseCallback(new ResultResponseListener(this, callback, 2)));
    }

    /**
     * 删除单个语音留言
     */
    public void deleteSingleVoiceMessage(String deviceID, IResultCallback callback) {
        UserRequestManager.getInstance().deleteVisitorMessage(deviceID, callback, this);
    }

    public void freeTrialCloudService(String id, IResultCallback callback) {
        UserRequestManager.getInstance().freeTrialCloudService(id, callback, this);
    }

    public void getCloudServiceInfo(String deviceId, ICloudServiceCallback callback) {
        UserRequestManager.getInstance().getCloudServiceInfo(deviceId, callback, this);
    }

    public void getCloudHaveVideoDaysInMonth(String deviceUuid, int year, int month, String sid, ICloudHaveVideoDaysCallback callback) {
        HttpParams params = new HttpParams();
        params.put("deviceID", deviceUuid);
        // The month key is "year/zero-padded month", for example 2023 and 5 give "2023/05"; the
        // year is not padded here, unlike the day and range formats below.
        params.put("month", String.format(Locale.CHINA, "%d/%02d", year, month));
        params.put("sid", sid);
        Logger.i("tag", "--->getCloudHaveVideoDaysInMonth--deviceID: " + deviceUuid + "; month: "
                + String.format(Locale.CHINA, "%d/%02d", year, month));
        RequestHelper.post(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/cloudstorage/video/day")
                .params(params.getParams(), new boolean[0])
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/cloudstorage/video/day"))
                .tag(this)
                .execute(new ResponseCallback(new androidx.core.view.inputmethod.a_2(16, callback)));
    }

    public void getCloudVideoTimeRecordInDay(String deviceUuid, int year, int month, int day, String sid, ICloudVideoTimeRecordCallback callback) {
        UserRequestManager instance = UserRequestManager.getInstance();
        HttpParams params = new HttpParams();
        params.put("deviceID", deviceUuid);
        // The day is formatted as "%04d/%02d/%02d", so year 2023, month 5, day 7 becomes
        // "2023/05/07".
        params.put("day", String.format(Locale.CHINA, "%04d/%02d/%02d", year, month, day));
        params.put("sid", sid);
        Logger.i("tag", "--->getCloudVideoTimeRecordInDay--deviceID: " + deviceUuid + "; day: "
                + String.format(Locale.CHINA, "%04d/%02d/%02d", year, month, day));
        RequestHelper.post(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/cloudstorage/video/min")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/cloudstorage/video/min"))
                .params(params.getParams(), new boolean[0])
                .retryCount(2)
                .tag(this)
                .execute(new ResponseCallback(new ModelResponseListener(17, instance, callback)));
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
        // The index must be a valid position in CloudPlaybackUtil's current time-record list; the
        // record supplies the start and end clock times, so the list must have been filled for the
        // same day before this call.
        VideoTimeRecord record = (VideoTimeRecord) CloudPlaybackUtil.getVideoTimeRecord().get(index);
        HttpParams params = new HttpParams();
        params.put("deviceID", uuid);
        params.put("index", String.valueOf(index));
        params.put("sid", sid);
        // Times are sent as year/month/day/hour/minute/second, each zero-padded; for example 2023,
        // 5, 7 with an end of 9:03:00 becomes "2023/05/07/09/03/00". Locale.CHINA fixes the digits
        // as ASCII regardless of the device locale.
        params.put("endTime", String.format(Locale.CHINA, "%04d/%02d/%02d/%02d/%02d/%02d", year, month, day,
                record.EndHour, record.EndMinute, record.EndSecond));
        params.put("startTime", String.format(Locale.CHINA, "%04d/%02d/%02d/%02d/%02d/%02d", year, month, day,
                record.StartHour, record.StartMinute, record.StartSecond));
        Logger.i("tag", "--->getCloudVideo--deviceID: " + uuid + "; index: " + index + "; time: " + year + month + day);
        RequestHelper.post(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/cloudstorage/video/list")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/cloudstorage/video/list"))
                .params(params.getParams(), new boolean[0])
                .retryCount(3)
                .tag(this)
                .execute(new ResponseCallback(new androidx.core.view.inputmethod.a_2(17, callback)));
    }

    public void getCloudAlarmMessageTimeForDate(String uuid, String dayTime, String sid, ICloudAlarmMessageTimeCallback callback) {
        HttpParams params = new HttpParams();
        params.put("deviceID", uuid);
        params.put("alertDate", dayTime);
        params.put("sid", sid);
        RequestHelper.post(com.amazonaws.auth.a_2.r(new StringBuilder("--->getCloudAlarmMessageTimeForDate--deviceID: ")
                        .append(uuid), "; dayTime: ", dayTime, "tag"), FenrofenSmartSdk.apiServer, "/ppstrongs/getAlertDatePoint.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/getAlertDatePoint.action"))
                .params(params.getParams(), new boolean[0])
                .retryCount(4)
                .tag(this)
                .execute(new ResponseCallback(new androidx.core.view.inputmethod.a_2(1, callback)));
    }

    /**
     * This posts to the same endpoint as getCloudAlarmMessageTimeForDate but sends no sid and sets
     * no retry count.
     */
    public void getDeviceAlarmMessageTimeForDate(String uuid, String dayTime, IDeviceAlarmMessageTimeCallback callback) {
        HttpParams params = new HttpParams();
        params.put("deviceID", uuid);
        params.put("alertDate", dayTime);
        Logger.i("tag", "--->getAlarmEvent:" + uuid + "--" + dayTime);
        RequestHelper.post(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/getAlertDatePoint.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/getAlertDatePoint.action"))
                .params(params.getParams(), new boolean[0])
                .tag(this)
                .execute(new ResponseCallback(new androidx.core.view.inputmethod.a_2(2, callback)));
    }

    public void getAlarmMessagesForDev(long deviceId, IDeviceAlarmMessagesCallback callback){
        UserRequestManager instance = UserRequestManager.getInstance();
        HttpParams params = new HttpParams();
        params.put("deviceID", String.valueOf(deviceId));
        RequestHelper.post(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/selectMessageByDeviceUUID.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/selectMessageByDeviceUUID.action"))
                .params(params.getParams(), new boolean[0])
                .tag(this)
                .execute(new ResponseCallback((status, response) -> UserRequestManager.handleAlarmMessagesForDev(
                        instance, deviceId, callback, status, response)));
    }

    public void getBindDeviceList(String nvrId, IGetBindDeviceList callback){
        HttpParams params = new HttpParams();
        params.put("nvrID", nvrId);
        RequestHelper.post(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/getNVRDeviceList.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/getNVRDeviceList.action"))
                .params(params.getParams(), new boolean[0])
                .retryCount(0)
                .tag(this)
                .execute(new ResponseCallback(new androidx.core.view.inputmethod.a_2(18, callback)));
    }

    /**
     * This logs out of the shared MqttManager, which affects every user of that connection, not
     * only this instance.
     */
    public void disConnectMqttService(){
        MqttManager.getInstance().logout();
    }

    public void getAddDeviceVideoUrl(IStringResultCallback callback) {
        // This is a plain GET to the API server without the signed headers used by the other
        // requests.
        HttpClient.get(FenrofenSmartSdk.apiServer + "/fenrofen/distribute/network")
                .tag(this)
                .execute(new ResponseCallback(new StringResponseListener(4, callback)));
    }

}
