/*
 * Turns SDK calls into HTTP requests against the cloud api server and turns the JSON replies into
 * calls on the caller's listener. Each request hands its reply, as a ResponseData, to a lambda or
 * to a router object, and many static forward and relay methods exist as entry points for those
 * routers; every handler treats result code 1001 as success. Login, registration and
 * validation-code calls first ask a signed redirect endpoint which api, log and audio servers
 * serve the account, unless a configured or cached server is already known. The redirect handler
 * writes those servers into FenrofenSmartSdk's static fields before it posts the follow-up
 * request, so that request and all later ones go to the new server. Successful logins save the
 * parsed UserInfo and its MQTT or IoT record in this manager's SessionCache, and token-based
 * requests read the user token back from there. Device settings go to the iot/model/set endpoint
 * as JSON properties keyed by numeric ids.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.NVRInfo;
import com.fenrofen.sdk.common.ServerUrl;
import com.fenrofen.sdk.common.IotConstants;
import com.fenrofen.sdk.callback2.CommonParams;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.StringRequestCallback;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.IAddDeviceCallback;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.ICheckAppVersionCallback;
import com.fenrofen.sdk.callback.ICheckNewFirmwareForDevCallback;
import com.fenrofen.sdk.callback.ICloudAlarmMessageTimeCallback;
import com.fenrofen.sdk.callback.ICloudGetVideoCallback;
import com.fenrofen.sdk.callback.ICloudVideoTimeRecordCallback;
import com.fenrofen.sdk.callback.IDealSystemCallback;
import com.fenrofen.sdk.callback.IDeviceAlarmMessageTimeCallback;
import com.fenrofen.sdk.callback.IDeviceStatusCallback;
import com.fenrofen.sdk.callback.IGetBindDeviceList;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IGetMusicListCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.IOnlineHelpCallback;
import com.fenrofen.sdk.callback.IOrderInfoCallback;
import com.fenrofen.sdk.callback.IPayCallback;
import com.fenrofen.sdk.callback.IPropertyCallback;
import com.fenrofen.sdk.callback.IPushStatusCallback;
import com.fenrofen.sdk.callback.IQueryFriendListForDeviceCallback;
import com.fenrofen.sdk.callback.IRegisterCallback;
import com.fenrofen.sdk.callback.IRemoveBindDeviceCallback;
import com.fenrofen.sdk.callback.IResetPasswordCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISearchUserCallback;
import com.fenrofen.sdk.callback.IShareForDevCallback;
import com.fenrofen.sdk.callback.IShareMessageCallback;
import com.fenrofen.sdk.callback.IShareUserListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IUploadAudioCallback;
import com.fenrofen.sdk.session.SessionCache;
import com.fenrofen.sdk.usercache.UserPreferences;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import java.util.HashMap;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IAvatarCallback;
import com.fenrofen.sdk.callback.ICheckDeviceOnlineCallback;
import com.fenrofen.sdk.callback.ICloudHaveVideoDaysCallback;
import com.fenrofen.sdk.callback.ICloudServiceCallback;
import com.fenrofen.sdk.callback.IGetFriendCallback;
import com.fenrofen.sdk.callback.IGetVoiceMailListCallback;
import com.fenrofen.sdk.callback.IRedirectCallback;
import com.fenrofen.sdk.callback.IRequestDeviceShareCallback;
import com.fenrofen.sdk.callback.ISystemMessageCallback;
import com.fenrofen.sdk.callback.IUploadVoiceMailCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Md5;
import com.fenrofen.sdk.callback2.request.HttpRequest;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.utils.DesUtils;
import java.util.List;
import android.text.TextUtils;
import com.fenrofen.sdk.callback2.HttpManager;
import com.fenrofen.sdk.bean.CameraIotsInfo;
import com.fenrofen.sdk.callback.IDevListCallback;
import com.fenrofen.sdk.callback.IDeviceAlarmMessagesCallback;
import com.fenrofen.sdk.callback.IQueryDeviceListForFriendCallback;
import com.fenrofen.sdk.utils.GsonUtil;
import java.io.File;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.callback.IShareDeviceListCallback;
import android.util.Log;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.bean.FenrofenFriend;
import com.fenrofen.sdk.callback.IDeviceMessageStatusCallback;
import com.fenrofen.sdk.callback.ILogoutCallback;
import com.fenrofen.sdk.callback.INVRStatusCallback;
import java.util.ArrayList;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.AsyncTask;
import com.fenrofen.sdk.bean.DeviceUpgradeInfo;
import com.fenrofen.sdk.bean.TimeInfo;
import com.fenrofen.sdk.callback.IBindDeviceCallback;
import com.fenrofen.sdk.utils.CloudPlaybackUtil;
import com.dormelin.ppsplayer.VideoTimeRecord;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import com.fenrofen.sdk.callback.IDownloadFileCallback;
import com.fenrofen.sdk.callback2.download.FileDownloadCallback;
import okhttp3.Call;
import okhttp3.Response;
import com.fenrofen.sdk.callback.IVisitorMessageCallback;
import com.fenrofen.sdk.callback2.ResponseHandler;

public class UserRequestManager {

    /**
     * defaultApiServer and apiUrl start with the same value: the SDK's first server address, whose
     * redirect names the api server; it is the setting "fenrofen.base" (a system property), whose
     * default is the placeholder host.
     */
    static String defaultApiServer = System.getProperty("fenrofen.base", "https://api.cloud-service.example");
    /**
     * Base URL for the first redirect request of loginWithPhone, loginWithThirdParty,
     * loginWithUid, requestValidateCode and the register calls. It is public and mutable, so
     * changing it moves those redirects, but redirectRetry and login2Retry build their request URL
     * from defaultApiServer instead.
     */
    public static String apiUrl = defaultApiServer;
    /**
     * Filled lazily by getInstance. Many static forwarders reach instance handlers through it, so
     * those replies update the singleton's session cache, not that of another manager.
     */
    private static UserRequestManager mUserRequestManager;
    public static boolean useArentiServer = false;
    /**
     * Log tag of the instance handlers. Static handlers cannot read it, so they log under the
     * literal "tag" or under the caller tag's class name.
     */
    String TAG = "UserRequestManager";

    /**
     * The session cache is created when the manager is constructed and reads
     * FenrofenSmartSdk.getContext() at that moment, so the SDK context must already be set before the
     * first UserRequestManager is created.
     */
    private SessionCache mUserModel = new SessionCache(FenrofenSmartSdk.getContext(), new UserPreferences(FenrofenSmartSdk.getContext()));

    public UserRequestManager() {
        // The user read here is dropped; getUserInfo reads mUserModel again each time it is
        // called, so nothing is kept in this object.
        mUserModel.getUserInfo();
    }

    /**
     * Static, so it logs under "tag". The code that appendCodeAndLog returns decides: 1001 sends
     * the raw reply body to onSuccess, and any other code goes with the server message to onError.
     */
    static void onSetCryDetEnableResult(IStringResultCallback callback, ResponseData data, int id) {
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setCryDetEnable: "), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    /**
     * Reply of uploadStat. It is an instance method so that the log uses TAG; 1001 passes the raw
     * body on, and any other code passes its code and message.
     */
    void onUploadStatResult(IStringResultCallback callback, ResponseData data, int id) {
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->uploadStat: "), TAG) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    // Static entry points that route a parsed response to its handler.
    public static void forwardRegister(UserRequestManager manager, IRegisterCallback callback, ResponseData data, int id) {
        // onRegisterResult reads the user from the top-level body rather than from a result
        // object, stores it with its MQTT record and then reports it.
        manager.onRegisterResult(callback, data, id);
    }

    public static void forwardLogin(int id, UserRequestManager manager, ResponseData data, ILoginCallback callback, String value) {
        // The singleton from getInstance, not manager, is passed down, so the login reply is saved
        // in the singleton's session cache; value becomes the account set on the returned user.
        manager.relayLoginResponse(id, UserRequestManager.getInstance(), data, callback, value);
    }

    public static void forwardShareUserList(Object tag, IShareUserListCallback callback, ResponseData data, int id) {
        // The tag's class name becomes the log tag inside handleShareListResult, so tag has to be
        // a non-null object.
        handleShareListResult(tag, callback, data, id);
    }

    static void onSetDayNightModeResult(IStringResultCallback callback, ResponseData data, int id) {
        // Reply of a day/night mode write. It is logged under "tag"; 1001 gives the raw body, and
        // any other code gives the code and message.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setDayNightMode: "), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardSwitch(IStringResultCallback callback, ResponseData data, int id) {
        // Goes through deliverStringResult, which does not log: only code 1001 counts as success.
        deliverStringResult(callback, data, id);
    }

    public static void forwardGetToken(UserRequestManager manager, IGetTokenCallback callback, ResponseData data, int id) {
        // onGetTokenResult reports the token and its expiry and passes 0 as the third value,
        // unlike handleTokenResponse, which reads smart_switch.
        manager.onGetTokenResult(callback, data, id);
    }

    public static void forwardBaseModel(Object tag, IBaseModelCallback callback, ResponseData data, int id) {
        // The chime sub-device handler reports failure through onFailed, since IBaseModelCallback
        // has no onError.
        handleChimeSubDevicesResponse(tag, callback, data, id);
    }

    public static void forwardUpdateSetting(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        // deliverStringResult is static; calling it through manager does not depend on the state
        // of manager.
        manager.deliverStringResult(callback, data, id);
    }

    static void deliverStringResult(IStringResultCallback callback, ResponseData data, int id) {
        // The shared string handler: it does not log, and success is only code 1001, with the
        // whole raw body as the result text.
        if (data.getResultCode() == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardOperate(IResultCallback callback, ResponseData data, int id) {
        // Void-result reply: onSuccess takes no value, and any other code reaches onError with the
        // server message.
        handleResult(callback, data, id);
    }

    public static void forwardQueryStatus(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        // Status query reply; the raw body is handed back unparsed, so the caller decodes it.
        manager.deliverStringResult(callback, data, id);
    }

    public static void forwardBind(IResultCallback callback, ResponseData data, int id) {
        // Bind replies carry no payload worth keeping, so only the code decides between onSuccess
        // and onError.
        handleResult(callback, data, id);
    }

    public static void forwardOrderInfo(IOrderInfoCallback callback, ResponseData data, int id) {
        // handleOrderInfoResponse hands the whole body to JsonUtil.getOrderInfos and does not log.
        handleOrderInfoResponse(callback, data, id);
    }

    void onSetFlightBrightnessResult(IStringResultCallback callback, ResponseData data, int id) {
        // Reply of setFlightBrightness. It logs under TAG, then 1001 passes the raw body on and
        // other codes pass code and message.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setFlightBrightness: "), TAG) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardSetConfig(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        // Config write reply, passed on raw on 1001.
        manager.deliverStringResult(callback, data, id);
    }

    public static void forwardAccount(UserRequestManager manager, IResultCallback callback, ResponseData data, int id) {
        // Account change replies only signal success or failure; handleResult is static, so
        // manager plays no part.
        manager.handleResult(callback, data, id);
    }

    public static void forwardUnbind(IResultCallback callback, ResponseData data, int id) {
        // Unbind reply: code-only decision, no logging.
        handleResult(callback, data, id);
    }

    public static void forwardOnlineHelp(IOnlineHelpCallback callback, ResponseData data, int id) {
        // Online help reply; handleOnlineHelpResponse reports url and type from the result object,
        // each "" when absent.
        handleOnlineHelpResponse(callback, data, id);
    }

    void onSetFlightLightStatusResult(IStringResultCallback callback, ResponseData data, int id) {
        // Reply of setFlightLightStatus and of the status forwarders that reach it through the
        // singleton.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setFlightLightStatus: "), TAG) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardRegisterAccount(UserRequestManager manager, String account, String countryCode, String phoneCode, String password, String nickName, String verificationCode,
            IRegisterCallback callback, Object tag, ResponseData data, int id) {
        // The registration fields ride along the redirect so that onRegisterRedirect can post the
        // register request to the server that the redirect reply names.
        manager.onRegisterRedirect(account, countryCode, phoneCode, password, nickName, verificationCode, callback, tag, data, id);
    }

    public static void forwardModify(IResultCallback callback, ResponseData data, int id) {
        // Code-only decision; the message from the reply is the error text.
        handleResult(callback, data, id);
    }

    public static void forwardTaggedString(Object tag, IStringResultCallback callback, ResponseData data, int id) {
        // tag is kept only for the signature; the reply goes through deliverStringResult.
        relayTaggedStringResult(tag, callback, data, id);
    }

    public static void forwardKeyed(UserRequestManager manager, String key, IResultCallback callback, ResponseData data, int id) {
        // key does not take part in handling; the reply is judged by its code alone.
        manager.handleResult(callback, data, id);
    }

    void onSetFlightPirDurationResult(IStringResultCallback callback, ResponseData data, int id) {
        // Reply of setFlightPirDuration, with the same 1001 rule as its sibling handlers.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setFlightPirDuration: "), TAG) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardTagged(Object tag, IResultCallback callback, ResponseData data, int id) {
        // relayTaggedResult also ignores the tag and uses handleResult.
        relayTaggedResult(tag, callback, data, id);
    }

    public static void forwardTaggedQuery(Object tag, IStringResultCallback callback, ResponseData data, int id) {
        // Query reply passed on raw on 1001, otherwise code and message.
        deliverStringResult(callback, data, id);
    }

    public static void forwardUploadData(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        // Upload reply: the raw body on 1001, otherwise code and message.
        manager.deliverStringResult(callback, data, id);
    }

    public static void forwardAccountLogin(UserRequestManager manager, String first, String second, ILoginCallback callback, Object tag, ResponseData data,
            int id) {
        // first becomes the account set on the returned user; the singleton, not manager, handles
        // the reply and stores the session.
        manager.relayAccountLoginResult(id, UserRequestManager.getInstance(), data, callback, first);
    }

    void onSetFlightPirEnableResult(IStringResultCallback callback, ResponseData data, int id) {
        // Reply of setFlightPirEnable, with the same 1001 rule as its siblings.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setFlightPirEnable: "), TAG) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardSetFlightSchedule(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        // onSetFlightScheduleResult is an instance method because it logs under TAG.
        manager.onSetFlightScheduleResult(callback, data, id);
    }

    public static void forwardSetHumanFrameEnable(IStringResultCallback callback, ResponseData data, int id) {
        // onSetHumanFrameEnableResult is private, so routers reach it through this public method.
        onSetHumanFrameEnableResult(callback, data, id);
    }

    public static void forwardTaggedOperate(Object tag, IResultCallback callback, ResponseData data, int id) {
        // The tag is not used; handleResult decides by code.
        handleResult(callback, data, id);
    }

    public static void forwardMode(IStringResultCallback callback, ResponseData data, int id) {
        // Routes to the static day/night handler, which logs under "tag".
        onSetDayNightModeResult(callback, data, id);
    }

    void onSetFlightScheduleResult(IStringResultCallback callback, ResponseData data, int id) {
        // Reply of setFlightSchedule, for both manager-based and singleton-based forwarders.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setFlightSchedule: "), TAG) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardRefreshToken(UserRequestManager manager, IGetTokenCallback callback, ResponseData data, int id) {
        // handleTokenResponse passes token, expiry and smart_switch, the last being 0 when the
        // reply lacks it.
        manager.handleTokenResponse(callback, data, id);
    }

    public static void forwardRemoveBindDevice(IRemoveBindDeviceCallback callback, ResponseData data, int id) {
        // The removed ids come back as one "-"-joined string, which the handler splits, e.g.
        // "12-34" into {"12","34"}.
        handleRemoveBindDeviceResponse(callback, data, id);
    }

    public static void forwardShareForDev(IShareForDevCallback callback, ResponseData data, int id) {
        // onShareForDevResult delivers userIDS and deviceID, each "" when absent.
        onShareForDevResult(callback, data, id);
    }

    public static void forwardPay(IPayCallback callback, ResponseData data, int id) {
        // The pay reply body is parsed by JsonUtil.getOrderInfo into the order that was created.
        handlePayResponse(callback, data, id);
    }

    void onSetFlightSirenEnableResult(IStringResultCallback callback, ResponseData data, int id) {
        // Reply of setFlightSirenEnable, with the same 1001 rule as its siblings.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setFlightSirenEnable: "), TAG) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardCloudVideoTimeRecord(UserRequestManager manager, ICloudVideoTimeRecordCallback callback, ResponseData data, int id) {
        // The day's record is decoded on a background task, so the callback fires later from
        // onPostExecute rather than inside this call.
        manager.handleCloudVideoTimeRecordResponse(callback, data, id);
    }

    public static void forwardFetchData(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        // Fetch reply passed on raw on 1001.
        manager.deliverStringResult(callback, data, id);
    }

    public static void forwardSetGeofence(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        // onSetGeofenceResult is private, so routers reach it through this public forwarder.
        manager.onSetGeofenceResult(callback, data, id);
    }

    public static void forwardProperty(IPropertyCallback callback, ResponseData data, int id) {
        // Property reply, parsed from the result object by JsonUtil.getPropertyInfo.
        handlePropertyResponse(callback, data, id);
    }

    void onSetFlightSoundLightAlarmEnableResult(IStringResultCallback callback, ResponseData data, int id) {
        // Reply of setFlightSoundLightAlarmEnable, with the same 1001 rule as its siblings.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setFlightSoundLightAlarmEnable: "), TAG) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardSetHumanDetEnable(IStringResultCallback callback, ResponseData data, int id) {
        // Public forwarders for the private human-detection handlers; each logs under its own
        // label.
        onSetHumanDetEnableResult(callback, data, id);
    }

    public static void forwardSetHumanDetNight(IStringResultCallback callback, ResponseData data, int id) {
        onSetHumanDetNightResult(callback, data, id);
    }

    public static void forwardSetHumanDetDay(IStringResultCallback callback, ResponseData data, int id) {
        onSetHumanDetDayResult(callback, data, id);
    }

    public static void forwardRegisterCode(UserRequestManager manager, IRegisterCallback callback, ResponseData data, int id) {
        // onRegister2Result also stores the IoT record and passes its certificate URLs to
        // SdkUtils.downloadCrt.
        manager.onRegister2Result(callback, data, id);
    }

    void onSetFlightSoundLightAlarmTypeResult(IStringResultCallback callback, ResponseData data, int id) {
        // Reply of setFlightSoundLightAlarmType, which setDeviceShadowDesired also uses.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setFlightSoundLightAlarmType: "), TAG) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardAddDevice(CameraInfo info, IAddDeviceCallback callback, ResponseData data, int id) {
        // info supplies the snNum reported on success, because the reply only carries deviceID.
        handleAddDeviceResult(info, callback, data, id);
    }

    public static void forwardLevel(IStringResultCallback callback, ResponseData data, int id) {
        // Level write reply, passed on raw on 1001.
        deliverStringResult(callback, data, id);
    }

    public static void forwardSchedule(IStringResultCallback callback, ResponseData data, int id) {
        // Goes through the singleton because the schedule handler is an instance method.
        UserRequestManager.getInstance().onSetFlightScheduleResult(callback, data, id);
    }

    public static void forwardStatus(IStringResultCallback callback, ResponseData data, int id) {
        // Same singleton routing as forwardSchedule, for the light status handler.
        UserRequestManager.getInstance().onSetFlightLightStatusResult(callback, data, id);
    }

    private void onSetGeofenceResult(IStringResultCallback callback, ResponseData data, int id) {
        // Private handler behind forwardSetGeofence; it logs under TAG.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setGeofence: "), TAG) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardUploadAudio(UserRequestManager manager, IUploadAudioCallback callback, ResponseData data, int id) {
        // On success the handler reports the voiceUrl field of the reply.
        manager.handleUploadAudioResponse(callback, data, id);
    }

    public static void forwardGetDeviceParams(UserRequestManager manager, IGetDeviceParamsCallback callback, ResponseData data, int id) {
        // Device parameter reply; errors reach the callback's onFailed, not onError.
        manager.handleDeviceParamsResponse(callback, data, id);
    }

    public static void forwardConfig(IStringResultCallback callback, ResponseData data, int id) {
        // Thin relay onto deliverStringResult for config replies.
        relayConfigStringResult(callback, data, id);
    }

    public static void forwardDeviceAlarmMessageTime(IDeviceAlarmMessageTimeCallback callback, ResponseData data, int id) {
        // Alarm event times come from JsonUtil.getAlarmEventList over the whole body.
        handleAlarmEventResponse(callback, data, id);
    }

    static void onSetH265EnableResult(IStringResultCallback callback, ResponseData data, int id) {
        // Static H.265 switch handler, logged under "tag".
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setH265Enable: "), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardSearchUser(Object tag, ISearchUserCallback callback, ResponseData data, int id) {
        // The search result object is parsed by JsonUtil.getShareContactInfo; tag must be non-null
        // for the log name.
        handleSearchShareContactResponse(tag, callback, data, id);
    }

    public static void forwardParam(IStringResultCallback callback, ResponseData data, int id) {
        // Thin relay onto deliverStringResult for parameter replies.
        relayParamStringResult(callback, data, id);
    }

    public static void forwardResetPassword(UserRequestManager manager, IResetPasswordCallback callback, ResponseData data, int id) {
        // A reset reply with no user token still succeeds, with null, and saves nothing.
        manager.handleResetPasswordResult(callback, data, id);
    }

    public static void forwardSend(IResultCallback callback, ResponseData data, int id) {
        // Send reply: code-only decision through handleResult.
        handleResult(callback, data, id);
    }

    private static void onSetHumanDetDayResult(IStringResultCallback callback, ResponseData data, int id) {
        // Static handler for the daytime human detection switch.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setHumanDetDay: "), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardShareDevice(IShareForDevCallback callback, ResponseData data, int id) {
        // The logged variant writes the raw body to the Android log before it checks the code.
        onShareForDevLoggedResult(callback, data, id);
    }

    public static void forwardDeviceStatus(UserRequestManager manager, HashMap map, IDeviceStatusCallback callback, ResponseData data, int id) {
        // map is the serial-number-to-camera index that selectCameraRefresh filled when
        // checkDeviceStatus built the request.
        manager.handleDeviceStatusResult(map, callback, data, id);
    }

    public static void forwardOption(IStringResultCallback callback, ResponseData data, int id) {
        // Thin relay onto deliverStringResult for option replies.
        relayOptionStringResult(callback, data, id);
    }

    public static void forwardSubmit(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        // Submit reply passed on raw on 1001.
        manager.deliverStringResult(callback, data, id);
    }

    private static void onSetHumanDetEnableResult(IStringResultCallback callback, ResponseData data, int id) {
        // Static handler for the human detection switch written by setHumanDetEnable.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setHumanDetEnable: "), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardSetFlightBrightness(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        // Public forwarders for the flight light brightness and siren handlers, which are instance
        // methods.
        manager.onSetFlightBrightnessResult(callback, data, id);
    }

    public static void forwardSetFlightSirenEnable(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        manager.onSetFlightSirenEnableResult(callback, data, id);
    }

    public static void forwardQueryFriendListForDevice(IQueryFriendListForDeviceCallback callback, ResponseData data, int id) {
        // The friend list comes from the deviceShare array of the reply.
        handleFriendListForDeviceResponse(callback, data, id);
    }

    public static void forwardRegisterUser(UserRequestManager manager, String first, String second, String third, String fourth, String fifth, String sixth,
            IRegisterCallback callback, Object tag, ResponseData data, int id) {
        // first to sixth are, in order, the account, country code, phone code, password, nickname
        // and verification code that onRegisterServersRedirect expects.
        manager.onRegisterServersRedirect(first, second, third, fourth, fifth, sixth, callback, tag, data, id);
    }

    private static void onSetHumanDetNightResult(IStringResultCallback callback, ResponseData data, int id) {
        // Static handler for the night-time human detection switch.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setHumanDetNight: "), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardCheckNewFirmware(ICheckNewFirmwareForDevCallback callback, ResponseData data, int id) {
        // The firmware reply becomes a DeviceUpgradeInfo in handleCheckFirmwareResponse.
        handleCheckFirmwareResponse(callback, data, id);
    }

    public static void forwardTaggedUpdate(Object tag, IStringResultCallback callback, ResponseData data, int id) {
        // Tagged update reply; the tag does not affect handling.
        deliverStringResult(callback, data, id);
    }

    public static void forwardSetIotProperty(IStringResultCallback callback, ResponseData data, int id) {
        // onSetIotPropertyResult also logs the message on failure.
        onSetIotPropertyResult(callback, data, id);
    }

    public static void forwardGetMusicList(UserRequestManager manager, IGetMusicListCallback callback, ResponseData data, int id) {
        // The song list is parsed from the result array of the reply.
        manager.handleMusicListResponse(callback, data, id);
    }

    private static void onSetHumanFrameEnableResult(IStringResultCallback callback, ResponseData data, int id) {
        // Static handler for the human frame switch.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setHumanFrameEnable: "), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardSetFlightLightStatus(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        // Light status writes and their singleton forwarders share one handler.
        manager.onSetFlightLightStatusResult(callback, data, id);
    }

    public static void forwardShareMessage(Object tag, IShareMessageCallback callback, ResponseData data, int id) {
        // The accepted-share list handler names the log after the tag's class.
        handleShareAcceptListResponse(tag, callback, data, id);
    }

    public static void forwardSetH265Enable(IStringResultCallback callback, ResponseData data, int id) {
        // Public entry for the private H.265 handler.
        onSetH265EnableResult(callback, data, id);
    }

    private static void onSetHumanTrackEnableResult(IStringResultCallback callback, ResponseData data, int id) {
        // Static handler for the human tracking switch written by setHumanTrackEnable.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setHumanTrackEnable: "), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardCloudAlarmMessageTime(ICloudAlarmMessageTimeCallback callback, ResponseData data, int id) {
        // Cloud alarm times are parsed the same way as device alarm times, by
        // JsonUtil.getAlarmEventList.
        handleCloudAlarmTimeResponse(callback, data, id);
    }

    public static void forwardDealSystem(IDealSystemCallback callback, ResponseData data, int id) {
        // onDealSystemResult reports the msgID of the reply, 0 when absent.
        onDealSystemResult(callback, data, id);
    }

    public static void forwardQueryShareUserList(Object tag, IShareUserListCallback callback, ResponseData data, int id) {
        // Contact list reply; the tag's class names the log.
        handleShareContactListResponse(tag, callback, data, id);
    }

    private static void onSetIotPropertyResult(IStringResultCallback callback, ResponseData data, int id) {
        // Unlike its siblings, this handler logs the error message again on failure before calling
        // onError.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setIotProperty:"), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            Logger.i("tag", "--->errormessage:" + data.getMessage());
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardEnable(IStringResultCallback callback, ResponseData data, int id) {
        // Public entry for the crying detection switch handler.
        onSetCryDetEnableResult(callback, data, id);
    }

    public static void forwardSaveSetting(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        // Save reply passed on raw on 1001.
        manager.deliverStringResult(callback, data, id);
    }

    public static void forwardControl(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        // Music control reply, logged under TAG by onPlayMusicControlResult.
        manager.onPlayMusicControlResult(callback, data, id);
    }

    private static void onSetLedEnableResult(IStringResultCallback callback, ResponseData data, int id) {
        // Static handler for the LED switch written by setLedEnable.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setLedEnable: "), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardValue(IStringResultCallback callback, ResponseData data, int id) {
        // Thin relay onto deliverStringResult for value replies.
        relayValueStringResult(callback, data, id);
    }

    public static void forwardState(IStringResultCallback callback, ResponseData data, int id) {
        // relayStateStringResult receives the singleton but does not use it.
        relayStateStringResult(UserRequestManager.getInstance(), callback, data, id);
    }

    public static void forwardChangeMode(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        // Mode change reply passed on raw on 1001.
        manager.deliverStringResult(callback, data, id);
    }

    void onSetMechanicalChimeEnableResult(IStringResultCallback callback, ResponseData data, int id) {
        // Handler for the mechanical chime switch and for setIotModelProperty, so both log under
        // this label.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setMechanicalChimeEnable: "), TAG) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardPushStatus(IPushStatusCallback callback, ResponseData data, int id) {
        // closePush comes back as an int, 0 when absent.
        handlePushStatusResponse(callback, data, id);
    }

    public static void forwardCloudGetVideo(ICloudGetVideoCallback callback, ResponseData data, int id) {
        // The cloud video reply gives vedioInfo, startTime and endTime to the callback.
        handleCloudVideoResponse(callback, data, id);
    }

    public static void forwardCheckAppVersion(UserRequestManager manager, ICheckAppVersionCallback callback, ResponseData data, int id) {
        // The app version reply is parsed whole by JsonUtil.getVersionInfo.
        manager.handleAppVersionResponse(callback, data, id);
    }

    private static void onSetMotionDetEnableResult(IStringResultCallback callback, ResponseData data, int id) {
        // Static handler for the motion detection switch.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setMotionDetEnable: "), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardSetting(IStringResultCallback callback, ResponseData data, int id) {
        // Thin relay onto deliverStringResult for setting replies.
        relaySettingStringResult(callback, data, id);
    }

    public static void forwardString(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        // Plain string reply passed on raw on 1001.
        manager.deliverStringResult(callback, data, id);
    }

    public static void forwardCommand(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        // Command reply passed on raw on 1001.
        manager.deliverStringResult(callback, data, id);
    }

    // Accepts or rejects a friend request.
    static void dealFriendShip(long msgId, long userIds, boolean agree, IDealSystemCallback callback, Object tag) {
        // Both ids travel as decimal strings, e.g. msgId 42 is sent as "42".
        CommonParams params = new CommonParams();
        params.addParam("msgID", String.valueOf(msgId));
        params.addParam("userIDS", String.valueOf(userIds));
        // The decision goes as the single flag dealFlag; true sends Y and false sends N.
        if (agree) {
            params.addParam("dealFlag", "Y");
        } else {
            params.addParam("dealFlag", "N");
        }
        // Posted to the current api server with the header built for this path; onDealSystemResult
        // reports the msgID of the reply.
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/dealFriendShip.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/dealFriendShip.action")).params(params.getParams()).tag(tag)
                .execute(new StringRequestCallback((reply, replyCode) -> onDealSystemResult(callback, reply, replyCode)));
    }

    static void onSetMotionDetSensitivityResult(IStringResultCallback callback, ResponseData data, int id) {
        // Static handler for the motion detection sensitivity write.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setMotionDetSensitivity: "), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardSensitivity(IStringResultCallback callback, ResponseData data, int id) {
        // Public entry for the sensitivity handler.
        onSetMotionDetSensitivityResult(callback, data, id);
    }

    public static void forwardBindDeviceList(IGetBindDeviceList listener, ResponseData data, int id) {
        // The bound and unbound device lists come from two arrays of the same reply.
        handleBindDeviceListResponse(listener, data, id);
    }

    public static void forwardReset(IResultCallback callback, ResponseData data, int id) {
        // Reset reply: code-only decision.
        handleResult(callback, data, id);
    }


    /**
     * Accepts a device that a friend shared; refuseShareDevice sends the same fields with the flag
     * N. The reply goes through DealSystemRouter in mode 0.
     */
    static void dealShareFriend(long msgID, long userIds, long deviceID, IDealSystemCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        params.addParam("msgID", String.valueOf(msgID));
        params.addParam("userIDS", String.valueOf(userIds));
        // deviceID is sent as a decimal string, like the two ids before it.
        params.addParam("deviceID", String.valueOf(deviceID));
        params.addParam("dealShareFriendFlag", "Y");
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/dealShareFriend.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/dealShareFriend.action")).params(params.getParams()).tag(tag)
                .execute(new StringRequestCallback(new DealSystemRouter(callback, 0)));
    }

    static void handleSetMotionDetectionResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // Motion detection reply: 1001 passes the raw body on, anything else passes code and
        // message.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->setMotionDetection: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayStringResponse(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // Relay onto deliverStringResult; it does not log.
        deliverStringResult(callback, responseData, requestId);
    }

    public static void relayConfigStringResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // Relay onto deliverStringResult for config replies.
        deliverStringResult(callback, responseData, requestId);
    }

    void handleSetMusicPlayModeResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // Music play mode reply, logged under TAG.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->setMusicPlayMode: "), TAG) == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayParamStringResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // Relay onto deliverStringResult for parameter replies.
        deliverStringResult(callback, responseData, requestId);
    }

    public static void relayValidateResult(UserRequestManager manager, IValidateCallback callback,
                                           ResponseData responseData, int requestId) {
        // The validation reply is handled by the instance method, which treats 1001 and 1004
        // alike.
        manager.handleValidateCodeResult(callback, responseData, requestId);
    }

    public static void relayGetFriendResult(UserRequestManager manager, IGetFriendCallback callback,
                                            ResponseData responseData, int requestId) {
        // The friend list handler also saves the cached user again before it reports.
        manager.handleFriendsResult(callback, responseData, requestId);
    }

    void handleSetMusicVolumeResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // Music volume reply, logged under TAG.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->setMusicVolume: "), TAG) == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayVoidResult(IResultCallback callback, ResponseData responseData, int requestId) {
        // handleVoidResult is private, so routers reach it through this relay.
        handleVoidResult(callback, responseData, requestId);
    }

    public static void relayGetSdCardInfoResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // SD card info reply: the raw body on 1001.
        handleGetSdCardInfoResult(callback, responseData, requestId);
    }

    public static void relayLoginResponse(int requestId, UserRequestManager manager, ResponseData responseData,
                                          ILoginCallback callback, String userAccount) {
        // Static, so manager, not the calling instance, decides which session cache stores the
        // user.
        manager.handleLoginResponse(userAccount, callback, responseData, requestId);
    }

    void handleLoginResponse(String userAccount, ILoginCallback callback, ResponseData responseData, int requestId) {
        // Reads the user from the top-level body, not from a result object; this differs from the
        // three-argument overload below.
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            UserInfo userInfo = JsonUtil.getUserInfo(jsonObject);
            // Stamps the api server and partner id in effect now, so the saved session records
            // where the login happened.
            userInfo.setApiServer(FenrofenSmartSdk.apiServer);
            userInfo.setPartnerId(FenrofenSmartSdk.partnerId);
            MqttInfo defaultMqttInfo = new MqttInfo();
            // Without an mqtt key the saved MQTT record is an empty MqttInfo.
            MqttInfo mqttInfo = jsonObject.has("mqtt")
                    ? JsonUtil.getMqttInfo(jsonObject.optBaseJSONObject("mqtt")) : defaultMqttInfo;
            // Both records are saved before onSuccess, so a callback that reads getUserInfo sees
            // the new user.
            mUserModel.saveUserInfo(userInfo);
            mUserModel.saveMqttInfo(mqttInfo);
            // The account is set after saving, on the object handed to the callback.
            userInfo.setUserAccount(userAccount);
            callback.onSuccess(userInfo);
        } else {
            // On failure the raw body, not the message, is the error text.
            callback.onError(responseData.getResultCode(), responseData.getRawBody());
        }
    }

    static void handleSetOnvifResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // ONVIF reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->setOnvif: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayCheckDeviceOnlineResult(ICheckDeviceOnlineCallback callback, ResponseData responseData, int requestId) {
        // The online check reports deviceID and a boolean built from the status field.
        handleCheckDeviceOnlineResponse(callback, responseData, requestId);
    }

    public static void relayInfoStringResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // Second name for the SD card info relay.
        relayGetSdCardInfoResult(callback, responseData, requestId);
    }

    public static void relayStringResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // handleStringResult does not log and accepts only 1001.
        handleStringResult(callback, responseData, requestId);
    }

    void handleLogin2RedirectResult(String userAccount, String phoneCode, String password, ILoginCallback callback,
                                            Object tag, ResponseData responseData, int requestId) {
        // Second step of loginWithPhone and login2Retry: a 1001 reply with a result object names
        // the servers, which are published globally before the login is posted.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->login2-redirect: "), "tag") == 1001) {
            if (responseData.getJsonBody().has("result")) {
                BaseJSONObject result = responseData.getJsonBody().optBaseJSONObject("result");
                // pointUrl becomes the log server and audioUrl the audio server.
                String apiServer = result.optString("apiServer");
                String logServer = result.optString("pointUrl");
                String audioServer = result.optString("audioUrl");
                String countryCode = result.optString("countryCode");
                // optInt gives 0 for a missing supportClient or pushPriority, and 0 is what is
                // then stored.
                int supportClient = result.optInt("supportClient");
                int pushPriority = result.optInt("pushPriority");
                // partnerId changes only when the reply carries the key; otherwise the current
                // value stays.
                if (result.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = result.optString("partnerId", "1");
                }
                // Must come before postLogin2, which builds its URL from
                // FenrofenSmartSdk.apiServer.
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.logServer = logServer;
                FenrofenSmartSdk.audioServer = audioServer;
                FenrofenSmartSdk.supportClient = supportClient;
                FenrofenSmartSdk.pushPriority = pushPriority;
                // Records apiServer under the reply's countryCode and the account.
                FenrofenSmartSdk.addUserServerUrl(countryCode, userAccount, apiServer);
                // The country code from the reply, not the caller's, is sent with the login.
                postLogin2(countryCode, phoneCode, userAccount, password, callback, tag);
            } else {
                // A 1001 reply without result is still an error, reported with the raw body; no
                // second redirect is tried here.
                callback.onError(responseData.getResultCode(), responseData.getRawBody());
            }
        } else {
            callback.onError(responseData.getResultCode(), responseData.getRawBody());
        }
    }

    private static void handleSetOnvifEnableResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // ONVIF enable reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->setOnvifEnable: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayOptionStringResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // Relay onto deliverStringResult for option replies.
        deliverStringResult(callback, responseData, requestId);
    }

    public static void relayCloudServiceResult(ICloudServiceCallback callback, ResponseData responseData, int requestId) {
        // The cloud service reply is parsed whole by JsonUtil.getCloudServiceInfo.
        handleCloudServiceResponse(callback, responseData, requestId);
    }

    public static void relayRequestResult(IResultCallback callback, ResponseData responseData, int requestId) {
        // Code-only decision through handleResult.
        handleResult(callback, responseData, requestId);
    }

    private void handleLoginOldRedirectResult(String userAccount, String phoneCode, String password, ILoginCallback callback,
                                              Object tag, ResponseData responseData, int requestId) {
        // Redirect handler for the older login path: only the api server and partner id are
        // applied; log and audio servers keep their values.
        if (responseData.getResultCode() == 1001) {
            if (responseData.getJsonBody().has("result")) {
                BaseJSONObject result = responseData.getJsonBody().optBaseJSONObject("result");
                String apiServer = result.optString("apiServer");
                String countryCode = result.optString("countryCode");
                if (result.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = result.optString("partnerId", "1");
                }
                // Set before postLoginOld, which posts to FenrofenSmartSdk.apiServer.
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.addUserServerUrl(countryCode, userAccount, apiServer);
                // Continues with the reply's country code.
                postLoginOld(countryCode, phoneCode, userAccount, password, callback, tag);
            } else {
                callback.onError(responseData.getResultCode(), responseData.getRawBody());
            }
        } else {
            callback.onError(responseData.getResultCode(), responseData.getRawBody());
        }
    }

    private static void handleSetOnvifPwdResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // ONVIF password reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->setOnvifPwd: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayDataStringResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // Relay onto deliverStringResult for data replies.
        deliverStringResult(callback, responseData, requestId);
    }

    public static void relayStateStringResult(UserRequestManager manager, IStringResultCallback callback,
                                              ResponseData responseData, int requestId) {
        // manager is not used; deliverStringResult is static.
        deliverStringResult(callback, responseData, requestId);
    }

    public static void relayAccessTokenResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // handleAccessTokenResult passes only the accessToken field, not the raw body.
        handleAccessTokenResult(callback, responseData, requestId);
    }

    static void handleShareForDeviceResult(IShareForDevCallback callback, ResponseData responseData, int requestId) {
        // No logging here; success reports userIDS and deviceID, each "" when absent.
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
        // PIR enable reply, logged under TAG.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->setPirDetEnable: "), TAG) == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayRecordStringResult(UserRequestManager manager, IStringResultCallback callback,
                                               ResponseData responseData, int requestId) {
        // Record reply passed on raw on 1001; manager is not used.
        deliverStringResult(callback, responseData, requestId);
    }

    public static void relayStatusStringResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // Goes to the light status handler through the singleton.
        UserRequestManager.getInstance().onSetFlightLightStatusResult(callback, responseData, requestId);
    }

    public static void relayRegisterResult(UserRequestManager manager, IRegisterCallback callback,
                                           ResponseData responseData, int requestId) {
        // Same handler as forwardRegisterCode: stores the user and the IoT record and fetches
        // certificates.
        manager.onRegister2Result(callback, responseData, requestId);
    }

    static void handleConfirmResult(IResultCallback callback, ResponseData responseData, int requestId) {
        // Confirmation reply: code-only decision.
        if (responseData.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private void handleSetPirDetSensitivityResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // PIR sensitivity reply, logged under TAG.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->setPirDetSensitivity: "), TAG) == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayDetailStringResult(UserRequestManager manager, IStringResultCallback callback,
                                               ResponseData responseData, int requestId) {
        // Detail reply passed on raw on 1001.
        deliverStringResult(callback, responseData, requestId);
    }

    public static void relayIntercomOssTokenResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // Intercom storage token reply: the raw body on 1001.
        handleGetIntercomOssTokenResult(callback, responseData, requestId);
    }

    public static void relayRedirectResult(String countryCode, IRedirectCallback callback,
                                           ResponseData responseData, int requestId) {
        // Finishes a redirect without a follow-up request: the callback only learns that the
        // servers are set.
        onRedirect2Result(countryCode, callback, responseData, requestId);
    }

    private static void handleOperationResult(IResultCallback callback, ResponseData responseData, int requestId) {
        // Operation reply: code-only decision.
        if (responseData.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    void handleSetPirDetectionResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // PIR detection reply for setPirDetection, logged under TAG.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->setPirDetection: "), TAG) == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayQueryStringResult(UserRequestManager manager, IStringResultCallback callback,
                                              ResponseData responseData, int requestId) {
        // Query reply passed on raw on 1001.
        deliverStringResult(callback, responseData, requestId);
    }

    public static void relayAccountLoginResult(int requestId, UserRequestManager manager, ResponseData responseData,
                                               ILoginCallback callback, String userAccount) {
        // Same path as relayLoginResponse: the user is read from the top-level body.
        manager.handleLoginResponse(userAccount, callback, responseData, requestId);
    }

    public static void relayUpdateStringResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // Update reply passed on raw on 1001.
        deliverStringResult(callback, responseData, requestId);
    }

    private void handleDeleteVoiceMailResult(IResultCallback callback, ResponseData responseData, int requestId) {
        // Voice mail delete reply: onSuccess takes no value.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->deleteVoiceMail: "), TAG) == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleSetPlaybackRecordVideoResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // Playback recording reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->setPlaybackRecordVideo: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relaySimpleResult(IResultCallback callback, ResponseData responseData, int requestId) {
        // handleSimpleResult is private, so routers reach it through this relay.
        handleSimpleResult(callback, responseData, requestId);
    }

    public static void relayCloudHaveVideoDaysResult(ICloudHaveVideoDaysCallback callback,
                                                     ResponseData responseData, int requestId) {
        // The month and its days with cloud video are decoded by handleCloudVideoDaysResponse.
        handleCloudVideoDaysResponse(callback, responseData, requestId);
    }

    public static void relayLogin2RedirectResult(UserRequestManager manager, String userAccount, String phoneCode,
                                                 String password, ILoginCallback callback, Object tag,
                                                 ResponseData responseData, int requestId) {
        // Public entry to the instance redirect handler of the phone login.
        manager.handleLogin2RedirectResult(userAccount, phoneCode, password, callback, tag, responseData, requestId);
    }

    public static UserRequestManager getInstance() {
        // Created on first use; the unlocked first check keeps later calls from taking the lock.
        if (mUserRequestManager == null) {
            // The lock and the second check keep two threads that both saw null from building two
            // managers, each with its own session cache.
            synchronized (UserRequestManager.class) {
                if (mUserRequestManager == null) {
                    mUserRequestManager = new UserRequestManager();
                }
            }
        }
        return mUserRequestManager;
    }

    static void handleGetIntercomOssTokenResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // Intercom storage token reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->getIntercomOssToken:"), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    void handleSoundFlagResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // On 1001 the soundFlag of the reply is written to the cached user and saved before
        // onSuccess, so later getUserInfo calls see it.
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
        // Code-only decision through handleResult.
        handleResult(callback, responseData, requestId);
    }

    public static void relayVoiceMailListResult(UserRequestManager manager, IGetVoiceMailListCallback callback,
                                                ResponseData responseData, int requestId) {
        // The voice mail list is parsed from the result object.
        manager.handleVoiceMailListResponse(callback, responseData, requestId);
    }

    private static void handleStatusResult(IResultCallback callback, ResponseData responseData, int requestId) {
        // Status reply: code-only decision.
        if (responseData.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleSetRotateEnableResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // Rotation switch reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->setRotateEnable: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayAvatarResult(UserRequestManager manager, IAvatarCallback callback,
                                         ResponseData responseData, int requestId) {
        // On success the avatar URL is written to the cached user and saved.
        manager.handleAvatarResult(callback, responseData, requestId);
    }

    public static void relayTokenLoginResult(UserRequestManager manager, ILoginCallback callback,
                                             ResponseData responseData, int requestId) {
        // Uses the three-argument handleLoginResponse, which reads the user from the result object
        // and logs under loginWithUid.
        manager.handleLoginResponse(callback, responseData, requestId);
    }

    public static void relaySystemMessageResult(ISystemMessageCallback callback, ResponseData responseData, int requestId) {
        // System messages come from the friendAndShareDeviceMsg array.
        handleSystemMessageResult(callback, responseData, requestId);
    }

    private static void handleCompletionResult(IResultCallback callback, ResponseData responseData, int requestId) {
        // Completion reply: code-only decision.
        if (responseData.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handleSetSdRecordDurationResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // SD recording duration reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->setSdRecordDuration: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayMotionDetectionResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // Public entry for the motion detection handler.
        handleSetMotionDetectionResult(callback, responseData, requestId);
    }

    public static void relayUploadVoiceMailResult(UserRequestManager manager, IUploadVoiceMailCallback callback,
                                                  ResponseData responseData, int requestId) {
        // The uploaded voice mail is parsed from the result object.
        manager.handleUploadVoiceMailResponse(callback, responseData, requestId);
    }

    public static void relayModeStringResult(UserRequestManager manager, IStringResultCallback callback,
                                             ResponseData responseData, int requestId) {
        // Static day/night handler called through manager; manager plays no part.
        manager.onSetDayNightModeResult(callback, responseData, requestId);
    }

    static void handleActionResult(IResultCallback callback, ResponseData responseData, int requestId) {
        // Action reply: code-only decision.
        if (responseData.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleSetSdRecordTypeResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // SD recording type reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->setSdRecordType: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayTaggedResult(Object tag, IResultCallback callback, ResponseData responseData, int requestId) {
        // The tag is not used; handleResult decides.
        handleResult(callback, responseData, requestId);
    }

    public static void relayValueStringResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // Relay onto deliverStringResult for value replies.
        deliverStringResult(callback, responseData, requestId);
    }

    public static void relayGetTokenResult(UserRequestManager manager, IGetTokenCallback callback,
                                           ResponseData responseData, int requestId) {
        // Token reply with the smart_switch value, 0 when absent.
        manager.handleTokenResponse(callback, responseData, requestId);
    }

    private static void handleSimpleResult(IResultCallback callback, ResponseData responseData, int requestId) {
        // Private code-only handler behind relaySimpleResult.
        if (responseData.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleSetSleepModeResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // Sleep mode reply for both setSleepMode variants' routers: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->setSleepMode: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relaySettingStringResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // Relay onto deliverStringResult for setting replies.
        deliverStringResult(callback, responseData, requestId);
    }

    public static void relayTaggedStringResult(Object tag, IStringResultCallback callback,
                                               ResponseData responseData, int requestId) {
        // The tag is not used; deliverStringResult decides.
        deliverStringResult(callback, responseData, requestId);
    }

    public static void relayDealSystemResult(IDealSystemCallback callback, ResponseData responseData, int requestId) {
        // handleDealSystemResult reports msgID, 0 when absent.
        handleDealSystemResult(callback, responseData, requestId);
    }

    /**
     * Repeats the phone login redirect against defaultApiServer instead of apiUrl, with the same
     * signing rules; the reply again goes to handleLogin2RedirectResult, which does not retry
     * again.
     */
    private void login2Retry(String countryCode, String phoneCode, String userAccount, String password,
                             ILoginCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        // One timestamp feeds both the t parameter and the signed text, so the server can
        // recompute the sign.
        long currentTimeMillis = System.currentTimeMillis();
        // An 8-character random nonce from createRandom; it is sent in both branches but signed
        // only in the HMAC one.
        String nonce = SdkUtils.createRandom(true, 8);
        params.addParam("t", String.valueOf(currentTimeMillis));
        String path;
        // Init type 1 is the partner-id setup; any other value uses the app key and secret.
        if (FenrofenSmartSdk.getInstance().getInitType() == 1) {
            // partner init: MD5 sign over method, path, timestamp and host
            params.addParam("partnerId", FenrofenSmartSdk.partnerId);
            Md5 md5 = Md5.getInstance();
            Object[] signArgs = new Object[4];
            signArgs[0] = "GET";
            path = "/ppstrongs/redirect";
            signArgs[1] = "/ppstrongs/redirect";
            signArgs[2] = String.valueOf(currentTimeMillis);
            // The fourth field is a fixed host string; it only enters the signed text and is not
            // sent.
            signArgs[3] = "apis.cloudcam.example";
            // For t = 1000 the MD5 input is "GET|/ppstrongs/redirect|1000|" followed by the fixed
            // host, and md5_32 gives its hex digest.
            params.addParam("sign", md5.md5_32(String.format("%s|%s|%s|%s", signArgs)));
        } else {
            // app key init: HMAC-SHA1 sign keyed with the app secret
            params.addParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
            // The app secret is also sent as a plain parameter besides keying the HMAC.
            params.addParam("partnerSecret", FenrofenSmartSdk.mAppSecret);
            Object[] signArgs = new Object[4];
            path = "/ppstrongs/app/sdk/redirect";
            signArgs[0] = "/ppstrongs/app/sdk/redirect";
            signArgs[1] = FenrofenSmartSdk.mAppKey;
            signArgs[2] = String.valueOf(currentTimeMillis);
            signArgs[3] = nonce;
            // With key k1, t = 1000 and nonce ab12cd34 the signed text is
            // "api=/ppstrongs/app/sdk/redirect|X-Ca-Key=k1|X-Ca-Timestamp=1000|X-Ca-Nonce=ab12cd34".
            String signSource = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s", signArgs);
            String sign;
            try {
                // BaseUtils.encode turns the HMAC-SHA1 bytes into the text of the sign parameter.
                sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(signSource, FenrofenSmartSdk.mAppSecret));
            } catch (Exception e) {
                Logger.e(UserRequestManager.class.getName(), e.getMessage());
                // If the HMAC throws, the error is logged and the request still goes out with an
                // empty sign.
                sign = "";
            }
            params.addParam("sign", sign);
        }
        // String.valueOf turns a null account into the text "null" instead of throwing.
        params.addParam("userAccount", String.valueOf(userAccount));
        params.addParam("nonce", nonce);
        params.addParam("countryCode", countryCode);
        params.addParam("phoneCode", phoneCode);
        // The request URL is built from defaultApiServer and the chosen path, and the header is
        // built for that path.
        SdkHelper.plusAssignUrl(SdkHelper.appendAndLog(new StringBuilder("--->login2-redirect: "), defaultApiServer, path, "tag"), defaultApiServer, path)
                .headers(SdkUtils.getOKHttpHeader(path)).params(params.getParams()).tag(tag)
                .execute(new StringRequestCallback(
                        (responseData, requestCode) -> handleLogin2RedirectResult(userAccount, phoneCode, password, callback, tag, responseData, requestCode)));
    }

    private static void handleAccessTokenResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // Only the accessToken field is passed on, not the raw body.
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            // A 1001 reply whose body does not parse as JSON calls neither callback method.
            if (jsonObject != null) {
                String accessToken = jsonObject.optString("accessToken");
                callback.onSuccess(accessToken);
            }
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleSetSleepTimeListResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // Sleep time list reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->setSleepTimeList: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    public static void relayRequestDeviceShareResult(IRequestDeviceShareCallback callback,
                                                     ResponseData responseData, int requestId) {
        // The share request reply reports the device's snNum.
        handleRequestDeviceShareResult(callback, responseData, requestId);
    }

    public static void relayTaggedRequestResult(Object tag, IResultCallback callback,
                                                ResponseData responseData, int requestId) {
        // The tag is not used; handleResult decides.
        handleResult(callback, responseData, requestId);
    }

    public static void relayTimeStringResult(UserRequestManager manager, IStringResultCallback callback,
                                             ResponseData responseData, int requestId) {
        // Sleep time list reply through manager; the handler is static.
        manager.handleSetSleepTimeListResult(callback, responseData, requestId);
    }

    static void handleGetSdCardInfoResult(IStringResultCallback callback, ResponseData responseData, int requestId) {
        // SD card info reply, logged with its IoT label.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->getSDCardInfo--IOT: "), "tag") == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }



    private void postLoginOld(String countryCode, String phoneCode, String userAccount, String userPwd,
            ILoginCallback callback, Object tag) {
        // The login form: account, phone code and country code in clear, the password DES-encoded.
        CommonParams params = SdkHelper.commonParamsOf("userAccount", userAccount, "phoneCode", phoneCode);
        params.addParam("countryCode", countryCode);
        try {
            params.addParam("password", DesUtils.encode(userPwd));
        } catch (Exception e) {
            // If the password cannot be encoded, the method returns before sending, and the
            // callback is not called.
            return;
        }
        // equipmentNo is sent as one space rather than left out.
        params.addParam("equipmentNo", " ");
        HttpRequest request = SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/platform/app/user/login.action")
                .params(params.getParams());
        // LoginCallbackRouter mode 2; here the account precedes the callback, unlike in postLogin
        // and postLogin2.
        request.headers(SdkUtils.getOKHttpHeader("/platform/app/user/login.action")).tag(tag).execute(new StringRequestCallback(new LoginCallbackRouter(this, userAccount, callback, 2)));
    }

    private void postLogin(String countryCode, String phoneCode, String userAccount, String userPwd,
            ILoginCallback callback, Object tag) {
        // Same form as postLoginOld, posted to /platform/app/user/login2.
        CommonParams params = SdkHelper.commonParamsOf("userAccount", userAccount, "phoneCode", phoneCode);
        params.addParam("countryCode", countryCode);
        try {
            params.addParam("password", DesUtils.encode(userPwd));
        } catch (Exception e) {
            // An encoding failure ends the call silently, as in postLoginOld.
            return;
        }
        params.addParam("equipmentNo", " ");
        // The URL is the current FenrofenSmartSdk.apiServer, which the redirect handler has just
        // set.
        HttpRequest request = SdkHelper.appendAndPost(SdkHelper.appendAndLog(new StringBuilder("--->login: "), FenrofenSmartSdk.apiServer, "/platform/app/user/login2", "tag"), FenrofenSmartSdk.apiServer, "/platform/app/user/login2")
                .params(params.getParams());
        // LoginCallbackRouter mode 3 picks the handler for this login path.
        request.headers(SdkUtils.getOKHttpHeader("/platform/app/user/login2")).tag(tag).execute(new StringRequestCallback(new LoginCallbackRouter(this, callback, userAccount, 3)));
    }

    private void postLogin2(String countryCode, String phoneCode, String userAccount, String userPwd,
            ILoginCallback callback, Object tag) {
        // Same form as postLogin, posted to /vendor/app/login.
        CommonParams params = SdkHelper.commonParamsOf("userAccount", userAccount, "phoneCode", phoneCode);
        params.addParam("countryCode", countryCode);
        try {
            params.addParam("password", DesUtils.encode(userPwd));
        } catch (Exception e) {
            // An encoding failure ends the call silently.
            return;
        }
        params.addParam("equipmentNo", " ");
        HttpRequest request = SdkHelper.appendAndPost(SdkHelper.appendAndLog(new StringBuilder("--->login2: "), FenrofenSmartSdk.apiServer, "/vendor/app/login", "tag"), FenrofenSmartSdk.apiServer, "/vendor/app/login")
                .params(params.getParams());
        // LoginCallbackRouter mode 4 picks the handler for this login path.
        request.headers(SdkUtils.getOKHttpHeader("/vendor/app/login")).tag(tag).execute(new StringRequestCallback(new LoginCallbackRouter(this, callback, userAccount, 4)));
    }

    private void postValidateCode(String countryCode, String phoneCode, String userAccount, IValidateCallback callback, Object tag) {
        // The code request needs only the account, country code and phone code.
        CommonParams params = SdkHelper.commonParamsOf("userAccount", userAccount, "countryCode", countryCode);
        params.addParam("phoneCode", phoneCode);
        // The parameters are logged before sending.
        Logger.i(TAG, "--->postValidateCode:" + params.getParams().toString());

        HttpRequest request = SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/platform/getEmailVerifaction.action")
                .params(params.getParams());
        // ObjectDispatcher mode 10 routes the reply to the validation handler of this manager.
        request.headers(SdkUtils.getOKHttpHeader("/platform/getEmailVerifaction.action")).tag(tag)
                .execute(new StringRequestCallback(new ObjectDispatcher(10, this, callback)));
    }

    private void register(String countryCode, String phoneCode, String userAccount, String userPwd, String nickName,
            String code, IRegisterCallback callback, Object tag) {
        // The registration form: account, nickname, code, country and phone code, and the
        // DES-encoded password.
        CommonParams params = SdkHelper.commonParamsOf("userAccount", userAccount, "nickName", nickName);
        params.addParam("verificationCode", code);
        params.addParam("countryCode", countryCode);
        params.addParam("phoneCode", phoneCode);
        try {
            // If encoding throws, the error is logged and the request goes out without a password
            // parameter.
            params.addParam("password", DesUtils.encode(userPwd));
        } catch (Exception e) {
            Logger.e(UserRequestManager.class.getName(), e.getMessage());
        }
        HttpRequest request =
                SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/platform/app/user/register2")
                        .params(params.getParams());
        // RegisterDispatcher mode 1 picks the handler for this register path.
        request.headers(SdkUtils.getOKHttpHeader("/platform/app/user/register2")).tag(tag).execute(new StringRequestCallback(new RegisterDispatcher(this, callback, 1)));

    }

    private void register2(String countryCode, String phoneCode, String userAccount, String userPwd, String nickName,
            String code, IRegisterCallback callback, Object tag) {
        // Same form as register, posted to /vendor/app/register.
        CommonParams params = SdkHelper.commonParamsOf("userAccount", userAccount, "nickName", nickName);
        params.addParam("verificationCode", code);
        params.addParam("countryCode", countryCode);
        params.addParam("phoneCode", phoneCode);
        try {
            // If encoding throws, the request goes out without a password parameter.
            params.addParam("password", DesUtils.encode(userPwd));
        } catch (Exception e) {
            Logger.e(UserRequestManager.class.getName(), e.getMessage());
        }
        HttpRequest request = SdkHelper.appendAndPost(SdkHelper.appendAndLog(new StringBuilder("--->register2: "), FenrofenSmartSdk.apiServer, "/vendor/app/register", "tag"), FenrofenSmartSdk.apiServer, "/vendor/app/register")
                .params(params.getParams());
        // RegisterDispatcher mode 0 picks the handler for this register path.
        request.headers(SdkUtils.getOKHttpHeader("/vendor/app/register")).tag(tag).execute(new StringRequestCallback(new RegisterDispatcher(this, callback, 0)));
    }

    /**
     * Login by account alone, authorised by an HMAC sign over the app key instead of a password.
     */
    private void postLoginWithUid2(String countryCode, String phoneCode, String userAccount, ILoginCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        long time = System.currentTimeMillis();
        String nonce = SdkUtils.createRandom(true, 8);
        params.addParam("t", String.valueOf(time));
        params.addParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
        params.addParam("nonce", nonce);
        String sign = "";
        // With key k1, t = 1000 and nonce ab12cd34 the signed text is
        // "api=/platform/login3.action|X-Ca-Key=k1|X-Ca-Timestamp=1000|X-Ca-Nonce=ab12cd34".
        String tempSign = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s", "/platform/login3.action",
                FenrofenSmartSdk.mAppKey, String.valueOf(time), nonce);
        try {
            // If the HMAC throws, sign stays empty and the request is still sent.
            sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(tempSign, FenrofenSmartSdk.mAppSecret));
        } catch (Exception e) {
            Logger.e(UserRequestManager.class.getName(), e.getMessage());
        }
        params.addParam("sign", sign);
        params.addParam("countryCode", countryCode);
        params.addParam("userAccount", userAccount);
        params.addParam("phoneCode", phoneCode);

        HttpRequest request = SdkHelper.appendAndPost(SdkHelper.appendAndLog(new StringBuilder("--->loginWithUid2: "), FenrofenSmartSdk.apiServer, "/vendor/app/login/sdk", "tag"), FenrofenSmartSdk.apiServer, "/vendor/app/login/sdk");
        // retryCount(1) lets the HTTP layer repeat this login once; LoginCallbackRouter mode 0
        // routes the reply.
        request.headers(SdkUtils.getOKHttpHeader("/vendor/app/login/sdk")).params(params.getParams())
                .retryCount(1).tag(tag).execute(new StringRequestCallback(new LoginCallbackRouter(this, userAccount, callback, 0)));
    }

    private void postloginWithThird(String thirdId, String thirdToken, String nickName, String headerImg, String loginType,
            String countryCode, String phoneCode, Object tag, ILoginCallback callback) {
        // The third-party id also serves as userAccount, so the session is keyed by it.
        CommonParams params = SdkHelper.commonParamsOf("thirdUserId", thirdId, "thirdToken", thirdToken);
        params.addParam("thirdUserName", nickName);
        params.addParam("thirdImageUrl", headerImg);
        params.addParam("loginType", loginType);
        params.addParam("userAccount", thirdId);
        params.addParam("phoneCode", phoneCode);
        params.addParam("countryCode", countryCode);
        // equipmentNo is one space, as in the other login forms.
        params.addParam("equipmentNo", " ");
        HttpRequest request = SdkHelper.appendAndPost(SdkHelper.appendAndLog(new StringBuilder("--->loginWithThird: "), FenrofenSmartSdk.apiServer, "/app/user/third/login", "tag"), FenrofenSmartSdk.apiServer, "/app/user/third/login")
                .params(params.getParams());
        // LoginCallbackRouter mode 1 routes the reply; thirdId is the account set on the returned
        // user.
        request.headers(SdkUtils.getOKHttpHeader("/app/user/third/login")).tag(tag).execute(new StringRequestCallback(new LoginCallbackRouter(this, callback, thirdId, 1)));
    }

    /**
     * Second try of the plain redirect for onRedirectResult; it is signed as the first try is, and
     * its reply goes to ObjectDispatcher mode 7 with the account.
     */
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
                // If the HMAC throws, the sign is empty but the request still goes out.
                sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(tempSign, FenrofenSmartSdk.mAppSecret));
            } catch (Exception e) {
                Logger.e(UserRequestManager.class.getName(), e.getMessage());
                sign = "";
            }
            params.addParam("sign", sign);
        }
        // A null account is sent as the text "null".
        params.addParam("userAccount", String.valueOf(userAccount));
        params.addParam("nonce", nonce);
        params.addParam("countryCode", countryCode);
        params.addParam("phoneCode", phoneCode);

        // The URL uses defaultApiServer while the log line shows apiUrl; the two differ only if
        // apiUrl was changed.
        HttpRequest request = SdkHelper.plusAssignUrl(SdkHelper.appendAndLog(new StringBuilder("--->redirect2: "), apiUrl, api, "tag"), defaultApiServer, api);
        request.headers(SdkUtils.getOKHttpHeader(api)).params(params.getParams()).tag(tag)
                .execute(new StringRequestCallback(new ObjectDispatcher(7, userAccount, callback)));
    }

    static void onRefreshPropertyResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        // Property refresh reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->refreshProperty:"), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void onSetSoundDetectionResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        // Sound detection reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setSoundDetection: "), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void onSetSoundDetEnableResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        // Sound detection switch reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setSoundDetEnable: "), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void onSetSoundDetSensitivityResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        // Sound detection sensitivity reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setSoundDetSensitivity: "), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void handleStringResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        // Unlogged string handler: only 1001 is success.
        if (response.getResultCode() == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void onPostAnswerBellResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        // Answer reply of the bell: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->postAnswerBell\uff1a"), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void onSetAlarmAreaResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        // Alarm area reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setAlarmArea:"), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void onSetAlarmFrequencyResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        // Alarm frequency reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setAlarmFrequency:"), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void onSetAlarmPlanListResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        // Alarm plan list reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setAlarmPlanList: "), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void onStartPtzResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        // PTZ start reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->startPTZ:"), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void onStopPtzResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        // PTZ stop reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->stopPTZ:"), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void handleResult(IResultCallback callback, ResponseData response, int requestMode) {
        // The shared void handler that most postUserRequest calls use: 1001 gives onSuccess,
        // anything else gives code and message.
        if (response.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    void onPlayMusicControlResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        // Music control reply, logged under TAG.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->playMusicControl: "), TAG) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    void onSetSpeakVolumeResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        // Speaker volume reply, logged under TAG.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setSpeakVolume: "), TAG) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    void onSetWirelessChimeEnableResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        // Wireless chime switch reply, logged under TAG.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setWirelessChimeEnable: "), TAG) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    void onSetWirelessChimeSelectSongResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        // Wireless chime song reply, logged under TAG.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setWirelessChimeSelectSong: "), TAG) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    void onSetWirelessChimeVolumeResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        // Wireless chime volume reply, logged under TAG.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setWirelessChimeVolume: "), TAG) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    void onSetBellSleepDelayResult(IStringResultCallback callback, ResponseData response, int requestMode) {
        // Bell sleep delay reply, logged under TAG.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->setBellSleepDelay: "), TAG) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    // Builds the JSON list of serial numbers and types to refresh and indexes the cameras by serial number
    private String selectCameraRefresh(List<CameraInfo> list, HashMap<String, CameraInfo> map) {
        // Returns null when the list is null or empty or the map is null; the request then carries
        // a null deviceList.
        if (list != null && list.size() != 0 && map != null) {
            BaseJSONArray array = new BaseJSONArray();
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    BaseJSONObject object = new BaseJSONObject();
                    CameraInfo info = list.get(i);
                    // Each entry is {"snNum":...,"tp":...}; two cameras give a two-element array
                    // in list order.
                    object.put("snNum", info.getSnNum());
                    object.put("tp", info.getTp());
                    array.put(object);
                    // A repeated serial number keeps both array entries but only the later camera
                    // in the map.
                    map.put(info.getSnNum(), info);
                }
            }
            // The map filled here is what handleDeviceStatusResult uses to merge missing fields
            // back in.
            return array.toString();
        }
        return null;
    }

    /*
     * Issues device, account, upload and chime requests against FenrofenSmartSdk.apiServer, and hands
     * each response to a dispatcher or router object that calls back into the matching handler below.
     */



    private static void handleSetChimePlanList(IStringResultCallback callback, ResponseData responseData, int i) {
        // Chime plan list reply: the raw body on 1001.
        int ret = SdkHelper.appendCodeAndLog(responseData, new StringBuilder().append("--->setChimePlanList: "), "tag");
        if (ret == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleUpgradeDeviceIot(IStringResultCallback callback, ResponseData responseData, int i) {
        // IoT upgrade reply: the raw body on 1001.
        int ret = SdkHelper.appendCodeAndLog(responseData, new StringBuilder().append("--->upgradeDevice--IOT:"), "tag");
        if (ret == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    void handleUnbindWirelessChime(IStringResultCallback callback, ResponseData responseData, int i) {
        // Chime unbind reply, and also the reply of bindWirelessChime's static entry, logged under
        // TAG.
        int ret = SdkHelper.appendCodeAndLog(responseData, new StringBuilder().append("--->unbindWirelessChime: "), TAG);
        if (ret == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    void handleSetCamerasIots(IStringResultCallback callback, ResponseData responseData, int i) {
        // Batch IoT write reply, logged under TAG.
        int ret = SdkHelper.appendCodeAndLog(responseData, new StringBuilder().append("--->setCamerasIots: "), TAG);
        if (ret == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    void handleUnlockBattery(IStringResultCallback callback, ResponseData responseData, int i) {
        // Battery unlock reply, logged under TAG.
        int ret = SdkHelper.appendCodeAndLog(responseData, new StringBuilder().append("--->unlockBattery: "), TAG);
        if (ret == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleSetCloudUploadEnable(IStringResultCallback callback, ResponseData responseData, int i) {
        // Cloud upload switch reply: the raw body on 1001.
        int ret = SdkHelper.appendCodeAndLog(responseData, new StringBuilder().append("--->setCloudUploadEnable: "), "tag");
        if (ret == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handleStringResultByCode(IStringResultCallback callback, ResponseData responseData, int i) {
        // Unlogged string handler keyed on the result code.
        int resultCode = responseData.getResultCode();
        if (resultCode == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    // Entry points for the response dispatchers, which cannot call the private handlers directly.
    public static void onChimeAdditableSubDevicesResult(Object tag, IStringResultCallback callback, ResponseData responseData, int i) {
        // The tag's class names the log inside the handler, so tag must be non-null.
        handleChimeAdditableSubDevicesResult(tag, callback, responseData, i);
    }

    public static void onBindWirelessChimeResult(UserRequestManager manager, IStringResultCallback callback, ResponseData responseData, int i) {
        // This static entry routes through handleUnbindWirelessChime, so its reply logs under that
        // label.
        manager.handleUnbindWirelessChime(callback, responseData, i);
    }

    public static void onShareForDevResult(IShareForDevCallback callback, ResponseData responseData, int i) {
        // Public entry for the share reply that reports userIDS and deviceID.
        handleShareForDeviceResult(callback, responseData, i);
    }

    public static void onDeviceListResult(UserRequestManager manager, IDevListCallback callback, Object tag, ResponseData responseData, int i) {
        // Public entry for the device list handler, which may issue a second request before
        // calling back.
        manager.handleDeviceListResult(callback, tag, responseData, i);
    }

    public static void onAlarmMessagesResult(UserRequestManager manager, long value, IDeviceAlarmMessagesCallback callback, ResponseData responseData, int i) {
        // value is the device id stored on the CameraInfo that the alarm handler builds.
        manager.handleAlarmMessagesResult(value, callback, responseData, i);
    }

    public static void onUnbindWirelessChimeResult(UserRequestManager manager, IStringResultCallback callback, ResponseData responseData, int i) {
        // Public entry for the chime unbind handler.
        manager.handleUnbindWirelessChime(callback, responseData, i);
    }

    public static void onDealSharePassiveResult(Object tag, IResultCallback callback, ResponseData responseData, int i) {
        // The tag's class names the log; tag must be non-null.
        handleDealSharePassiveResult(tag, callback, responseData, i);
    }

    public static void onVoidResult(IResultCallback callback, ResponseData responseData, int i) {
        // Public entry for the private void handler.
        handleVoidResult(callback, responseData, i);
    }

    public static void onFriendDeviceListResult(IQueryDeviceListForFriendCallback callback, ResponseData responseData, int i) {
        // The friend's devices come from the result array.
        handleFriendDeviceListResult(callback, responseData, i);
    }

    public static void onSetSleepModeResult(IStringResultCallback callback, ResponseData responseData, int i) {
        // Public entry for the sleep mode handler.
        handleSetSleepModeResult(callback, responseData, i);
    }

    public static void onResult(IResultCallback callback, ResponseData responseData, int i) {
        // Public entry for the second void handler.
        handleSimpleResult2(callback, responseData, i);
    }

    /**
     * Writes the value under property 118, the same key that handleDeviceListResult reads back for
     * each IoT camera.
     */
    final void setSleepMode(String sn, int sleep, Object obj, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject jo = new BaseJSONObject();
        jo.put("118", sleep);
        // The whole property object goes as one form field with an empty name, the shape every
        // iot/model/set call here uses.
        params.addParam("", jo.toString());
        StringBuilder builder = SdkHelper.logAndRestart(jo, new StringBuilder("--->setSleepMode: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        // The serial number is formatted into the query, e.g. sn A1 gives
        // /fenrofen/app/iot/model/set?sn=A1.
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        // The header takes the token of the cached user, so a signed-in user must be cached;
        // StringCallbackRouter mode 22 routes the reply.
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken())).params(params.getParams()).tag(obj)
                .execute(new StringRequestCallback(new StringCallbackRouter(22, callback)));
    }

    final void setSpeakVolume(String sn, int volume, Object obj, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject jo = new BaseJSONObject();
        // Volume goes under property 152 as a number.
        jo.put("152", volume);
        params.addParam("", jo.toString());
        Logger.i(TAG, "--->setSpeakVolume: snNum-" + sn + ",volume-" + volume);
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        // The header carries the cached user's token; the reply lambda calls the speaker volume
        // handler.
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken())).params(params.getParams()).tag(obj).execute(new StringRequestCallback((reply, replyCode) -> this.onSetSpeakVolumeResult(callback, reply, replyCode)));
    }

    final void setWirelessChimeEnable(String sn, int enable, Object obj, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject jo = new BaseJSONObject();
        // The switch value goes under property 157.
        jo.put("157", enable);
        params.addParam("", jo.toString());
        Logger.i(TAG, "--->setWirelessChimeEnable: snNum-" + sn + ",enable-" + enable);
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken())).params(params.getParams()).tag(obj).execute(new StringRequestCallback((reply, replyCode) -> this.onSetWirelessChimeEnableResult(callback, reply, replyCode)));
    }

    final void setWirelessChimeSelectSong(String sn, String voiceId, IStringResultCallback callback, Object obj) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject jo = new BaseJSONObject();
        // The song id is sent as a string under property 160, not as a number.
        jo.put("160", voiceId);
        params.addParam("", jo.toString());
        Logger.i(TAG, "--->setWirelessChimeSelectSong: snNum-" + sn + ",song-" + voiceId);
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken())).params(params.getParams()).tag(obj).execute(new StringRequestCallback((responseData, requestCode) -> this.onSetWirelessChimeSelectSongResult(callback, responseData, requestCode)));
    }

    final void setWirelessChimeVolume(String sn, int volume, Object obj, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject jo = new BaseJSONObject();
        // The volume goes under property 158.
        jo.put("158", volume);
        params.addParam("", jo.toString());
        Logger.i(TAG, "--->setWirelessChimeVolume: snNum-" + sn + ",volume-" + volume);
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken())).params(params.getParams()).tag(obj).execute(new StringRequestCallback((reply, replyCode) -> this.onSetWirelessChimeVolumeResult(callback, reply, replyCode)));
    }

    final void unbindWirelessChime(String sn, Object obj, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject jo = new BaseJSONObject();
        // jo is still empty when it is turned into text, so the body is {"812":"{}"}.
        jo.put("812", jo.toString());
        params.addParam("", jo.toString());
        Logger.i(TAG, "--->unbindWirelessChime: snNum-" + sn);
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken())).params(params.getParams()).tag(obj).execute(new StringRequestCallback((reply, replyCode) -> this.handleUnbindWirelessChime(callback, reply, replyCode)));
    }

    final void unlockBattery(String sn, Object obj, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject jo = new BaseJSONObject();
        // The body is {"813":1}; there is no caller value.
        jo.put("813", 1);
        params.addParam("", jo.toString());
        Logger.i(TAG, "--->unlockBattery: snNum-" + sn);
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken())).params(params.getParams()).tag(obj).execute(new StringRequestCallback((responseData, requestCode) -> this.handleUnlockBattery(callback, responseData, requestCode)));
    }

    final void setDeviceStringValue(String sn, String value, Object obj, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject jo = new BaseJSONObject();
        // The string value goes under property 803; StringCallbackRouter mode 16 routes the reply.
        jo.put("803", value);
        params.addParam("", jo.toString());
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken())).params(params.getParams()).tag(obj).execute(new StringRequestCallback(new StringCallbackRouter(16, callback)));
    }

    final void uploadAudioWord(String deviceId, String audioId, List<File> files, IUploadAudioCallback callback, Object obj) {
        // The device id and audio id go as form fields beside the files.
        CommonParams params = SdkHelper.commonParamsOf("deviceID", deviceId, "voiceDate", audioId);
        // Each file goes as a bellVoice part; retryCount(1) allows one repeat, and
        // ObjectDispatcher mode 3 routes the reply to handleUploadAudioResponse.
        HttpManager.newPostRequest(SdkHelper.appendAndLog(new StringBuilder("--->uploadAudioWord: "), FenrofenSmartSdk.apiServer, "/ppstrongs/postDoorBellVoice.action", TAG).append(FenrofenSmartSdk.apiServer)
                .append("/ppstrongs/postDoorBellVoice.action").toString()).retryCount(1).tag(obj)
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/postDoorBellVoice.action")).addFileParams("bellVoice", files)
                .params(params.getParams()).execute(new StringRequestCallback(new ObjectDispatcher(3, this, callback)));
    }

    /**
     * When url is null or empty, the upload falls back to FenrofenSmartSdk.logServer, and
     * "/log/putAppLog" is always appended to whichever base is used.
     */
    final void uploadStat(String url, List<File> files, Object obj, IStringResultCallback callback) {
        // An empty url falls back to the log server of the current session.
        if (TextUtils.isEmpty(url)) {
            url = FenrofenSmartSdk.logServer;
        }
        CommonParams params = new CommonParams();
        // equipmentNo is an empty string here, unlike the single space that the login forms send.
        params.addParam("equipmentNo", "");
        Logger.i(TAG, "--->uploadStat: " + params.getParams().toString());
        // Files go as logFile parts; the header is built for /log/putAppLog whatever base url is
        // used.
        HttpManager.newPostRequest(url + "/log/putAppLog").addFileParams("logFile", files).params(params.getParams()).headers(SdkUtils.getOKHttpHeader("/log/putAppLog")).tag(obj).execute(new StringRequestCallback((responseData, requestCode) -> this.onUploadStatResult(callback, responseData, requestCode)));
    }

    final void uploadVoiceMail(String deviceId, String audioId, List<File> files, IUploadVoiceMailCallback callback, Object obj) {
        // Same upload shape as uploadAudioWord but to the voice mail endpoint.
        CommonParams params = SdkHelper.commonParamsOf("deviceID", deviceId, "voiceDate", audioId);
        // ObjectDispatcher mode 11 routes the reply to the voice mail upload handler.
        HttpManager.newPostRequest(SdkHelper.appendAndLog(new StringBuilder("--->uploadVoiceMail: "), FenrofenSmartSdk.apiServer, "/pps/device/bell/voice/put", TAG).append(FenrofenSmartSdk.apiServer)
                .append("/pps/device/bell/voice/put").toString()).retryCount(1).tag(obj)
                .headers(SdkUtils.getOKHttpHeader("/pps/device/bell/voice/put")).addFileParams("bellVoice", files)
                .params(params.getParams()).execute(new StringRequestCallback(new ObjectDispatcher(11, this, callback)));
    }

    final void bindGeofenceWifi(String deviceId, String bssid, IStringResultCallback callback) {
        BaseJSONObject jo = new BaseJSONObject();
        // The same bssid value fills both the ssid and bssid keys.
        jo.put("ssid", bssid);
        jo.put("bssid", bssid);
        // The JSON text is base-encoded by BaseUtils before it becomes wifidesc.
        CommonParams params = SdkHelper.commonParamsOf("deviceID", deviceId, "wifidesc", BaseUtils.encode(jo.toString().getBytes()));
        Logger.i(TAG, "--->bindGeofenceWifi: " + params.getParams().toString());
        // The manager itself is the tag, so cancelRequest with a caller tag does not cancel this
        // request; retryCount(0) sends it once.
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/app/wifi/info").headers(SdkUtils.getOKHttpHeader("/ppstrongs/app/wifi/info")).params(params.getParams()).retryCount(0).tag(this).execute(new StringRequestCallback((reply, replyCode) -> this.handleBindGeofenceWifiResponse(callback, reply, replyCode)));
    }

    final void bindWirelessChime(String sn, Object obj, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject jo = new BaseJSONObject();
        // jo is empty when it is turned into text, so the body is {"811":"{}"}.
        jo.put("811", jo.toString());
        params.addParam("", jo.toString());
        Logger.i(TAG, "--->bindWirelessChime: snNum-" + sn);
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        // The reply goes to the static onBindWirelessChimeResult entry, which hands it to
        // handleUnbindWirelessChime.
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken())).params(params.getParams()).tag(obj).execute(new StringRequestCallback((reply, replyCode) -> this.onBindWirelessChimeResult(callback, reply, replyCode)));
    }

    final void check1023(IStringResultCallback callback, Object obj) {
        // Without a cached user the call fails at once with code 104 and sends nothing.
        if (getUserInfo() == null) {
            callback.onError(104, "UserInfo is null");
            return;
        }
        CommonParams params = new CommonParams();
        // The request carries no parameters beyond the user token in its header.
        SdkHelper.plusAssignUrl(SdkHelper.appendAndLog(new StringBuilder("--->check1023--start: "), FenrofenSmartSdk.apiServer, "/fenrofen/app/1023", TAG), FenrofenSmartSdk.apiServer, "/fenrofen/app/1023")
                .params(params.getParams())
                .headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), getUserInfo().getUserToken())).tag(obj)
                .execute(new StringRequestCallback((responseData, requestCode) -> this.onCheck1023Result(callback, responseData, requestCode)));
    }

    final void checkDeviceStatus(List<CameraInfo> list, int deviceTypeId, IDeviceStatusCallback callback, Object obj) {
        CommonParams params = new CommonParams();
        // The map is filled by selectCameraRefresh and handed to the reply handler so missing
        // fields can be copied back.
        HashMap<String, CameraInfo> hashMap = new HashMap<>();
        params.addParam("deviceTypeID", String.valueOf(deviceTypeId));
        // deviceList is the JSON array text from selectCameraRefresh, or null for an empty list.
        params.addParam("deviceList", selectCameraRefresh(list, hashMap));
        Logger.i(TAG, new StringBuilder().append("--->checkDeviceStatus--deviceTypeID: ").append(deviceTypeId).append("; deviceList")
                .append(selectCameraRefresh(list, hashMap)).toString());
        // MixedCallbackDispatcher mode 1 routes the reply, with the map, to
        // handleDeviceStatusResult.
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/getDeviceStatus.action").headers(SdkUtils.getOKHttpHeader("/ppstrongs/getDeviceStatus.action")).params(params.getParams()).tag(obj).execute(new StringRequestCallback(new MixedCallbackDispatcher(this, hashMap, callback, 1)));
    }

    final void deleteAudioWord(String deviceId, IResultCallback callback, Object obj) {
        CommonParams params = new CommonParams();
        params.addParam("deviceID", deviceId);
        // retryCount(0) sends the delete once; ResultCallbackRouter mode 1 routes the reply.
        SdkHelper.appendAndPost(SdkHelper.appendAndLog(new StringBuilder("--->deleteAudioWord: "), FenrofenSmartSdk.apiServer, "/ppstrongs/delDoorBellVoice.action", TAG), FenrofenSmartSdk.apiServer, "/ppstrongs/delDoorBellVoice.action").headers(SdkUtils.getOKHttpHeader("/ppstrongs/delDoorBellVoice.action"))
                .params(params.getParams()).retryCount(0).tag(obj).execute(new StringRequestCallback(new ResultCallbackRouter(this, callback, 1)));
    }

    final void deleteVoiceMail(Object obj, String deviceId, String messageTime, IResultCallback callback) {
        // messageTime is sent as voiceId.
        CommonParams params = SdkHelper.commonParamsOf("deviceID", deviceId, "voiceId", messageTime);
        // ResultCallbackRouter mode 0 routes the reply to the voice mail delete handler.
        SdkHelper.appendAndPost(SdkHelper.appendAndLog(new StringBuilder("--->deleteVoiceMail: "), FenrofenSmartSdk.apiServer, "/pps/device/bell/voice/remove", TAG), FenrofenSmartSdk.apiServer, "/pps/device/bell/voice/remove").headers(SdkUtils.getOKHttpHeader("/pps/device/bell/voice/remove"))
                .params(params.getParams()).retryCount(0).tag(obj).execute(new StringRequestCallback(new ResultCallbackRouter(this, callback, 0)));
    }

    final void setDeviceStringProperty(String sn, Object obj, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject jo = new BaseJSONObject();
        // The body is {"806":"{}"}; UserStringRouter mode 5 routes the reply.
        jo.put("806", jo.toString());
        params.addParam("", jo.toString());
        StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, builder);
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken())).params(params.getParams()).tag(obj).execute(new StringRequestCallback(new UserStringRouter(5, callback)));
    }

    final void getCamerasIots(Object obj, List list, IStringResultCallback callback) {
        CommonParams params = new CommonParams();
        HashMap hashMap = new HashMap<>();
        // list must hold CameraIotsInfo items; each adds serial number to parameter text in the
        // map.
        for (int i = 0; i < list.size(); i++) {
            CameraIotsInfo item = (CameraIotsInfo) list.get(i);
            hashMap.put(item.getSn(), item.toGetParasString());
        }
        // Gson makes one JSON object of the map, e.g. {"A1":"..."} for a single camera.
        String result = GsonUtil.toJson(hashMap);
        // The JSON text is appended straight to the query string as snIdentifier.
        HttpManager.newGetRequest(FenrofenSmartSdk.apiServer
                + "/fenrofen/app/iot/model/get/batch?snIdentifier=" + result)
                .headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), getUserInfo().getUserToken()))
                .params(params.getParams()).tag(obj).execute(new StringRequestCallback((responseData, requestCode) -> this.handleCamerasIotsResult(callback, responseData, requestCode)));
    }



    final void getDeviceModel(String sn, Object tag, final IGetDeviceParamsCallback callback) {
        CommonParams commonParams = new CommonParams(2);
        // The serial number goes as the sn parameter of a GET.
        commonParams.addParam("sn", sn);
        // ObjectDispatcher mode 8 routes the reply to handleDeviceParamsResponse.
        HttpManager.newGetRequest(FenrofenSmartSdk.apiServer + "/fenrofen/app/iot/model/get").headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), getUserInfo().getUserToken())).params(commonParams.getParams()).tag(tag).execute(new StringRequestCallback(new ObjectDispatcher(8, this, callback)));
    }

    final void requestValidateCode(String countryCode, String phoneCode, String account, IValidateCallback callback, Object tag) {
        String configApiServer = FenrofenSdk.getInstance().getConfigApiServer();
        // Without a configured api server the code request first asks the redirect endpoint which
        // server serves the account.
        if (TextUtils.isEmpty(configApiServer)) {
            CommonParams params = new CommonParams();
            long timestamp = System.currentTimeMillis();
            String random = SdkUtils.createRandom(true, 8);
            params.addParam("t", String.valueOf(timestamp));
            String url;
            if (FenrofenSmartSdk.getInstance().getInitType() == 1) {
                // Partner-id signing: MD5 over method, path, timestamp and host
                params.addParam("partnerId", FenrofenSmartSdk.partnerId);
                // MD5 input for t = 1000: "GET|/ppstrongs/redirect|1000|" followed by the fixed
                // host.
                String format = String.format("%s|%s|%s|%s", "GET", "/ppstrongs/redirect", String.valueOf(timestamp), "apis.cloud.example");
                Md5 utils = Md5.getInstance();
                params.addParam("sign", utils.md5_32(format));
                url = "/ppstrongs/redirect";
            } else {
                // App-key signing: HMAC-SHA1 with the app secret
                params.addParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
                params.addParam("partnerSecret", FenrofenSmartSdk.mAppSecret);
                // Same HMAC text layout as in login2Retry, naming /ppstrongs/app/sdk/redirect.
                String data = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s", "/ppstrongs/app/sdk/redirect", FenrofenSmartSdk.mAppKey, String.valueOf(timestamp), random);
                String signature = "";
                try {
                    byte[] bytes = HmacshaUtil.HmacSHA1Encrypt(data, FenrofenSmartSdk.mAppSecret);
                    signature = BaseUtils.encode(bytes);
                } catch (Exception e) {
                    // If the HMAC throws, signature stays empty and is still sent.
                    Logger.e(UserRequestManager.class.getName(), e.getMessage());
                }
                url = "/ppstrongs/app/sdk/redirect";
                params.addParam("sign", signature);
            }
            params.addParam("userAccount", String.valueOf(account));
            params.addParam("nonce", random);
            params.addParam("countryCode", countryCode);
            params.addParam("phoneCode", phoneCode);
            // The tag's class names the log, so tag must be non-null.
            Logger.i(tag.getClass().getSimpleName(), "--->getValidateCode--redirect:" + apiUrl + url);
            // LoginValidateDispatcher carries tag, account and phone code to the redirect handler,
            // which then calls postValidateCode.
            HttpManager.newGetRequest(apiUrl + url).headers(SdkUtils.getOKHttpHeader(url)).params(params.getParams()).tag(tag).execute(new StringRequestCallback(new LoginValidateDispatcher(this, tag, account, phoneCode, callback)));
            return;
        }
        // With a configured server, both the api and log servers are taken from the configuration
        // and no redirect is made.
        FenrofenSmartSdk.apiServer = FenrofenSdk.getInstance().getConfigApiServer();
        FenrofenSmartSdk.logServer = FenrofenSdk.getInstance().getConfigLogServer();
        postValidateCode(countryCode, phoneCode, account, callback, tag);
    }

    public void cancelShare(Object tag, String shareAccount, String deviceId, final IResultCallback callback) {
        // The share is named by device id and shared account.
        CommonParams params = SdkHelper.commonParamsOf("deviceID", deviceId, "shareAccount", shareAccount);
        // ObjectResultRouter mode 1 routes the reply to the cancel handler, which logs under the
        // tag's class name.
        HttpManager.newPostRequest(FenrofenSmartSdk.apiServer + "/pps/share/cancel").headers(SdkUtils.getOKHttpHeader("/pps/share/cancel")).params(params.getParams()).tag(tag).execute(new StringRequestCallback(new ObjectResultRouter(tag, callback, 1)));
    }

    final void getLeaveMessageList(String deviceId, Object tag, final IGetVoiceMailListCallback callback) {
        // Only deviceID is sent; the header carries the user token.
        CommonParams params = new CommonParams(2);
        params.addParam("deviceID", deviceId);
        // The URL is the api server plus /pps/device/bell/voice/list.
        StringBuilder urlBuilder = SdkHelper.appendAndLog(new StringBuilder("--->getLeaveMessageList: "), FenrofenSmartSdk.apiServer, "/pps/device/bell/voice/list", TAG);
        HttpRequest request = HttpManager.newPostRequest(urlBuilder.append(FenrofenSmartSdk.apiServer).append("/pps/device/bell/voice/list").toString());
        // ObjectDispatcher mode 9 routes the reply to handleVoiceMailListResponse.
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken())).params(params.getParams()).tag(tag).execute(new StringRequestCallback(new ObjectDispatcher(9, this, callback)));
    }

    public void dealShareMessage(Object tag, long msgId, int dealFlag, final IResultCallback callback) {
        CommonParams params = new CommonParams();
        params.addParam("msgID", String.valueOf(msgId));
        // dealFlag goes as the decimal text of the int, e.g. 1 becomes "1".
        params.addParam("dealFlag", String.valueOf(dealFlag));
        // ObjectResultRouter mode 0 routes the reply to the share message handler.
        HttpManager.newPostRequest(FenrofenSmartSdk.apiServer + "/pps/share/message/deal").headers(SdkUtils.getOKHttpHeader("/pps/share/message/deal")).params(params.getParams()).tag(tag).execute(new StringRequestCallback(new ObjectResultRouter(tag, callback, 0)));
    }

    public void deleteAllVisitorMsg(String batchId, IResultCallback callback, Object tag) {
        // The batch id is put into the path, e.g. b7 gives /doorbell/voice/msg/remove/batch/b7;
        // CallbackWrapper mode 11 routes the reply.
        HttpManager.newGetRequest(FenrofenSmartSdk.apiServer + String.format("/doorbell/voice/msg/remove/batch/%s", batchId)).headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), getUserInfo().getUserToken())).tag(tag).execute(new StringRequestCallback(new CallbackWrapper(callback, 11)));
    }

    public void deleteHistoricalContact(Object tag, String shareAccounts, String deviceId, final IResultCallback callback) {
        // Several accounts go in one shareAccountArray field.
        CommonParams params = SdkHelper.commonParamsOf("deviceID", deviceId, "shareAccountArray", shareAccounts);
        HttpManager.newPostRequest(FenrofenSmartSdk.apiServer + "/pps/share/contact/cancel")
                .headers(SdkUtils.getOKHttpHeader("/pps/share/contact/cancel"))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(new ObjectResultRouter(tag, callback, 4)));
    }

    public void deleteVisitorMessage(String msgId, IResultCallback callback, Object tag) {
        // The message id is the last path segment; CallbackWrapper mode 10 routes the reply.
        HttpManager.newGetRequest(FenrofenSmartSdk.apiServer + String.format("/doorbell/voice/msg/remove/%s", msgId)).headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), getUserInfo().getUserToken())).tag(tag).execute(new StringRequestCallback(new CallbackWrapper(callback, 10)));
    }

    final void loginWithPhone(String countryCode, String phoneCode, String account, String password, ILoginCallback callback, Object tag) {
        String configApiServer = FenrofenSdk.getInstance().getConfigApiServer();
        // Without a configured server the login starts with a signed redirect; with one it posts
        // the login directly.
        if (TextUtils.isEmpty(configApiServer)) {
            CommonParams params = new CommonParams();
            long timestamp = System.currentTimeMillis();
            String random = SdkUtils.createRandom(true, 8);
            params.addParam("t", String.valueOf(timestamp));
            String url;
            if (FenrofenSmartSdk.getInstance().getInitType() == 1) {
                params.addParam("partnerId", FenrofenSmartSdk.partnerId);
                // MD5 input for t = 1000: "GET|/ppstrongs/redirect|1000|" followed by the fixed
                // host.
                String format = String.format("%s|%s|%s|%s", "GET", "/ppstrongs/redirect", String.valueOf(timestamp), "apis.cloud.example");
                Md5 utils = Md5.getInstance();
                params.addParam("sign", utils.md5_32(format));
                url = "/ppstrongs/redirect";
            } else {
                params.addParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
                params.addParam("partnerSecret", FenrofenSmartSdk.mAppSecret);
                // HMAC text as in login2Retry, with this call's timestamp and nonce.
                String data = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s", "/ppstrongs/app/sdk/redirect", FenrofenSmartSdk.mAppKey, String.valueOf(timestamp), random);
                String signature = "";
                try {
                    byte[] bytes = HmacshaUtil.HmacSHA1Encrypt(data, FenrofenSmartSdk.mAppSecret);
                    signature = BaseUtils.encode(bytes);
                } catch (Exception e) {
                    // On HMAC failure the sign is empty and the redirect is still sent.
                    Logger.e(UserRequestManager.class.getName(), e.getMessage());
                }
                url = "/ppstrongs/app/sdk/redirect";
                params.addParam("sign", signature);
            }
            // A null account is sent as the text "null".
            params.addParam("userAccount", String.valueOf(account));
            params.addParam("nonce", random);
            params.addParam("countryCode", countryCode);
            params.addParam("phoneCode", phoneCode);
            StringBuilder urlBuilder = SdkHelper.appendAndLog(new StringBuilder("--->login2-redirect: "), apiUrl, url, "tag");
            // The reply lambda calls the singleton, not this instance, which applies the servers
            // and calls postLogin2.
            HttpManager.newGetRequest(urlBuilder.append(apiUrl).append(url).toString()).headers(SdkUtils.getOKHttpHeader(url)).params(params.getParams()).tag(tag).execute(new StringRequestCallback((response, i) -> UserRequestManager.getInstance().handleLogin2RedirectResult(account, phoneCode, password, callback, tag, response, i)));
        } else {
            // Configured api and log servers replace the current ones before the login is posted.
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
                // path first holds the text to sign, then its MD5, then the endpoint to call.
                path = String.format("%s|%s|%s|%s", "GET", "/ppstrongs/redirect", String.valueOf(currentTimeMillis), "apis.cloud.example");
                path = Md5.getInstance().md5_32(path);
                params.addParam("sign", path);
                path = "/ppstrongs/redirect";
            } else {
                params.addParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
                params.addParam("partnerSecret", FenrofenSmartSdk.mAppSecret);
                // HMAC text as in login2Retry, with this call's timestamp and nonce.
                String data = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s", "/ppstrongs/app/sdk/redirect", FenrofenSmartSdk.mAppKey, String.valueOf(currentTimeMillis), random);
                signature = "";
                try {
                    signature = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(data, FenrofenSmartSdk.mAppSecret));
                } catch (Exception e) {
                    // On HMAC failure the stack trace is printed and the empty sign is sent.
                    e.printStackTrace();
                }
                path = "/ppstrongs/app/sdk/redirect";
                params.addParam("sign", signature);
            }
            // The account is added as given here, without String.valueOf.
            params.addParam("userAccount", account);
            params.addParam("nonce", random);
            params.addParam("countryCode", countryCode);
            params.addParam("phoneCode", phoneCode);
            StringBuilder urlBuilder = SdkHelper.appendAndLog(new StringBuilder("--->loginWithThird-redirect: "), apiUrl, path, "tag");
            // The singleton's onLoginWithThirdRedirect receives every login field, so it can post
            // the third-party login after applying the servers.
            HttpManager.newGetRequest(urlBuilder.append(apiUrl).append(path).toString()).headers(SdkUtils.getOKHttpHeader(path)).params(params.getParams()).tag(tag).execute(new StringRequestCallback((response, i) -> UserRequestManager.getInstance().onLoginWithThirdRedirect(account, thirdId, thirdToken, nickName, thirdType, countryCode, phoneCode, tag, callback, response, i)));
        } else {
            FenrofenSmartSdk.apiServer = FenrofenSdk.getInstance().getConfigApiServer();
            FenrofenSmartSdk.logServer = FenrofenSdk.getInstance().getConfigLogServer();
            // The configured servers are set first, so postloginWithThird posts to them.
            postloginWithThird(account, thirdId, thirdToken, nickName, thirdType, countryCode, phoneCode, tag, callback);
        }
    }

    public void freeTrialCloudService(String deviceId, IResultCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        params.addParam("deviceID", deviceId);
        // CallbackWrapper mode 6 routes the trial reply.
        HttpManager.newPostRequest(FenrofenSmartSdk.apiServer + "/ppstrongs/cloudStorageTrials.action").headers(SdkUtils.getOKHttpHeader("/ppstrongs/cloudStorageTrials.action")).params(params.getParams()).tag(tag).execute(new StringRequestCallback(new CallbackWrapper(callback, 6)));
    }

    final void loginWithUid(String countryCode, String phoneCode, String account, ILoginCallback callback, Object tag) {
        // A server remembered for this country and account skips the redirect.
        String serverUrl = FenrofenSmartSdk.getInstance().getServerUrl(countryCode, account);
        if (serverUrl == null || serverUrl.isEmpty()) {
            CommonParams commonParams = new CommonParams();
            long timestamp = System.currentTimeMillis();
            String random = SdkUtils.createRandom(true, 8);
            commonParams.addParam("t", String.valueOf(timestamp));
            // This path always signs with the app key, whatever the init type.
            commonParams.addParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
            commonParams.addParam("userAccount", String.valueOf(account));
            commonParams.addParam("nonce", random);
            commonParams.addParam("countryCode", countryCode);
            commonParams.addParam("partnerSecret", FenrofenSmartSdk.mAppSecret);
            commonParams.addParam("phoneCode", phoneCode);
            // HMAC text as in login2Retry, naming /ppstrongs/app/sdk/redirect.
            String data = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s", "/ppstrongs/app/sdk/redirect", FenrofenSmartSdk.mAppKey, String.valueOf(timestamp), random);
            String signature = "";
            try {
                signature = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(data, FenrofenSmartSdk.mAppSecret));
            } catch (Exception e) {
                // On HMAC failure the empty sign is still sent.
                Logger.e(UserRequestManager.class.getName(), e.getMessage());
            }
            commonParams.addParam("sign", signature);
            StringBuilder urlBuilder = SdkHelper.appendAndLog(new StringBuilder("--->loginWithUid2-redirect: "), apiUrl, "/ppstrongs/app/sdk/redirect", "tag");
            // retryCount(1) allows one repeat; LoginValidateDispatcher carries account, phone code
            // and tag to the redirect handler.
            HttpManager.newGetRequest(urlBuilder.append(apiUrl).append("/ppstrongs/app/sdk/redirect").toString()).headers(SdkUtils.getOKHttpHeader("/ppstrongs/app/sdk/redirect")).params(commonParams.getParams()).retryCount(1).tag(tag).execute(new StringRequestCallback(new LoginValidateDispatcher(this, account, phoneCode, callback, tag)));
            return;
        }
        // The remembered server becomes the global api server before postLoginWithUid2 builds its
        // URL.
        FenrofenSmartSdk.apiServer = serverUrl;
        postLoginWithUid2(countryCode, phoneCode, account, callback, tag);
    }

    public void getCloudServiceInfo(String deviceId, ICloudServiceCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        params.addParam("deviceID", deviceId);
        // The cloud service reply is parsed by handleCloudServiceResponse, without logging.
        HttpManager.newPostRequest(FenrofenSmartSdk.apiServer + "/ppstrongs/selectCloudInfoNew.action").headers(SdkUtils.getOKHttpHeader("/ppstrongs/selectCloudInfoNew.action")).params(params.getParams()).tag(tag).execute(new StringRequestCallback((reply, replyCode) -> handleCloudServiceResponse(callback, reply, replyCode)));
    }

    public void getDeviceShadow(String productKey, String deviceName, IStringResultCallback callback, Object tag) {
        MqttInfo mqttInfo = getMqttInfo();
        // The headers come from the cached MQTT record's product key, device name and IoT secret;
        // retryCount(6) allows six repeats, and StringCallbackRouter mode 15 routes the reply.
        HttpManager.newGetRequest(FenrofenSmartSdk.apiServer + String.format("/iothub/device/shadow/%s/%s", productKey, deviceName)).headers(SdkUtils.getIothubHeads(mqttInfo.getProductKey(), mqttInfo.getDeviceName(), mqttInfo.getIotSecret())).retryCount(6).tag(tag).execute(new StringRequestCallback(new StringCallbackRouter(15, callback)));
    }

    public MqttInfo getMqttInfo() {
        // Returns the MQTT record that the last login or register saved, or null without a cache.
        if (this.mUserModel != null) {
            return this.mUserModel.getMqttInfo();
        }
        return null;
    }

    public MqttIotInfo getMqttIotInfo() {
        // Returns the IoT record that the login2, third-party or register2 handlers saved.
        if (this.mUserModel != null) {
            return this.mUserModel.getMqttIotInfo();
        }
        return null;
    }

    public void getOrderInfo(String deviceId, IOrderInfoCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        params.addParam("deviceID", deviceId);
        // The order list reply goes to handleOrderInfoResponse.
        HttpManager.newPostRequest(FenrofenSmartSdk.apiServer + "/ppstrongs/getOrderListInfos.action").headers(SdkUtils.getOKHttpHeader("/ppstrongs/getOrderListInfos.action")).params(params.getParams()).tag(tag).execute(new StringRequestCallback((responseData, requestCode) -> handleOrderInfoResponse(callback, responseData, requestCode)));
    }

    public void getPayPalToken(IStringResultCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        // A GET with no parameters; StringCallbackRouter mode 23 routes the reply.
        HttpManager.newGetRequest(FenrofenSmartSdk.apiServer + "/ppstrongs/getPaypalClientToken.action").headers(SdkUtils.getOKHttpHeader("/ppstrongs/getPaypalClientToken.action")).params(params.getParams()).tag(tag).execute(new StringRequestCallback(new StringCallbackRouter(23, callback)));
    }

    public void getShareAcceptList(Object tag, IShareMessageCallback callback) {
        CommonParams params = new CommonParams();
        // No parameters; ObjectDispatcher mode 5 routes the reply with the tag.
        HttpManager.newPostRequest(FenrofenSmartSdk.apiServer + "/pps/share/accept/list").headers(SdkUtils.getOKHttpHeader("/pps/share/accept/list")).params(params.getParams()).tag(tag).execute(new StringRequestCallback(new ObjectDispatcher(5, tag, callback)));
    }

    public void getShareContactList(Object tag, String deviceId, IShareUserListCallback callback) {
        CommonParams params = new CommonParams();
        params.addParam("deviceID", deviceId);
        // ShareUserListRouter mode 1 routes the reply to the contact list handler.
        HttpManager.newPostRequest(FenrofenSmartSdk.apiServer + "/pps/share/contact/list").headers(SdkUtils.getOKHttpHeader("/pps/share/contact/list")).params(params.getParams()).tag(tag).execute(new StringRequestCallback(new ShareUserListRouter(tag, callback, 1)));
    }


    static String baseApiUrl = "https://api.cloud.example";

    public void getShareDeviceList(final Object tag, final IShareDeviceListCallback callback) {
        CommonParams params = new CommonParams();
        // No parameters; ObjectDispatcher mode 6 routes the reply with the tag.
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/share/device/user")
                .headers(SdkUtils.getOKHttpHeader("/pps/share/device/user"))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(new ObjectDispatcher(6, tag, callback)));
    }

    public void getShareList(final Object tag, String deviceId, final IShareUserListCallback callback) {
        CommonParams params = new CommonParams();
        params.addParam("deviceID", deviceId);
        // ShareUserListRouter mode 0 routes the reply to the share list handler.
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/share/list")
                .headers(SdkUtils.getOKHttpHeader("/pps/share/list"))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(new ShareUserListRouter(tag, callback, 0)));
    }

    public UserInfo getUserInfo() {
        // Reads the cache each time rather than keeping a copy here.
        if(mUserModel != null){
            return mUserModel.getUserInfo();
        }
        else{
            // An empty UserInfo is returned instead of null when no cache exists.
            return new UserInfo();
        }
    }

    final void sendPlayMusicControl(String deviceId, String id, String status, Object tag, final IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);

        BaseJSONObject dataObj = new BaseJSONObject();
        // The command object is {"id":id,"cmd":status}, turned into text before it is nested.
        BaseJSONObject tmpObj = new BaseJSONObject().put("id", id).put("cmd", status);

        // The nested text goes under property 821, e.g. {"821":"{\"id\":\"7\",\"cmd\":\"1\"}"} for
        // id "7" and status "1".
        dataObj.put("821", tmpObj.toString());
        params.addParam("", dataObj.toString());
        StringBuilder builder = SdkHelper.logAndRestart(tmpObj, new StringBuilder("--->playMusicControl--IOT: "), TAG)
                .append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{deviceId}, builder);
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken()))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback((responseData, requestCode) -> deliverStringResult(callback, responseData, requestCode)));
    }

    final void registerAccount(String countryCode,String phoneCode, String account, String password, String nickName, String verificationCode, final IRegisterCallback callback, final Object tag) {
        // Without a configured server, registration starts with a signed redirect.
        if (TextUtils.isEmpty(FenrofenSdk.getInstance().getConfigApiServer())) {
            String redirectUrl = "/ppstrongs/redirect";
            // Init type 1 uses the plain redirect path, any other type the SDK redirect path.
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
                // With key k1, t = 1000 and nonce ab12cd34 the text is
                // "api=/ppstrongs/app/sdk/redirect|X-Ca-Key=k1|X-Ca-Timestamp=1000|X-Ca-Nonce=ab12cd34".
                String preSign = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s",
                        redirectUrl,
                        FenrofenSmartSdk.mAppKey,
                        String.valueOf(time),
                        nonce);
                try {
                    sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(preSign, FenrofenSmartSdk.mAppSecret));
                } catch (Exception e) {
                    // On HMAC failure sign stays empty and is sent.
                    Logger.e(UserRequestManager.class.getName(), e.getMessage());
                }
                params.addParam("sign", sign);
            }
            params.addParam("userAccount", String.valueOf(account));

            params.addParam("nonce", nonce);
            params.addParam("countryCode",countryCode);
            params.addParam("phoneCode",phoneCode);
            // RegisterCallbackRouter mode 1 carries every field, so the redirect handler can post
            // register2 to the named server.
            SdkHelper.plusAssignUrl(SdkHelper.appendAndLog(new StringBuilder("--->register2-redirect: "), apiUrl, redirectUrl, "tag"), apiUrl, redirectUrl)
                    .headers(SdkUtils.getOKHttpHeader(redirectUrl))
                    .params(params.getParams())
                    .tag(tag)
                    .execute(new StringRequestCallback(new RegisterCallbackRouter(this, account, countryCode, phoneCode, password, nickName, verificationCode, callback, tag, 1)));
            return;
        }
        // The configured servers are set before register2 builds its URL.
        FenrofenSmartSdk.apiServer = FenrofenSdk.getInstance().getConfigApiServer();
        FenrofenSmartSdk.logServer = FenrofenSdk.getInstance().getConfigLogServer();
        register2(countryCode,phoneCode,account,password, nickName, verificationCode,callback,tag);
    }

    public boolean isLogin() {
        // The cache decides whether the stored login is valid.
        return this.mUserModel.isLoginValid();
    }

    final boolean isUserCached() {
        // Returns the result of the cache's clearUserInfo, the same call that removeUserInfo
        // makes.
        return this.mUserModel.clearUserInfo();
    }

    final void resetAccountPassword(String countryCode, String phoneCode, String account, String code, String newPassword, IResetPasswordCallback callback, Object tag){
        // The reset form: account, phone and country codes, the code and the DES-encoded new
        // password.
        CommonParams params = SdkHelper.commonParamsOf("userAccount", account, "phoneCode", phoneCode);
        params.addParam("countryCode",countryCode);
        params.addParam("verificationCode", code);
        Logger.i(TAG, "--->resetAccountPassword2:" + params.getParams().toString());
        try {
            String encryptedPassword = DesUtils.encode(newPassword);
            params.addParam("password",encryptedPassword);
            // The request is only built after encoding succeeds, so an encoding failure sends
            // nothing.
            HttpManager.newPostRequest(FenrofenSmartSdk.apiServer + "/fenrofen/app/passwd")
                    .params(params.getParams())
                    .headers(SdkUtils.getOKHttpHeader("/fenrofen/app/passwd"))
                    .tag(tag)
                    .execute(new StringRequestCallback(new ObjectDispatcher(4, this, callback)));
        }catch (Exception e){
            Logger.e(UserRequestManager.class.getName(), e.getMessage());
            // An encoding failure is reported as code -1 with the exception message.
            callback.onError(-1, e.getMessage());
        }
    }


    final void setBellSleepDelay(String deviceId, int status, Object tag, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);

        BaseJSONObject dataObj = new BaseJSONObject();
        // The status value goes under property 163.
        dataObj.put("163", status);
        params.addParam("", dataObj.toString());
        StringBuilder builder = SdkHelper.logAndRestart(dataObj, new StringBuilder("--->setBellSleepDelay--IOT: "), TAG)
                .append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{deviceId}, builder);
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken()))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback((reply, replyCode) -> this.onSetBellSleepDelayResult(callback, reply, replyCode)));
    }

    final void setFlightBrightness(String deviceId, int brightness, Object tag, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);

        BaseJSONObject dataObj = new BaseJSONObject();
        // The brightness goes under property 168.
        dataObj.put("168", brightness);
        params.addParam("", dataObj.toString());
        Logger.i(TAG, "--->setFlightBrightness--IOT: snNum: " + deviceId + "; brightness: " + brightness);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{deviceId}, new StringBuilder().append(FenrofenSmartSdk.apiServer));
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken()))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback((responseData, requestCode) -> this.onSetFlightBrightnessResult(callback, responseData, requestCode)));
    }

    final void setFlightLightStatus(String deviceId, int status, Object tag, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);

        BaseJSONObject dataObj = new BaseJSONObject();
        // The light status goes under property 167.
        dataObj.put("167", status);
        params.addParam("", dataObj.toString());
        Logger.i(TAG, "--->setFlightLightStatus--IOT: snNum: " + deviceId + "; status: " + status);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{deviceId}, new StringBuilder().append(FenrofenSmartSdk.apiServer));
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken()))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback((reply, replyCode) -> this.onSetFlightLightStatusResult(callback, reply, replyCode)));
    }

    final void setFlightPirDuration(String deviceId, int duration, Object tag, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);

        BaseJSONObject dataObj = new BaseJSONObject();
        // The duration goes under property 171.
        dataObj.put("171", duration);
        params.addParam("", dataObj.toString());
        Logger.i(TAG, "--->setFlightPirDuration--IOT: snNum: " + deviceId + "; duration: " + duration);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{deviceId}, new StringBuilder().append(FenrofenSmartSdk.apiServer));
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken()))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback((reply, replyCode) -> this.onSetFlightPirDurationResult(callback, reply, replyCode)));
    }

    final void setFlightPirEnable(String deviceId, int enable, Object tag, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);

        BaseJSONObject dataObj = new BaseJSONObject();
        // The switch value goes under property 180.
        dataObj.put("180", enable);
        params.addParam("", dataObj.toString());
        Logger.i(TAG, "--->setFlightPirEnable--IOT: snNum: " + deviceId + "; enable: " + enable);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{deviceId}, new StringBuilder().append(FenrofenSmartSdk.apiServer));
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken()))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback((responseData, requestCode) -> this.onSetFlightPirEnableResult(callback, responseData, requestCode)));
    }

    public void postPayOrder(String deviceID,String payMoney,String serverTime,String mealType,String storageTime,String storageType,
                             String payType, String paymentMethodNonce, final IPayCallback callback, Object tag) {
        // Every order field is sent as text; no value is checked here.
        CommonParams params = SdkHelper.commonParamsOf("deviceID", deviceID, "payMoney", payMoney);

        params.addParam("serverTime", serverTime);
        params.addParam("mealType",mealType);
        params.addParam("storageTime",storageTime);
        params.addParam("storageType",storageType);
        params.addParam("payType",payType);
        params.addParam("paymentMethodNonce", paymentMethodNonce);
        // The callback field is always the text "11".
        params.addParam("callback", "11");

        // The reply is parsed into an order by handlePayResponse.
        SdkHelper.plusAssignUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/createPayOrderNew.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/createPayOrderNew.action"))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback((responseData, requestCode) -> handlePayResponse(callback, responseData, requestCode)));
    }

    public void postSendBellHeartBeat(String deviceID, Object tag) {
        CommonParams params = new CommonParams();
        params.addParam( "deviceID", deviceID );
        // A keepalive for the door bell whose result only reaches the log; no caller callback
        // exists.
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/doorbell/keepalive")
                .params(params.getParams())
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/doorbell/keepalive"))
                .tag(tag)
                .execute(new StringRequestCallback((responseData, requestCode) -> SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->postSendBellHeartBeat: "), TAG)));
    }

    final void setFlightSchedule(String deviceId, int enable, String from, String to, Object tag, IStringResultCallback callback) {
        // The schedule object holds enable, from and to; from and to are sent as given.
        BaseJSONObject schedule = new BaseJSONObject();
        schedule.put("enable", enable);
        schedule.put("from", from);
        schedule.put("to", to);
        CommonParams params = new CommonParams(2);

        BaseJSONObject dataObj = new BaseJSONObject();
        // The schedule is nested as text under property 169, e.g.
        // {"169":"{\"enable\":1,\"from\":\"a\",\"to\":\"b\"}"}.
        dataObj.put("169", schedule.toString());
        params.addParam("", dataObj.toString());
        StringBuilder builder = SdkHelper.logAndRestart(schedule, new StringBuilder().append("--->setFlightSchedule--IOT: snNum: ").append(deviceId).append("; scheduleJson: "), TAG)
                .append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{deviceId}, builder);
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken()))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback((reply, replyCode) -> this.onSetFlightScheduleResult(callback, reply, replyCode)));
    }

    final void setFlightSirenEnable(String deviceId, int enable, Object tag, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);

        BaseJSONObject dataObj = new BaseJSONObject();
        // The switch value goes under property 823.
        dataObj.put("823", enable);
        params.addParam("", dataObj.toString());
        Logger.i(TAG, "--->setFlightSirenEnable--IOT: snNum: " + deviceId + "; enable: " + enable);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{deviceId}, new StringBuilder().append(FenrofenSmartSdk.apiServer));
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken()))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback((responseData, requestCode) -> this.onSetFlightSirenEnableResult(callback, responseData, requestCode)));
    }

    public void registerAccountOld(String countryCode,String phoneCode, final String account, final String password, String nickName, String verificationCode, IRegisterCallback callback, final Object tag) {
        // A server remembered for this country and account lets registration skip the redirect.
        String server = FenrofenSmartSdk.getInstance().getServerUrl(countryCode, account);
        if (server != null && !server.isEmpty()) {
            // The remembered server becomes global before the register URL is built.
            FenrofenSmartSdk.apiServer = server;
            CommonParams params =  SdkHelper.commonParamsOf("userAccount", account, "nickName", nickName);
            params.addParam("verificationCode", verificationCode);
            params.addParam("countryCode",countryCode);
            params.addParam("phoneCode",phoneCode);
            try {
                // If encoding throws, the request is sent without a password.
                String encryptedPassword = DesUtils.encode(password);
                params.addParam("password",encryptedPassword);
            } catch (Exception e) {
                Logger.e(UserRequestManager.class.getName(), e.getMessage());
            }
            SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/app/user/register2")
                    .params(params.getParams())
                    .headers(SdkUtils.getOKHttpHeader("/ppstrongs/app/user/register2"))
                    .tag(tag)
                    .execute(new StringRequestCallback(new RegisterDispatcher(this, callback, 2)));
            return;
        }
        String redirectUrl = "/ppstrongs/redirect";
        // Init type 1 keeps the plain redirect path, others use the SDK one.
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
            // HMAC text as in registerAccount.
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
        // A null account is sent as the text "null".
        params.addParam("userAccount", String.valueOf(account));

        params.addParam("nonce", nonce);
        params.addParam("countryCode",countryCode);
        params.addParam("phoneCode",phoneCode);

        SdkHelper.plusAssignUrl(new StringBuilder(), apiUrl, redirectUrl)
                .headers(SdkUtils.getOKHttpHeader(redirectUrl))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(new RegisterCallbackRouter(this, account, countryCode, phoneCode, password, nickName, verificationCode, callback, tag, 0)));

    }

    final void setFlightSoundLightAlarmEnable(String deviceId, int enable, Object tag, IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);

        BaseJSONObject dataObj = new BaseJSONObject();
        // The switch value goes under property 182.
        dataObj.put("182", enable);
        params.addParam("", dataObj.toString());
        Logger.i(TAG, "--->setFlightSoundLightAlarmEnable--IOT: snNum: " + deviceId + "; enable: " + enable);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{deviceId}, new StringBuilder().append(FenrofenSmartSdk.apiServer));
        request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken()))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback((responseData, requestCode) -> this.onSetFlightSoundLightAlarmEnableResult(callback, responseData, requestCode)));
    }
    public void saveUser(UserInfo user) {
        // Writes the given user to the cache; later getUserInfo calls read it.
        this.mUserModel.saveUserInfo(user);
    }

    public void saveMqttIotInfo(MqttIotInfo info){
        // Stores the IoT record in the cache.
        this.mUserModel.saveMqttIotInfo(info);
    }
    public void searchShareContactInfo(final Object tag, String account, String deviceId, ISearchUserCallback callback) {
        // The searched account and device go as shareAccount and deviceID.
        CommonParams params =  SdkHelper.commonParamsOf("shareAccount", account, "deviceID", deviceId);

        // The tag's class names the log, so tag must be non-null.
        Logger.i(tag.getClass().getSimpleName(), "--->searchShareContactInfo: deviceID: " + deviceId + "; account: " + account);
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/share/user")
                .headers(SdkUtils.getOKHttpHeader("/pps/share/user"))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(new ObjectDispatcher(13, tag, callback)));
    }




    public void setDeviceShadowDesired(String deviceId, String code, final BaseJSONObject data, final IStringResultCallback callback, Object tag) {
        StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        // deviceId and code fill the two path segments, e.g. /iothub/device/shadow/desired/d1/c1.
        HttpRequest builder = SdkHelper.plusAssignFormatted("/iothub/device/shadow/desired/%s/%s", new Object[]{deviceId, code}, urlBuilder)
                .headers(SdkUtils.getIothubHeads(getMqttInfo().getProductKey(), getMqttInfo().getDeviceName(), getMqttInfo().getIotSecret()))
                .addJsonBody(data)
                .tag(tag);
        // The reply is handled by the flight sound/light alarm type handler, so 1001 gives the raw
        // body.
        builder.execute(new StringRequestCallback((responseData, requestCode) -> this.onSetFlightSoundLightAlarmTypeResult(callback, responseData, requestCode)));
    }

    final void setFlightSoundLightAlarmType(String snNum, int type, Object tag, final IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject json = new BaseJSONObject();
        // The alarm type goes under property 183.
        json.put("183", type);
        params.addParam("", json.toString());
        Logger.i(TAG, "--->setFlightSoundLightAlarmType--IOT: snNum: " + snNum + "; alarmType: " + type);
        StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, urlBuilder);
        HttpRequest builder = request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken()))
                .params(params.getParams())
                .tag(tag);
        // BatchResultHandler mode 12 routes the reply.
        builder.execute(new StringRequestCallback(new BatchResultHandler(this, callback, 12)));
    }


    public void shareDevice(Object tag, final String account, final String snNum, final IResultCallback callback) {
        // The target account and serial number go as shareAccount and deviceID.
        CommonParams params = SdkHelper.commonParamsOf("shareAccount", account, "deviceID", snNum);
        HttpRequest builder = SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/share/auth")
                .headers(SdkUtils.getOKHttpHeader("/pps/share/auth"))
                .params(params.getParams())
                .tag(tag);
        // ObjectResultRouter mode 5 routes the reply to the share handler, which logs under the
        // tag's class.
        builder.execute(new StringRequestCallback(new ObjectResultRouter(tag, callback, 5)));
    }

    final void setSleepMode(String snNum, String mode, final IStringResultCallback callback, Object tag) {
        // The REST variant sends the serial number as deviceList and mode as text.
        CommonParams params = SdkHelper.commonParamsOf("deviceList", snNum, "mode", mode);
        Logger.i(TAG, "--->setGeofence: " + params.getParams().toString());
        HttpRequest builder = SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/sleepMode.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/sleepMode.action"))
                .params(params.getParams())
                .tag(tag);
        // BatchResultHandler mode 20 routes the reply.
        builder.execute(new StringRequestCallback(new BatchResultHandler(this, callback, 20)));
    }


    public void updateMsgStatus(final String msgId, final IResultCallback callback, Object tag) {
        // The message id is the last path segment of a GET.
        HttpRequest builder = HttpManager.newGetRequest(FenrofenSmartSdk.apiServer + String.format("/doorbell/voice/msg/status/update/%s", msgId))
                .headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), getUserInfo().getUserToken()))
                .tag(tag);
        // CallbackWrapper mode 0 routes the reply.
        builder.execute(new StringRequestCallback(new CallbackWrapper(callback, 0)));
    }

    final void setIotModelProperty(String snNum, String uniqueId, Object value, Object tag, final IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        // Any key and value can be written; the value is put in the JSON as given.
        baseJSONObject.put(uniqueId, value);
        params.addParam("", baseJSONObject.toString());
        StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, urlBuilder);
        HttpRequest builder = request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken()))
                .params(params.getParams())
                .tag(tag);
        // The reply uses the mechanical chime handler's label and rule.
        builder.execute(new StringRequestCallback((responseData, requestCode) -> this.onSetMechanicalChimeEnableResult(callback, responseData, requestCode)));
    }

    final void setMechanicalChimeEnable(String snNum, int enable, Object tag, final IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject json = new BaseJSONObject();
        // The switch value goes under property 161; BatchResultHandler mode 24 routes the reply.
        json.put("161", enable);
        params.addParam("", json.toString());
        Logger.i(TAG, "--->setMechanicalChimeEnable: snNum-" + snNum + ",enable-" + enable);
        StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, urlBuilder);
        HttpRequest builder = request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken()))
                .params(params.getParams())
                .tag(tag);
        builder.execute(new StringRequestCallback(new BatchResultHandler(this, callback, 24)));
    }

    final void setMusicPlayMode(String snNum, int mode, Object tag, final IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject json = new BaseJSONObject();
        // The play mode goes under property 162; BatchResultHandler mode 14 routes the reply.
        json.put("162", mode);
        params.addParam("", json.toString());
        Logger.i(TAG, "--->setMusicPlayMode--IOT: snNum: " + snNum + "; mode: " + mode);
        StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, urlBuilder);
        HttpRequest builder = request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken()))
                .params(params.getParams())
                .tag(tag);
        builder.execute(new StringRequestCallback(new BatchResultHandler(this, callback, 14)));
    }

    final void setMusicVolume(String snNum, int volume, Object tag, final IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject json = new BaseJSONObject();
        // The volume goes under property 179; BatchResultHandler mode 6 routes the reply.
        json.put("179", volume);
        params.addParam("", json.toString());
        Logger.i(TAG, "--->setMusicVolume--IOT: snNum: " + snNum + "; volume: " + volume);
        StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, urlBuilder);
        HttpRequest builder = request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken()))
                .params(params.getParams())
                .tag(tag);
        builder.execute(new StringRequestCallback(new BatchResultHandler(this, callback, 6)));
    }

    final void setPirDetection(String snNum, int enable, int percentage, Object tag, final IStringResultCallback callback) {
        CommonParams params = new CommonParams(2);
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        // Two properties go in one write: enable under 150 and percentage under 151.
        baseJSONObject.put("150", enable);
        baseJSONObject.put("151", percentage);
        params.addParam("", baseJSONObject.toString());
        Logger.i(TAG, "--->setPirDetection: snNum-" + snNum + ",enable-" + enable);
        StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        HttpRequest request = SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, urlBuilder);
        HttpRequest builder = request.headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), this.getUserInfo().getUserToken()))
                .params(params.getParams())
                .tag(tag);
        // BatchResultHandler mode 8 routes the reply.
        builder.execute(new StringRequestCallback(new BatchResultHandler(this, callback, 8)));
    }

    // Response handlers: 1001 is the server's success code.
    static void handleShareDeviceResult(final Object tag, final IResultCallback callback, ResponseData response, int flag) {
        // The tag's class names the log, so tag must be non-null.
        String tagname = tag.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->shareDevice:"), tagname) == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void handleIotTokenResult(final IStringResultCallback callback, ResponseData response, int flag) {
        // IoT token reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->getIotToken:"), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleOnlineHelpUrlResult(final IStringResultCallback callback, ResponseData response, int flag) {
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->getOnlineHelpUrl:"), "tag") == 1001) {
            // Reports only the url inside the result object, "" when absent.
            callback.onSuccess(response.getJsonBody().optBaseJSONObject("result").optString("url", ""));
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void handleOssImageTokenResult(final IStringResultCallback callback, ResponseData response, int flag) {
        // Image storage token reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->getOssImageToken:"), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleRawStringResult(final IStringResultCallback callback, ResponseData response, int flag) {
        // Unlogged string handler: only 1001 is success.
        if (response.getResultCode() == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    void handleTuyaLoginResult(final IStringResultCallback callback, ResponseData response, int flag) {
        // Reports only the sid field of the reply.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->loginTuYa: "), TAG) == 1001) {
            callback.onSuccess(response.getJsonBody().optString("sid"));
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void handleSimpleResult2(final IResultCallback callback, ResponseData response, int flag) {
        // Code-only void handler.
        if (response.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleVoidResult(final IResultCallback callback, ResponseData response, int flag) {
        // Private code-only void handler.
        if (response.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void logAndHandleResult(final IResultCallback callback, ResponseData response, int flag) {
        // Prints the raw body to standard output before deciding.
        System.out.println("=====data:" + response.getRawBody());
        if (response.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleDeleteShareAcceptResult(final Object tag, final IResultCallback callback, ResponseData response, int flag) {
        // The tag's class names the log.
        String tagname = tag.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->deleteShareAccept:"), tagname) == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }


    private static void handleSdCardFormatResult(final IStringResultCallback callback, ResponseData response, int flag) {
        // SD card format reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->SDCardFormat--IOT: "), "tag") == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }


    private static void handleDataValueResult(final IStringResultCallback callback, ResponseData response, int flag) {
        // Unlogged string handler for data values.
        if (response.getResultCode() == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void handleEmptyResult(final IResultCallback callback, ResponseData response, int flag) {
        // Code-only void handler.
        if (response.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleCompletionResult2(final IResultCallback callback, ResponseData response, int flag) {
        // Code-only void handler.
        if (response.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    void handleThirdPartyLoginResult(final ILoginCallback callback, final String userAccount, ResponseData response, int flag) {
        // Any code other than 1001 reports the raw body and stops.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->loginWithThird: "), "tag") != 1001) {
            callback.onError(response.getResultCode(), response.getRawBody());
            return;
        }
        // A 1001 reply without result calls neither callback method.
        if (response.getJsonBody().has("result")) {
            BaseJSONObject json = response.getJsonBody().optBaseJSONObject("result");
            UserInfo userInfo = JsonUtil.getUserInfo(json);
            // The login time is the t field of the top-level body, "0" when absent.
            userInfo.setLoginTime(response.getJsonBody().optString("t", "0"));
            userInfo.setApiServer(FenrofenSmartSdk.apiServer);
            userInfo.setLogServer(FenrofenSmartSdk.logServer);
            userInfo.setAudioServer(FenrofenSmartSdk.audioServer);
            userInfo.setPartnerId(FenrofenSmartSdk.partnerId);

            MqttIotInfo info = new MqttIotInfo();

            // Without an iot key an empty MqttIotInfo is stored.
            if (json.has("iot")) {
                info = JsonUtil.getMqttIotInfo(json.optBaseJSONObject("iot"));
            }
            // The certificate URLs of the IoT record go to SdkUtils.downloadCrt before saving.
            SdkUtils.downloadCrt(FenrofenSdk.getInstance().getContext(), info.getCrtUrls());
            mUserModel.saveUserInfo(userInfo);
            mUserModel.saveMqttIotInfo(info);
            // The account is set after saving, on the object given to the callback.
            userInfo.setUserAccount(userAccount);
            callback.onSuccess(userInfo);
        }

    }

    private static void handleChimeStatusResult(final Object tag, final IStringResultCallback callback, ResponseData response, int flag) {
        // The tag's class names the log.
        String tagname = tag.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->API_CHIME_STATUS:"), tagname) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleMessageHasResult(final Object tag, final IStringResultCallback callback, ResponseData response, int flag) {
        // The tag's class names the log.
        String tagname = tag.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->getMessageHas:"), tagname) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void handleChimeRingsResult(final Object tag, final IStringResultCallback callback, ResponseData response, int flag) {
        // The tag's class names the log.
        String tagname = tag.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->getChimeRings:"), tagname) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleUnbindChimeSubDevicesResult(final Object tag, final IStringResultCallback callback, ResponseData response, int flag) {
        // The tag's class names the log.
        String tagname = tag.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->unbindChimeSubDevices:"), tagname) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void handleLoginRedirectResult(final String account, final String pwd, final String countryCode, final ILoginCallback callback, final Object tag, ResponseData response, int flag) {
        // Any code other than 1001 reports the raw body and ends the login.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->login-redirect: "), "tag") != 1001) {
            callback.onError(response.getResultCode(), response.getRawBody());
            return;
        }

        if (response.getJsonBody().has("result")) {

            BaseJSONObject json = response.getJsonBody().optBaseJSONObject("result");

            // The result object names the api server, the log server as pointUrl and the audio
            // server as audioUrl.
            String apiServer = json.optString("apiServer");
            String pointUrl = json.optString("pointUrl");
            String audioUrl = json.optString("audioUrl");
            String country = json.optString("countryCode");
            // partnerId changes only when the reply carries it.
            if (json.has("partnerId")) {
                FenrofenSmartSdk.partnerId = json.optString("partnerId", "1");
            }

            // These globals must be assigned before postLogin runs. postLogin, and every later
            // request, reads FenrofenSmartSdk.apiServer, so the follow-up login goes to the server
            // this response named.
            FenrofenSmartSdk.apiServer = apiServer;
            // The log and audio servers are set together with the api server, so the saved user
            // records all three.
            FenrofenSmartSdk.logServer = pointUrl;
            FenrofenSmartSdk.audioServer = audioUrl;
            // Records the api server under the reply's country code and the account.
            FenrofenSmartSdk.addUserServerUrl(country, account, apiServer);

            // The reply's country goes as postLogin's countryCode and the handler's countryCode as
            // its phoneCode.
            postLogin(country, countryCode, account, pwd, callback, tag);
        } else {
            // A 1001 reply without result is reported as an error with the raw body.
            callback.onError(response.getResultCode(), response.getRawBody());
        }


    }


    private static void handleChimeRingsResponse(final Object tag, final IStringResultCallback callback, ResponseData response, int flag) {
        // The tag's class names the log.
        String tagname = tag.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->getChimeRings:"), tagname) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void handleDeleteHistoricalContactResult(final Object tag, final IResultCallback callback, ResponseData response, int flag) {
        // The tag's class names the log.
        String tagname = tag.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->deleteHistoricalContact:"), tagname) == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    void handleCamerasIotsResult(final IStringResultCallback callback, ResponseData response, int flag) {
        // Batch IoT read reply, used by handleDeviceListResult: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->getCamerasIots: "), TAG) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    void handleLogin2Result(final ILoginCallback callback, final String userAccount, ResponseData response, int flag) {
        // Any code other than 1001 reports the raw body.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->login2: "), "tag") != 1001) {
            callback.onError(response.getResultCode(), response.getRawBody());
            return;
        }
        // A 1001 reply without result calls neither callback method.
        if (response.getJsonBody().has("result")) {
            BaseJSONObject json = response.getJsonBody().optBaseJSONObject("result");
            UserInfo userInfo = JsonUtil.getUserInfo(json);
            // The login time is the t field of the top-level body, "0" when absent.
            userInfo.setLoginTime(response.getJsonBody().optString("t", "0"));
            userInfo.setApiServer(FenrofenSmartSdk.apiServer);
            userInfo.setLogServer(FenrofenSmartSdk.logServer);
            userInfo.setAudioServer(FenrofenSmartSdk.audioServer);
            userInfo.setPartnerId(FenrofenSmartSdk.partnerId);

            MqttIotInfo info = new MqttIotInfo();

            // Without an iot key an empty IoT record is stored.
            if (json.has("iot")) {
                info = JsonUtil.getMqttIotInfo(json.optBaseJSONObject("iot"));
            }
            // Certificates are requested before the records are saved and reported.
            SdkUtils.downloadCrt(FenrofenSdk.getInstance().getContext(), info.getCrtUrls());
            mUserModel.saveUserInfo(userInfo);
            mUserModel.saveMqttIotInfo(info);
            userInfo.setUserAccount(userAccount);
            callback.onSuccess(userInfo);
        }
    }

    static void handleChimeAdditableSubDevicesResult(final Object tag, final IStringResultCallback callback, ResponseData response, int flag) {
        // The tag's class names the log.
        String tagname = tag.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->getChimeAdditableSubDevices:"), tagname) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    void handleLoginResult(final ILoginCallback callback, final String userAccount, ResponseData response, int flag) {
        // This older handler does not log the code before deciding.
        if (response.getResultCode() != 1001) {
            callback.onError(response.getResultCode(), response.getRawBody());
            return;
        }
        // A 1001 reply without result calls neither callback method.
        if (response.getJsonBody().has("result")) {
            Logger.i("tag", "--->login: " + response.getResultCode());
            BaseJSONObject json = response.getJsonBody().optBaseJSONObject("result");
            UserInfo userInfo = JsonUtil.getUserInfo(json);
            userInfo.setLoginTime(response.getJsonBody().optString("t", "0"));
            userInfo.setApiServer(FenrofenSmartSdk.apiServer);
            userInfo.setLogServer(FenrofenSmartSdk.logServer);
            userInfo.setAudioServer(FenrofenSmartSdk.audioServer);
            userInfo.setPartnerId(FenrofenSmartSdk.partnerId);

            MqttInfo mqtt = new MqttInfo();
            // Without an mqtt key an empty MqttInfo is stored.
            if (json.has("mqtt")) {
                mqtt = JsonUtil.getMqttInfo(json.optBaseJSONObject("mqtt"));
            }

            // The result of saveUserInfo is logged.
            Logger.i("tag", "--->store:" + mUserModel.saveUserInfo(userInfo));
            mUserModel.saveMqttInfo(mqtt);
            userInfo.setUserAccount(userAccount);
            callback.onSuccess(userInfo);
        }
    }

    void handleResetPasswordResult(final IResetPasswordCallback callback, ResponseData response, int flag) {
        // Failure reports the message, not the raw body.
        if (response.getResultCode() != 1001) {
            callback.onError(response.getResultCode(), response.getMessage());
            return;
        }
        // A null body calls neither callback method.
        if (response.getJsonBody() != null) {
            BaseJSONObject json = response.getJsonBody();
            UserInfo userInfo = JsonUtil.getUserInfo(json);
            userInfo.setApiServer(FenrofenSmartSdk.apiServer);
            userInfo.setPartnerId(FenrofenSmartSdk.partnerId);
            MqttInfo mqtt = new MqttInfo();
            if (json.has("mqtt")) {
                mqtt = JsonUtil.getMqttInfo(json.optBaseJSONObject("mqtt"));
            }
            // A reply without a token succeeds with null and saves nothing, so the stored session
            // stays as it was.
            if (userInfo.getUserToken() == null || userInfo.getUserToken().isEmpty()) {
                callback.onSuccess(null);
            } else {
                mUserModel.saveUserInfo(userInfo);
                mUserModel.saveMqttInfo(mqtt);
                callback.onSuccess(userInfo);
            }
        }

    }

    void handleValidateCodeResult(final IValidateCallback callback, ResponseData response, int flag) {
        // 1001 reports the time left parsed from the body.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->postValidateCode:"), TAG) == 1001) {
            callback.onSuccess(JsonUtil.getTimeLeft(response.getJsonBody()));
        } else if (response.getResultCode() == 1004) {
            callback.onSuccess(JsonUtil.getTimeLeft(response.getJsonBody()));
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }


    private static void onGetMessageHasResult(Object caller, IStringResultCallback callback, ResponseData response,
            int requestCode) {
        // The caller's class names the log, so caller must be non-null.
        String simpleName = caller.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->getMessageHas:"), simpleName) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    /**
     * Applies the redirected servers and continues the login, or retries with the original country code.
     */
    private void onLogin2Redirect(String account, String phoneCode, String password, ILoginCallback callback,
            Object caller, String retryCountryCode, ResponseData response, int requestCode) {
        // A failed redirect or one without result tries again through login2Retry with
        // retryCountryCode, instead of failing.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->login2-redirect: "), "tag") == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                // The result object names the api server, pointUrl as the log server and audioUrl
                // as the audio server.
                String apiServer = jsonObject.optString("apiServer");
                String logServer = jsonObject.optString("pointUrl");
                String audioServer = jsonObject.optString("audioUrl");
                String countryCode = jsonObject.optString("countryCode");
                int supportClient = jsonObject.optInt("supportClient");
                int pushPriority = jsonObject.optInt("pushPriority");
                if (jsonObject.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = jsonObject.optString("partnerId", "1");
                }
                // The redirected servers are written to the global FenrofenSmartSdk fields before
                // postLogin2 runs, so that the follow-up login goes to the new apiServer. Swapping
                // this order would send the login to the old server.
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.logServer = logServer;
                FenrofenSmartSdk.audioServer = audioServer;
                FenrofenSmartSdk.supportClient = supportClient;
                FenrofenSmartSdk.pushPriority = pushPriority;
                FenrofenSmartSdk.addUserServerUrl(countryCode, account, apiServer);
                // The reply's country code goes with the login.
                postLogin2(countryCode, phoneCode, account, password, callback, caller);
            } else {
                // A 1001 reply without result is retried against defaultApiServer.
                login2Retry(retryCountryCode, phoneCode, account, password, callback, caller);
            }
        } else {
            // Any non-1001 reply is retried the same way.
            login2Retry(retryCountryCode, phoneCode, account, password, callback, caller);
        }
    }

    void onRegister2Redirect(String account, String countryCode, String phoneCode, String password,
            String nickName, String verificationCode, IRegisterCallback callback, Object caller,
            ResponseData response, int requestCode) {
        // Redirect step of registerAccount: servers named in the result are set before register2
        // posts.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->register2-redirect: "), "tag") == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                String apiServer = jsonObject.optString("apiServer");
                String logServer = jsonObject.optString("pointUrl");
                String audioServer = jsonObject.optString("audioUrl");
                // serverCountryCode only keys addUserServerUrl; register2 still gets the caller's
                // country code.
                String serverCountryCode = jsonObject.optString("countryCode");
                if (jsonObject.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = jsonObject.optString("partnerId", "1");
                }
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.logServer = logServer;
                FenrofenSmartSdk.audioServer = audioServer;
                FenrofenSmartSdk.addUserServerUrl(serverCountryCode, account, apiServer);
                // register2 reads FenrofenSmartSdk.apiServer, which was set just above.
                register2(countryCode, phoneCode, account, password, nickName, verificationCode, callback, caller);
            } else {
                // A 1001 reply without result is an error with the raw body.
                callback.onError(response.getResultCode(), response.getRawBody());
            }
        } else {
            callback.onError(response.getResultCode(), response.getRawBody());
        }
    }

    private void onGetToken2Result(IGetTokenCallback callback, ResponseData response, int requestCode) {
        // Reports the token ("" if absent), its expiry and smart_switch (0 if absent).
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->getToken2: "), TAG) == 1001) {
            callback.onSuccess(response.getJsonBody().optString("token", ""),
                    JsonUtil.getTimeExpire(response.getJsonBody()),
                    response.getJsonBody().optInt("smart_switch", 0));
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onDeleteAudioWordResult(IResultCallback callback, ResponseData response, int requestCode) {
        // Audio delete reply: onSuccess takes no value.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->deleteAudioWord: "), TAG) == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    void onRedirectResult(String account, IRedirectCallback callback, String countryCode, String phoneCode,
            Object caller, ResponseData response, int requestCode) {
        // Redirect without a follow-up request: on success only the servers are set and onSuccess
        // is called.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->redirect: "), "tag") == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                String apiServer = jsonObject.optString("apiServer");
                String logServer = jsonObject.optString("pointUrl");
                String audioServer = jsonObject.optString("audioUrl");
                String serverCountryCode = jsonObject.optString("countryCode");
                int supportClient = jsonObject.optInt("supportClient");
                int pushPriority = jsonObject.optInt("pushPriority");
                if (jsonObject.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = jsonObject.optString("partnerId", "1");
                }
                // These global fields are what every later request reads.
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.logServer = logServer;
                FenrofenSmartSdk.audioServer = audioServer;
                FenrofenSmartSdk.supportClient = supportClient;
                FenrofenSmartSdk.pushPriority = pushPriority;
                FenrofenSmartSdk.addUserServerUrl(serverCountryCode, account, apiServer);
                Logger.i("tag", "\u91cd\u5b9a\u5411\u5230apiServer:" + FenrofenSmartSdk.apiServer);
                // onSuccess carries no value; callers read the servers from FenrofenSmartSdk.
                callback.onSuccess();
            } else {
                // A 1001 reply without result tries the redirect again through redirectRetry.
                redirectRetry(countryCode, phoneCode, account, callback, caller);
            }
        } else {
            // Any other code also retries once; the retry's reply goes to ObjectDispatcher mode 7,
            // not back here.
            redirectRetry(countryCode, phoneCode, account, callback, caller);
        }
    }

    void onRegister2Result(IRegisterCallback callback, ResponseData response, int requestCode) {
        // Success needs both 1001 and a result object; 1001 without result calls neither callback
        // method.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->register2: "), "tag") == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                UserInfo userInfo = JsonUtil.getUserInfo(jsonObject);
                // The login time is the t field of the top-level body, "0" when absent.
                userInfo.setLoginTime(response.getJsonBody().optString("t", "0"));
                userInfo.setApiServer(FenrofenSmartSdk.apiServer);
                userInfo.setLogServer(FenrofenSmartSdk.logServer);
                userInfo.setAudioServer(FenrofenSmartSdk.audioServer);
                userInfo.setPartnerId(FenrofenSmartSdk.partnerId);
                MqttIotInfo iotInfo = new MqttIotInfo();
                // Without an iot key an empty IoT record is stored.
                if (jsonObject.has("iot")) {
                    iotInfo = JsonUtil.getMqttIotInfo(jsonObject.optBaseJSONObject("iot"));
                }
                // Certificates are requested before saving.
                SdkUtils.downloadCrt(FenrofenSdk.getInstance().getContext(), iotInfo.getCrtUrls());
                mUserModel.saveUserInfo(userInfo);
                mUserModel.saveMqttIotInfo(iotInfo);
                // Unlike the login handlers, no account is set on the user.
                callback.onSuccess(userInfo);
            }
        } else {
            // Failure reports the raw body.
            callback.onError(response.getResultCode(), response.getRawBody());
        }
    }

    void onRegisterRedirect(String account, String countryCode, String phoneCode, String password,
            String nickName, String verificationCode, IRegisterCallback callback, Object caller,
            ResponseData response, int requestCode) {
        // Redirect of the older register path: only api server and partner id are applied.
        if (response.getResultCode() == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                String apiServer = jsonObject.optString("apiServer");
                String serverCountryCode = jsonObject.optString("countryCode");
                if (jsonObject.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = jsonObject.optString("partnerId", "1");
                }
                // Set before register, which posts to FenrofenSmartSdk.apiServer.
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.addUserServerUrl(serverCountryCode, account, apiServer);
                // register gets the caller's country code, not the reply's.
                register(countryCode, phoneCode, account, password, nickName, verificationCode, callback, caller);
            } else {
                callback.onError(response.getResultCode(), response.getRawBody());
            }
        } else {
            callback.onError(response.getResultCode(), response.getRawBody());
        }
    }

    private void onRegisterResult(IRegisterCallback callback, ResponseData response, int requestCode) {
        // The user is read from the top-level body.
        if (response.getResultCode() == 1001) {
            BaseJSONObject jsonObject = response.getJsonBody();
            UserInfo userInfo = JsonUtil.getUserInfo(jsonObject);
            userInfo.setApiServer(FenrofenSmartSdk.apiServer);
            userInfo.setPartnerId(FenrofenSmartSdk.partnerId);
            // Without an mqtt key an empty MqttInfo is saved.
            MqttInfo defaultMqttInfo = new MqttInfo();
            MqttInfo mqttInfo = jsonObject.has("mqtt")
                    ? JsonUtil.getMqttInfo(jsonObject.optBaseJSONObject("mqtt")) : defaultMqttInfo;
            mUserModel.saveUserInfo(userInfo);
            mUserModel.saveMqttInfo(mqttInfo);
            // The user is saved before the callback runs.
            callback.onSuccess(userInfo);
        } else {
            callback.onError(response.getResultCode(), response.getRawBody());
        }
    }

    static void onRedirect2Result(String account, IRedirectCallback callback, ResponseData response,
            int requestCode) {
        // Like onRedirectResult but with no retry: a failed reply ends with onError.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->redirect2: "), "tag") == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                String apiServer = jsonObject.optString("apiServer");
                String logServer = jsonObject.optString("pointUrl");
                String audioServer = jsonObject.optString("audioUrl");
                String countryCode = jsonObject.optString("countryCode");
                int supportClient = jsonObject.optInt("supportClient");
                int pushPriority = jsonObject.optInt("pushPriority");
                if (jsonObject.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = jsonObject.optString("partnerId", "1");
                }
                // All five server values become global before onSuccess.
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.logServer = logServer;
                FenrofenSmartSdk.audioServer = audioServer;
                FenrofenSmartSdk.supportClient = supportClient;
                FenrofenSmartSdk.pushPriority = pushPriority;
                // The account parameter keys addUserServerUrl with the reply's country code.
                FenrofenSmartSdk.addUserServerUrl(countryCode, account, apiServer);
                Logger.i("tag",
                        "\u5c1d\u8bd5\u7b2c\u4e8c\u4e2a\u57df\u540d \u91cd\u5b9a\u5411\u5230apiServer:"
                        + FenrofenSmartSdk.apiServer);
                callback.onSuccess();
            } else {
                // A 1001 reply without result is an error with the raw body.
                callback.onError(response.getResultCode(), response.getRawBody());
            }
        } else {
            callback.onError(response.getResultCode(), response.getRawBody());
        }
    }

    private void onResetAccountPassword2Result(IResetPasswordCallback callback, ResponseData response,
            int requestCode) {
        // Failure reports the message; success needs a result object for a user to be saved.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->resetAccountPassword2:"), TAG) == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                UserInfo userInfo = JsonUtil.getUserInfo(jsonObject);
                userInfo.setApiServer(FenrofenSmartSdk.apiServer);
                userInfo.setPartnerId(FenrofenSmartSdk.partnerId);
                // Without an iot key an empty IoT record is used.
                MqttIotInfo iotInfo = new MqttIotInfo();
                if (jsonObject.has("iot")) {
                    iotInfo = JsonUtil.getMqttIotInfo(jsonObject.optBaseJSONObject("iot"));
                }
                // Certificates are requested even when no token follows and nothing is saved.
                SdkUtils.downloadCrt(FenrofenSdk.getInstance().getContext(), iotInfo.getCrtUrls());
                // Only a response with a user token logs the user in
                if (userInfo.getUserToken() != null && !userInfo.getUserToken().isEmpty()) {
                    // A token present means the reset also signed the user in, so both records are
                    // stored.
                    mUserModel.saveUserInfo(userInfo);
                    mUserModel.saveMqttIotInfo(iotInfo);
                    callback.onSuccess(userInfo);
                } else {
                    // No token: onSuccess(null) and nothing is saved.
                    callback.onSuccess(null);
                }
            } else {
                // A 1001 reply without result also succeeds with null.
                callback.onSuccess(null);
            }
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    void onCheck1023Result(IStringResultCallback callback, ResponseData response, int requestCode) {
        // Reply of check1023: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->check1023: "), TAG) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void handleDealSharePassiveResult(Object caller, IResultCallback callback, ResponseData response,
            int requestCode) {
        // The caller's class names the log.
        String simpleName = caller.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->dealSharePassive:"), simpleName) == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onAvatarResult(IAvatarCallback callback, ResponseData response, int requestCode) {
        // On 1001 the imageUrl is written to the cached user and saved before onSuccess.
        if (response.getResultCode() == 1001) {
            String imageUrl = response.getJsonBody().optString("imageUrl");
            // getUserInfo is read twice; both calls read the same cache.
            getUserInfo().setImageUrl(imageUrl);
            mUserModel.saveUserInfo(getUserInfo());
            callback.onSuccess(imageUrl);
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    void onLoginWithThirdRedirect(String account, String thirdType, String openId, String accessToken,
            String nickName, String imageUrl, String countryCode, Object caller, ILoginCallback callback,
            ResponseData response, int requestCode) {
        // Redirect of loginWithThirdParty: servers from the result are set before the third-party
        // login is posted.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->loginWithThird-redirect: "), "tag") == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                String apiServer = jsonObject.optString("apiServer");
                String logServer = jsonObject.optString("pointUrl");
                String audioServer = jsonObject.optString("audioUrl");
                String serverCountryCode = jsonObject.optString("countryCode");
                if (jsonObject.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = jsonObject.optString("partnerId", "1");
                }
                // Set before postloginWithThird, which posts to FenrofenSmartSdk.apiServer.
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.logServer = logServer;
                FenrofenSmartSdk.audioServer = audioServer;
                FenrofenSmartSdk.addUserServerUrl(serverCountryCode, account, apiServer);
                // The fields are passed on in the order in which this handler received them.
                postloginWithThird(account, thirdType, openId, accessToken, nickName, imageUrl, countryCode, caller,
                        callback);
            } else {
                // A 1001 reply without result is an error with the raw body.
                callback.onError(response.getResultCode(), response.getRawBody());
            }
        } else {
            callback.onError(response.getResultCode(), response.getRawBody());
        }
    }

    static void onShareForDevLoggedResult(IShareForDevCallback callback, ResponseData response,
            int requestCode) {
        // Writes the raw body to the Android log before deciding.
        Log.i("tag", "----\u5206\u4eab\uff1a" + response.getRawBody());
        if (response.getResultCode() == 1001) {
            // userIDS and deviceID, each "" when absent.
            callback.onSuccess(response.getJsonBody().optString("userIDS", ""),
                    response.getJsonBody().optString("deviceID", ""));
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    void onGetTokenResult(IGetTokenCallback callback, ResponseData response, int requestCode) {
        // The third value is 0 here; only the token2 handlers read smart_switch.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->getToken: "), TAG) == 1001) {
            callback.onSuccess(response.getJsonBody().optString("token", ""),
                    JsonUtil.getTimeExpire(response.getJsonBody()), 0);
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void onDealSystemResult(IDealSystemCallback callback, ResponseData response, int requestCode) {
        // Reports the msgID of the reply, 0 when absent.
        if (response.getResultCode() == 1001) {
            callback.onSuccess(response.getJsonBody().optLong("msgID", 0L));
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onValidateCodeRedirect(Object caller, String account, String phoneCode, IValidateCallback callback,
            ResponseData response, int requestCode) {
        // The caller's class names the log.
        String simpleName = caller.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->getValidateCode--redirect:"), simpleName)
                == 1001) {
            // Only api server and partner id are applied before the code is requested from the
            // named server.
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                String apiServer = jsonObject.optString("apiServer");
                String countryCode = jsonObject.optString("countryCode");
                if (jsonObject.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = jsonObject.optString("partnerId", "1");
                }
                // Set before postValidateCode, which posts to FenrofenSmartSdk.apiServer.
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.addUserServerUrl(countryCode, account, apiServer);
                // The reply's country code goes with the code request.
                postValidateCode(countryCode, phoneCode, account, callback, caller);
            } else {
                // A 1001 reply without result is an error with the raw body.
                callback.onError(response.getResultCode(), response.getRawBody());
            }
        } else {
            callback.onError(response.getResultCode(), response.getRawBody());
        }
    }

    private void onLoginWithUid2Redirect(String uid, String phoneCode, ILoginCallback callback, Object caller,
            ResponseData response, int requestCode) {
        // Redirect of the account-only login: servers from the result are set before
        // postLoginWithUid2.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->loginWithUid2-redirect: "), "tag") == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                String apiServer = jsonObject.optString("apiServer");
                String logServer = jsonObject.optString("pointUrl");
                String audioServer = jsonObject.optString("audioUrl");
                String countryCode = jsonObject.optString("countryCode");
                if (jsonObject.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = jsonObject.optString("partnerId", "1");
                }
                // All three servers are set so the session saved after login records them.
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.logServer = logServer;
                FenrofenSmartSdk.audioServer = audioServer;
                FenrofenSmartSdk.addUserServerUrl(countryCode, uid, apiServer);
                // The reply's country code goes with the login.
                postLoginWithUid2(countryCode, phoneCode, uid, callback, caller);
            } else {
                // A 1001 reply without result is an error with the raw body.
                callback.onError(response.getResultCode(), response.getRawBody());
            }
        } else {
            callback.onError(response.getResultCode(), response.getRawBody());
        }
    }

    private static void onValidateCodeResult(IValidateCallback callback, ResponseData response, int requestCode) {
        // 1001 and 1004 both report the time left; this variant does not log.
        if (response.getResultCode() == 1001) {
            callback.onSuccess(JsonUtil.getTimeLeft(response.getJsonBody()));
        } else if (response.getResultCode() == 1004) {
            callback.onSuccess(JsonUtil.getTimeLeft(response.getJsonBody()));
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    void onRegisterServersRedirect(String account, String countryCode, String phoneCode, String password,
            String nickName, String verificationCode, IRegisterCallback callback, Object caller,
            ResponseData response, int requestCode) {
        // Same redirect steps as onRegisterRedirect, but the log and audio servers are set too.
        if (response.getResultCode() == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                String apiServer = jsonObject.optString("apiServer");
                String logServer = jsonObject.optString("pointUrl");
                String audioServer = jsonObject.optString("audioUrl");
                String serverCountryCode = jsonObject.optString("countryCode");
                if (jsonObject.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = jsonObject.optString("partnerId", "1");
                }
                // Set before register, which posts to FenrofenSmartSdk.apiServer.
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.logServer = logServer;
                FenrofenSmartSdk.audioServer = audioServer;
                FenrofenSmartSdk.addUserServerUrl(serverCountryCode, account, apiServer);
                register(countryCode, phoneCode, account, password, nickName, verificationCode, callback, caller);
            } else {
                // A 1001 reply without result is an error with the raw body.
                callback.onError(response.getResultCode(), response.getRawBody());
            }
        } else {
            callback.onError(response.getResultCode(), response.getRawBody());
        }
    }

    void onLoginWithUid2Result(String account, ILoginCallback callback, ResponseData response,
            int requestCode) {
        // Login reply of postLoginWithUid2; success needs a result object.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->loginWithUid2: "), "tag") == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                UserInfo userInfo = JsonUtil.getUserInfo(jsonObject);
                // The login time is the t field of the top-level body, "0" when absent.
                userInfo.setLoginTime(response.getJsonBody().optString("t", "0"));
                userInfo.setApiServer(FenrofenSmartSdk.apiServer);
                userInfo.setLogServer(FenrofenSmartSdk.logServer);
                userInfo.setAudioServer(FenrofenSmartSdk.audioServer);
                userInfo.setPartnerId(FenrofenSmartSdk.partnerId);
                MqttIotInfo iotInfo = new MqttIotInfo();
                // Without an iot key an empty IoT record is stored.
                if (jsonObject.has("iot")) {
                    iotInfo = JsonUtil.getMqttIotInfo(jsonObject.optBaseJSONObject("iot"));
                }
                SdkUtils.downloadCrt(FenrofenSdk.getInstance().getContext(), iotInfo.getCrtUrls());
                mUserModel.saveUserInfo(userInfo);
                mUserModel.saveMqttIotInfo(iotInfo);
                // The account is set after saving, on the object given to the callback.
                userInfo.setUserAccount(account);
                callback.onSuccess(userInfo);
            }
        } else {
            // Failure reports the message, not the raw body.
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onRegisterResultWithServers(IRegisterCallback callback, ResponseData response, int requestCode) {
        // Success needs 1001 and a result object; 1001 without result calls neither callback
        // method.
        if (response.getResultCode() == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                UserInfo userInfo = JsonUtil.getUserInfo(jsonObject);
                userInfo.setApiServer(FenrofenSmartSdk.apiServer);
                userInfo.setLogServer(FenrofenSmartSdk.logServer);
                userInfo.setAudioServer(FenrofenSmartSdk.audioServer);
                userInfo.setPartnerId(FenrofenSmartSdk.partnerId);
                MqttInfo defaultMqttInfo = new MqttInfo();
                // Without an mqtt key an empty MqttInfo is saved.
                MqttInfo mqttInfo = jsonObject.has("mqtt")
                        ? JsonUtil.getMqttInfo(jsonObject.optBaseJSONObject("mqtt")) : defaultMqttInfo;
                mUserModel.saveUserInfo(userInfo);
                mUserModel.saveMqttInfo(mqttInfo);
                callback.onSuccess(userInfo);
            }
        } else {
            // Failure reports the raw body.
            callback.onError(response.getResultCode(), response.getRawBody());
        }
    }

    private static void onSimpleResult(IResultCallback callback, ResponseData response, int requestCode) {
        // Code-only void handler.
        if (response.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    void onBindWirelessChimeResult(IStringResultCallback callback, ResponseData response, int requestCode) {
        // Bind reply of the wireless chime, logged under TAG.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder("--->bindWirelessChime: "), TAG) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onResetAccountPasswordResult(IResetPasswordCallback callback, ResponseData response,
            int requestCode) {
        // Failure reports the message.
        if (response.getResultCode() == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                UserInfo userInfo = JsonUtil.getUserInfo(jsonObject);
                userInfo.setApiServer(FenrofenSmartSdk.apiServer);
                userInfo.setPartnerId(FenrofenSmartSdk.partnerId);
                // Without an mqtt key an empty MqttInfo is used.
                MqttInfo mqttInfo = new MqttInfo();
                if (jsonObject.has("mqtt")) {
                    mqttInfo = JsonUtil.getMqttInfo(jsonObject.optBaseJSONObject("mqtt"));
                }
                // Only a response with a user token logs the user in
                if (userInfo.getUserToken() != null && !userInfo.getUserToken().isEmpty()) {
                    // A token present means the reset signed the user in, so both records are
                    // stored.
                    mUserModel.saveUserInfo(userInfo);
                    mUserModel.saveMqttInfo(mqttInfo);
                    callback.onSuccess(userInfo);
                } else {
                    // No token: onSuccess(null) and nothing is saved.
                    callback.onSuccess(null);
                }
            } else {
                // A 1001 reply without result also succeeds with null.
                callback.onSuccess(null);
            }
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }


    void handleDeviceListResult(final IDevListCallback callback, final Object tag, ResponseData response, int i) {
        // On 1001 the reply's per-type arrays become one FenrofenDevice; IoT cameras may then need
        // a second request before the callback.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder().append("--->getDeviceList:"), "tag") == 1001) {
            final BaseJSONObject resultJson = response.getJsonBody();
            // Each device type has its own array in the reply.
            final ArrayList<CameraInfo> doorBells = JsonUtil.getCameraInfos(resultJson.optBaseJSONArray("doorbell"));
            final ArrayList<CameraInfo> batteryCameras = JsonUtil.getCameraInfos(resultJson.optBaseJSONArray("snap"));
            final ArrayList<CameraInfo> voiceBells = JsonUtil.getCameraInfos(resultJson.optBaseJSONArray("voiceBell"));
            final ArrayList<CameraInfo> fourthGenerations = JsonUtil.getCameraInfos(resultJson.optBaseJSONArray("fourthGeneration"));
            final ArrayList<CameraInfo> chimes = JsonUtil.getCameraInfos(resultJson.optBaseJSONArray("chime"));
            final ArrayList<CameraInfo> flightCameras = JsonUtil.getCameraInfos(resultJson.optBaseJSONArray("light"));
            // The nvr array is read but not parsed; NVRs get an empty list.
            resultJson.optBaseJSONArray("nvr");
            // NVRs get an empty list here whatever the reply holds.
            final ArrayList<CameraInfo> nvrs = new ArrayList<>();
            final ArrayList<CameraInfo> ipcs = JsonUtil.getCameraInfos(resultJson.optBaseJSONArray("ipc"));
            final FenrofenDevice dev = new FenrofenDevice();
            dev.setNvrs(nvrs);
            dev.setIpcs(ipcs);
            dev.setDoorBells(doorBells);
            dev.setBatteryCameras(batteryCameras);
            dev.setVoiceBells(voiceBells);
            dev.setFourthGenerations(fourthGenerations);
            dev.setFlightCameras(flightCameras);
            dev.setChimes(chimes);
            // getAllList is the list in which the IoT values and chime links are applied.
            final List<CameraInfo> all = dev.getAllList();
            List<CameraIotsInfo> param = new ArrayList<CameraIotsInfo>();
            ArrayList<String> paramIds = new ArrayList<>();
            // Only property 118 is asked for each camera.
            paramIds.add("118");
            for (CameraInfo cameraInfo : all) {
                // Do not query the IoT information of:
                // - sleepy IoT devices
                // - devices shared as a friend
                if (cameraInfo.isIot() && !cameraInfo.isLowPowerDevice() && !cameraInfo.isAsFriend()) {
                    // Cameras that are IoT, not low power and not shared as a friend are queried;
                    // others keep their state.
                    CameraIotsInfo cameraIotsInfo = new CameraIotsInfo();
                    cameraIotsInfo.setSn(cameraInfo.getSnNum());
                    cameraIotsInfo.setDpGetParas(paramIds);
                    param.add(cameraIotsInfo);
                }
                // Attach sub-devices to the parent chime.
                if (!TextUtils.isEmpty(cameraInfo.getRelayLicenseID())) {
                    // A camera whose relayLicenseID equals a chime's snNum is added to that chime;
                    // the first match wins.
                    for (CameraInfo chime : chimes) {
                        if (chime.getSnNum().equals(cameraInfo.getRelayLicenseID())) {
                            chime.addChimeSub(cameraInfo);
                            break;
                        }
                    }
                }
            }
            // With no camera to query, the list is delivered at once.
            if (param.size() == 0) {
                callback.onSuccess(dev);
            } else {
                // The batch read goes out with the caller's tag, so cancelling by that tag cancels
                // it as well.
                getCamerasIots(tag, param, new IStringResultCallback() {
                    // The reply is an object keyed by serial number whose values hold arrays per
                    // property.
                    @Override
                    public void onSuccess(String result) {
                        // Map each returned value with dpGets 118 onto its camera.
                        try {
                            // e.g. {"A1":{"118":[1]}} sets iotCacheEnable on camera A1 to true,
                            // and [0] sets it to false.
                            JSONObject jsonObject = new JSONObject(result);
                            Iterator<String> iterator = jsonObject.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                JSONObject json = jsonObject.optJSONObject(key);
                                if (json != null && json.has("118")) {
                                    JSONArray jsonArray = json.optJSONArray("118");
                                    // Only the first array element is read.
                                    int v = jsonArray.getInt(0);
                                    // The serial number key is matched against every camera; the
                                    // first match is updated.
                                    for (CameraInfo cameraInfo : all) {
                                        if (cameraInfo.getSnNum().equals(key)) {
                                            cameraInfo.setIotCacheEnable(v == 1);
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A JSONException, such as from an empty array, ends the loop; the
                            // cameras not reached keep their values, and the list is still
                            // delivered.
                            e.printStackTrace();
                        }
                        // The list is delivered whether or not any value was applied.
                        callback.onSuccess(dev);
                    }

                    // A failed batch read still delivers the list.
                    @Override
                    public void onError(int code, String error) {
                        // Iot 信息是否开启云存的参数获取失败，不影响设备列表的获取结果
                        callback.onSuccess(dev);
                    }
                });
            }
        } else {
            // Failure of the list request reports code and message.
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void handleDealShareMessageResult(Object object, final IResultCallback callback, ResponseData response, int i) {
        // The object's class names the log, so it must be non-null.
        String TAG = object.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder().append("--->dealShareMessage:"), TAG) == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleBindChimeSubDevicesResult(Object object, final IStringResultCallback callback, ResponseData response, int i) {
        // The object's class names the log.
        String TAG = object.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder().append("--->bindChimeSubDevices:"), TAG) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void handleLogoutResult(final ILogoutCallback callback, ResponseData response, int i) {
        // 1001 logs the raw body and reports the code.
        if (response.getResultCode() == 1001) {
            Logger.i("tag", "--->logout: " + response.getRawBody());
            callback.onSuccess(response.getResultCode());
        } else if (response.getResultCode() == 1023) {
            callback.onSuccess(response.getResultCode());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void handleSetNickNameResult(String nickNameStr, final IResultCallback callback, ResponseData response, int i) {
        // On 1001 the nickname is written to the cached user and saved before onSuccess.
        if (response.getResultCode() == 1001) {
            getUserInfo().setNickName(nickNameStr);
            mUserModel.saveUserInfo(getUserInfo());
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    void handleAvatarResult(final IAvatarCallback callback, ResponseData response, int i) {
        // On 1001 the imageUrl of the reply becomes the cached user's image URL.
        if (response.getResultCode() == 1001) {
            String urlStr = response.getJsonBody().optString("imageUrl");
            getUserInfo().setImageUrl(urlStr);
            //更新user信息
            mUserModel.saveUserInfo(getUserInfo());
            callback.onSuccess(urlStr);
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    void handleFriendsResult(final IGetFriendCallback callback, ResponseData response, int i) {
        // The friend list comes from the result array; the cached user is saved again before
        // reporting.
        if (response.getResultCode() == 1001) {
            final BaseJSONObject body = response.getJsonBody();
            List<FenrofenFriend> list = JsonUtil.getFriendsInfos(body.optBaseJSONArray("result"));
            mUserModel.saveUserInfo(getUserInfo());
            callback.onSuccess(list);
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void handleFriendDeviceListResult(final IQueryDeviceListForFriendCallback callback, ResponseData response, int i) {
        // Friend device details come from the result array.
        if (response.getResultCode() == 1001) {
            final BaseJSONObject body = response.getJsonBody();
            callback.onSuccess(JsonUtil.getFriendDetailInfos(body.optBaseJSONArray("result")));
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void handleShareForNvrResult(final IShareForDevCallback callback, ResponseData response, int i) {
        // NVR share reply: userIDS and nvrID, each "" when absent.
        if (response.getResultCode() == 1001) {
            final BaseJSONObject body = response.getJsonBody();
            callback.onSuccess(body.optString("userIDS", ""), body.optString("nvrID", ""));
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void handleShareListResult(Object object, final IShareUserListCallback callback, ResponseData response, int i) {
        // The object's class names the log.
        String TAG = object.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder().append("--->getShareList:"), TAG) == 1001) {
            final BaseJSONObject resultJson = response.getJsonBody();
            callback.onSuccess(JsonUtil.getShareContactInfos(resultJson.optBaseJSONArray("result")));
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    void handleDeviceStatusResult(HashMap cameraInfoHashMap, final IDeviceStatusCallback callback, ResponseData response, int i) {
        // On 1001 each returned camera is merged with the one sent in the request, found by serial
        // number in the map.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder().append("--->checkDeviceStatus: "), TAG) == 1001) {
            ArrayList<CameraInfo> oList = JsonUtil.getCameraInfos(response.getJsonBody().optBaseJSONArray("result"));
            ArrayList<CameraInfo> lastList = new ArrayList<CameraInfo>();
            for (int i1 = 0; i1 < oList.size(); i1++) {
                CameraInfo item = oList.get(i1);
                CameraInfo last = (CameraInfo) cameraInfoHashMap.get(item.getSnNum());
                // A returned camera that was not sent is kept as returned.
                if (last == null) {
                    lastList.add(item);
                    continue;
                }
                String uuid = ((CameraInfo) cameraInfoHashMap.get(item.getSnNum())).getDeviceUUID();
                // A sent camera without a UUID is dropped from the result.
                if (uuid == null) {
                    continue;
                }
                // REST接口返回的数据中缺少部分设备信息，从已有的设备信息中获取。
                item.setDeviceUUID(uuid);
                // tp is copied only when the reply left it empty; capability, name, MAC and
                // produceAuth are always copied.
                if (item.getTp() == null || item.getTp().isEmpty()) {
                    item.setTp(last.getTp());
                }
                item.setCapability(last.getCapability());
                item.setDeviceName(last.getDeviceName());
                item.setMac(last.getMac());
                item.setProduceAuth(last.getProduceAuth());
                lastList.add(item);
            }
            // e.g. sent A1 (with UUID) and A2 (without), returned A1, A2 and B3: the result holds
            // merged A1 and B3.
            callback.onSuccess(lastList);
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void handleAddDeviceResult(CameraInfo cameraInfo, final IAddDeviceCallback callback, ResponseData response, int i) {

        //绑定成功
        if (response.getResultCode() == 1001 || response.getResultCode() == 1059) {
            // Both 1001 and 1059 report success with their code, the caller's snNum and the
            // deviceID of the reply ("" when absent).
            String snNum = cameraInfo.getSnNum();
            String deviceID = response.getJsonBody().optString("deviceID", "");
            callback.onSuccess(response.getResultCode(), snNum, deviceID);
        } else {
            // Any other code is an error.
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void handleRequestDeviceShareResult(final IRequestDeviceShareCallback callback, ResponseData response, int i) {
        if (response.getResultCode() == 1001) {
            // The share reply reports the device's snNum.
            String snNum = response.getJsonBody().optString("snNum");
            callback.onSuccess(snNum);
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void handleNvrStatusResult(final INVRStatusCallback callback, ResponseData response, int i) {
        if (response.getResultCode() == 1001) {

            // NVR statuses come from the result array.
            callback.onSuccess(JsonUtil.getNvrLists(response.getJsonBody().optBaseJSONArray("result")));
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void handleAlarmMessageStatusResult(final IDeviceMessageStatusCallback callback, ResponseData response, int i) {
        // The raw body is logged under the method's name before deciding.
        Logger.i("--->getAlarmMessageStatusForDev", response.getRawBody());
        if (response.getResultCode() == 1001) {
            // Message status per device comes from the device array.
            callback.onSuccess(JsonUtil.getPPSDeviceMsgInfos(response.getJsonBody().optBaseJSONArray("device")));
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void handleSystemMessageResult(final ISystemMessageCallback callback, ResponseData response, int i) {
        if (response.getResultCode() == 1001) {
            // Friend and share messages come from one array of the reply.
            final BaseJSONObject body = response.getJsonBody();

            callback.onSuccess(JsonUtil.getMessageFriendInfos(body.optBaseJSONArray("friendAndShareDeviceMsg")));

        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    static void handleDealSystemResult(final IDealSystemCallback callback, ResponseData response, int i) {
        if (response.getResultCode() == 1001) {
            final BaseJSONObject body = response.getJsonBody();
            // msgID is 0 when absent.
            callback.onSuccess(body.optLong("msgID", 0));
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    void handleAlarmMessagesResult(long devId, final IDeviceAlarmMessagesCallback callback, ResponseData response, int i) {
        // On 1001 a CameraInfo is built from the top-level fields and the alarm messages are
        // parsed; devId is stored as its device id.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder().append("--->getAlarmMessagesForDev:"), "tag") == 1001) { /*获取设备信息*/

            BaseJSONObject body = response.getJsonBody();

            final CameraInfo cameraInfo = new CameraInfo();
            // Every field has a default when absent, e.g. cloudStatus "N", hostKey "admin",
            // nvrPort -1.
            cameraInfo.setBindingTy(body.optString("cloudStatus", "N"));
            cameraInfo.setHostKey(body.optString("hostKey", "admin"));
            cameraInfo.setNvrPort(body.optInt("nvrPort", -1));
            cameraInfo.setDeviceUUID(body.optString("uuid", ""));
            cameraInfo.setNvrUUID(body.optString("nvrUUID", ""));
            cameraInfo.setNvrKey(body.optString("nvrKey", ""));
            cameraInfo.setAsFriend(body.optBoolean("asFriend", false));
            cameraInfo.setSnNum(body.optString("snNum", ""));
            cameraInfo.setDeviceIcon(body.optString("deviceTypeName", ""));
            // devTypeID defaults to 2 and protocolVersion to 1 when absent.
            cameraInfo.setDevTypeID(body.optInt("devTypeID", 2));
            cameraInfo.setUpdatePersion(body.optString("updatePersion", "N"));
            cameraInfo.setRelayLicenseID(body.optString("relayLicenseID", ""));
            cameraInfo.setProtocolVersion(body.optInt("protocolVersion", 1));
            // cloudstatus, lower case, is a separate int field from cloudStatus above.
            cameraInfo.setCloudStatus(body.optInt("cloudstatus", 0));
            cameraInfo.setHostKey1(body.optString("hostKey1", ""));
            cameraInfo.setDeviceID(String.valueOf(devId));
            cameraInfo.setDeviceVersionID(body.optString("deviceVersionID", ""));

            cameraInfo.setInitstring(body.optString("p2pInit", ""));
            cameraInfo.setDeviceP2P(body.optString("deviceP2P", ""));
            // deviceP2P "ppcs" gives factory 9, any other value 3.
            cameraInfo.setFactory(cameraInfo.getDeviceP2P().equals("ppcs") ? 9 : 3);
            String userId = body.optString("userID", "");
            // A missing userID leaves the empty default, which does not parse, so 0 is stored
            // instead.
            cameraInfo.setUserID(TextUtils.isEmpty(userId) ? 0L : Long.valueOf(userId));
            // Missing account, region and tp become "".
            cameraInfo.setUserAccount(body.optString("userAccount", ""));
            cameraInfo.setRegion(body.optString("region", ""));
            cameraInfo.setTp(body.optString("tp", ""));
            cameraInfo.setAlarmImgOSSState(body.optInt("state", 0));

            // The capability text holds ver and a caps value, which is itself parsed as a second
            // JSON object.
            String capStr = body.optString("capability", "");
            if (capStr != null && !capStr.equals("")) {
                try {
                    BaseJSONObject object = new BaseJSONObject(capStr);
                    cameraInfo.setVer(object.optInt("ver", -1));
                    // optString returns caps as text whether the value is a nested object or a
                    // string, so both shapes parse below.
                    String capsStr = object.optString("caps");
                    BaseJSONObject jsonObject = new BaseJSONObject(capsStr);
                    // Each capability missing from caps becomes -1.
                    cameraInfo.setVtk(jsonObject.optInt("vtk", -1));
                    cameraInfo.setFcr(jsonObject.optInt("fcr", -1));
                    cameraInfo.setDcb(jsonObject.optInt("dcb", -1));
                    cameraInfo.setMd(jsonObject.optInt("md", -1));
                    cameraInfo.setPtz(jsonObject.optInt("ptz", -1));
                    cameraInfo.setTmpr(jsonObject.optInt("tmpr", -1));
                    cameraInfo.setHmd(jsonObject.optInt("hmd", -1));
                    cameraInfo.setPir(jsonObject.optInt("pir", -1));
                    cameraInfo.setCst(jsonObject.optInt("cst", -1));
                    cameraInfo.setGeo(jsonObject.optInt("geo", -1));
                    cameraInfo.setNst(jsonObject.optInt("nst", -1));
                    cameraInfo.setEvs(jsonObject.optInt("evs", -1));
                    cameraInfo.setVst(jsonObject.optInt("vst", -1));
                    cameraInfo.setBtl(jsonObject.optInt("btl", -1));
                    cameraInfo.setCse(jsonObject.optInt("cse", -1));
                    cameraInfo.setDnm(jsonObject.optInt("dnm", -1));
                    cameraInfo.setLed(jsonObject.optInt("led", -1));
                    cameraInfo.setSvc(jsonObject.optInt("svc", -1));
                    cameraInfo.setCs2(jsonObject.optInt("cs2", -1));
                    cameraInfo.setBps(jsonObject.optInt("bps", -1));
                    cameraInfo.setWfs(jsonObject.optInt("wfs", -1));
                    cameraInfo.setFlt(jsonObject.optInt("flt", -1));
                    cameraInfo.setRng(jsonObject.optInt("rng", -1));
                    cameraInfo.setPwm(jsonObject.optInt("pwm", -1));
                    cameraInfo.setSd(jsonObject.optInt("sd", -1));
                    cameraInfo.setOta(jsonObject.optInt("ota", -1));
                    cameraInfo.setHms(jsonObject.optInt("hms", -1));
                    cameraInfo.setShd(jsonObject.optInt("shd", -1));
                    cameraInfo.setFlp(jsonObject.optInt("flp", -1));
                    cameraInfo.setLcd(jsonObject.optInt("lcd", -1));
                    cameraInfo.setDlk(jsonObject.optInt("dlk", -1));
                    cameraInfo.setDor(jsonObject.optInt("dor", -1));
                    cameraInfo.setLgt(jsonObject.optInt("lgt", -1));
                    cameraInfo.setChe(jsonObject.optInt("che", -1));
                    cameraInfo.setSlp(jsonObject.optInt("slp", -1));
                    cameraInfo.setVec(jsonObject.optInt("vec", -1));
                    cameraInfo.setBcd(jsonObject.optInt("bcd", -1));
                    cameraInfo.setPtr(jsonObject.optInt("ptr", -1));
                    cameraInfo.setPdt(jsonObject.optInt("pdt", -1));
                    cameraInfo.setCct(jsonObject.optInt("cct", -1));
                    cameraInfo.setEcs(jsonObject.optInt("ecs", -1));
                    cameraInfo.setRel(jsonObject.optInt("rel", -1));
                    cameraInfo.setEsd(jsonObject.optInt("esd", -1));
                    cameraInfo.setAlp(jsonObject.optInt("alp", -1));
                    cameraInfo.setSpp(jsonObject.optInt("spp", -1));
                    cameraInfo.setLtl(jsonObject.optInt("ltl", -1));
                    cameraInfo.setP2p(jsonObject.optInt("p2p", -1));
                    cameraInfo.setOvc(jsonObject.optInt("ovc", -1));
                    cameraInfo.setRen(jsonObject.optInt("ren", -1));
                    cameraInfo.setWkp(jsonObject.optInt("wkp", -1));
                    cameraInfo.setRoi(jsonObject.optInt("roi", -1));
                    cameraInfo.setAfq(jsonObject.optInt("afq", -1));
                    cameraInfo.setCrm(jsonObject.optInt("crm", -1));
                    cameraInfo.setFcd(jsonObject.optInt("fcd", -1));
                    cameraInfo.setSla(jsonObject.optInt("sla", -1));
                } catch (JSONException e) {
                    // Reached when the capability text is not valid JSON, such as a caps string
                    // written with unescaped quotes.
                    Logger.e(UserRequestManager.class.getName(), e.getMessage());
                    //兼容以前的字符串
                    if (capStr.contains("caps")) {
                        // e.g. {"ver":2,"caps":"{"vtk":1}"} becomes {"ver":2,"caps":{"vtk":1}"}
                        // and then {"ver":2,"caps":{"vtk":1}}.
                        capStr = capStr.replace("\"caps\":\"", "\"caps\":");
                        capStr = capStr.replace("\"}", "}"); //替换规则 "} 换成 }
                        // The second attempt repeats the parse on the rewritten text.
                        BaseJSONObject object = null;
                        try {
                            object = new BaseJSONObject(capStr);
                            cameraInfo.setVer(object.optInt("ver", -1));
                            String capsStr = object.optString("caps");
                            BaseJSONObject jsonObject = new BaseJSONObject(capsStr);
                            cameraInfo.setVtk(jsonObject.optInt("vtk", -1));
                            cameraInfo.setFcr(jsonObject.optInt("fcr", -1));
                            cameraInfo.setDcb(jsonObject.optInt("dcb", -1));
                            cameraInfo.setMd(jsonObject.optInt("md", -1));
                            cameraInfo.setPtz(jsonObject.optInt("ptz", -1));
                            cameraInfo.setTmpr(jsonObject.optInt("tmpr", -1));
                            cameraInfo.setHmd(jsonObject.optInt("hmd", -1));
                            cameraInfo.setPir(jsonObject.optInt("pir", -1));
                            cameraInfo.setCst(jsonObject.optInt("cst", -1));
                            cameraInfo.setGeo(jsonObject.optInt("geo", -1));
                            cameraInfo.setNst(jsonObject.optInt("nst", -1));
                            cameraInfo.setEvs(jsonObject.optInt("evs", -1));
                            cameraInfo.setVst(jsonObject.optInt("vst", -1));
                            cameraInfo.setBtl(jsonObject.optInt("btl", -1));
                            cameraInfo.setCse(jsonObject.optInt("cse", -1));
                            cameraInfo.setDnm(jsonObject.optInt("dnm", -1));
                            cameraInfo.setLed(jsonObject.optInt("led", -1));
                            cameraInfo.setSvc(jsonObject.optInt("svc", -1));
                            cameraInfo.setCs2(jsonObject.optInt("cs2", -1));
                            cameraInfo.setBps(jsonObject.optInt("bps", -1));
                            cameraInfo.setWfs(jsonObject.optInt("wfs", -1));
                            cameraInfo.setFlt(jsonObject.optInt("flt", -1));
                            cameraInfo.setRng(jsonObject.optInt("rng", -1));
                            cameraInfo.setPwm(jsonObject.optInt("pwm", -1));
                            cameraInfo.setSd(jsonObject.optInt("sd", -1));
                            cameraInfo.setOta(jsonObject.optInt("ota", -1));
                            cameraInfo.setHms(jsonObject.optInt("hms", -1));
                            cameraInfo.setShd(jsonObject.optInt("shd", -1));
                            cameraInfo.setFlp(jsonObject.optInt("flp", -1));
                            cameraInfo.setLcd(jsonObject.optInt("lcd", -1));
                            cameraInfo.setDlk(jsonObject.optInt("dlk", -1));
                            cameraInfo.setDor(jsonObject.optInt("dor", -1));
                            cameraInfo.setLgt(jsonObject.optInt("lgt", -1));
                            cameraInfo.setChe(jsonObject.optInt("che", -1));
                            cameraInfo.setSlp(jsonObject.optInt("slp", -1));
                            cameraInfo.setVec(jsonObject.optInt("vec", -1));
                            cameraInfo.setBcd(jsonObject.optInt("bcd", -1));
                            cameraInfo.setPtr(jsonObject.optInt("ptr", -1));
                            cameraInfo.setPdt(jsonObject.optInt("pdt", -1));
                            cameraInfo.setCct(jsonObject.optInt("cct", -1));
                            cameraInfo.setEcs(jsonObject.optInt("ecs", -1));
                            cameraInfo.setRel(jsonObject.optInt("rel", -1));
                            cameraInfo.setEsd(jsonObject.optInt("esd", -1));
                            cameraInfo.setAlp(jsonObject.optInt("alp", -1));
                            cameraInfo.setSpp(jsonObject.optInt("spp", -1));
                            cameraInfo.setLtl(jsonObject.optInt("ltl", -1));
                            cameraInfo.setP2p(jsonObject.optInt("p2p", -1));
                            cameraInfo.setOvc(jsonObject.optInt("ovc", -1));
                            cameraInfo.setRen(jsonObject.optInt("ren", -1));
                            cameraInfo.setWkp(jsonObject.optInt("wkp", -1));
                            cameraInfo.setRoi(jsonObject.optInt("roi", -1));
                            cameraInfo.setAfq(jsonObject.optInt("afq", -1));
                            cameraInfo.setCrm(jsonObject.optInt("crm", -1));
                            cameraInfo.setFcd(jsonObject.optInt("fcd", -1));
                            cameraInfo.setSla(jsonObject.optInt("sla", -1));
                        } catch (JSONException ex) {
                            // If the rewrite still does not parse, the fields set so far stay and
                            // the rest keep their defaults.
                            ex.printStackTrace();
                        }
                    }
                }
            }

            // 获取告警消息
            final ArrayList<DeviceAlarmMessage> alarmMessageInfos = JsonUtil.getAlarmMessageInfos(body.optBaseJSONArray("alertMsg"), body.optString("uuid", ""));

            body.optInt("deviceStatus", 0);
            // The callback gets the alarm list and the camera built above.
            callback.onSuccess(alarmMessageInfos, cameraInfo);
        } else {

            // Failure reports code and message.
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }


    /**
     * Decodes one day's cloud video minute map off the main thread and reports it from
     * onPostExecute.
     */
    private class GetVideoCloudDataTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Set in doInBackground and read in onPostExecute, which AsyncTask runs after it.
         */
        String day;
        ArrayList<VideoTimeRecord> videoRecords;
        private BaseJSONObject jsonObject;
        private ICloudVideoTimeRecordCallback mCallback;


        public GetVideoCloudDataTask(BaseJSONObject jsonObject, ICloudVideoTimeRecordCallback callback) {
            super();
            this.jsonObject = jsonObject;
            this.mCallback = callback;
            // Only stores its inputs; the work starts when the task is executed.
            Logger.i("tag", "--->getCloudVideoTimeRecordInDay: GetVideoCloudDataTask 创建");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Logger.i("tag", "--->getCloudVideoTimeRecordInDay: GetVideoCloudDataTask 开始处理数据");

            // The first time and the current day bound the minutes that getVideoMin turns into
            // records.
            TimeInfo firstTime = CloudPlaybackUtil.getFirstTime(jsonObject);
            TimeInfo curTime = CloudPlaybackUtil.getCurrentDay(jsonObject);

            day = jsonObject.optString("day");
            BaseJSONObject vedioMins = jsonObject.optBaseJSONObject("vedioMins");
            // The minute map is the v text of vedioMins, "" when absent.
            String vedioMinData = vedioMins.optString("v", "");
            if (vedioMinData.isEmpty()) {
                // An empty map gives an empty record list rather than decoding.
                videoRecords = new ArrayList<>();
            } else {
                // The v text is decoded from Base64 before getVideoMin parses it.
                String vedioStr = CloudPlaybackUtil.getFromBASE64(vedioMinData);
                videoRecords = CloudPlaybackUtil.getVideoMin(vedioStr, firstTime, curTime);
            }
            Logger.i("tag", "--->getCloudVideoTimeRecordInDay: GetVideoCloudDataTask 数据处理完成");

            // The returned value is not used; onPostExecute reads the fields.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Runs after doInBackground, passing the day and the records built there.
            mCallback.onSuccess(day, videoRecords);
        }
    }

    static void handleCheckFirmwareResponse(ICheckNewFirmwareForDevCallback callback, ResponseData responseData, int requestCode) {
        // The code and raw body are logged before deciding.
        Logger.i("tag", "--->checkUpgrade:" + responseData.getResultCode() + "--" + responseData.getRawBody());
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject bdata = responseData.getJsonBody();
            String updatePersion = bdata.optString("updatePersion", "N");
            int isUpgrade = bdata.optInt("isUpgrade", 0x0);
            String newVersion = bdata.optString("devVersionID", "");
            String upgradeDesc = bdata.optString("versionDesc", "");
            String upgradeUrl = bdata.optString("devUrl", "");

            DeviceUpgradeInfo deviceUpgradeInfo = new DeviceUpgradeInfo();
            // forceUpgrade is true only for updatePersion exactly "Y"; absent gives "N" and false.
            deviceUpgradeInfo.setForceUpgrade("Y".equals(updatePersion));
            // isUpgrade defaults to 0; the URL, version and description default to "".
            deviceUpgradeInfo.setUpgradeStatus(isUpgrade);
            deviceUpgradeInfo.setNewVersion(newVersion);
            deviceUpgradeInfo.setUpgradeDescription(upgradeDesc);
            deviceUpgradeInfo.setUpgradeUrl(upgradeUrl);
            callback.onSuccess(deviceUpgradeInfo);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }

    }

    static void handlePushStatusResponse(IPushStatusCallback callback, ResponseData responseData, int requestCode) {
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            // closePush is 0 when absent.
            int closePush = jsonObject.optInt("closePush", 0);
            callback.onSuccess(closePush);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleFriendListForDeviceResponse(IQueryFriendListForDeviceCallback callback, ResponseData responseData, int requestCode) {
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            // Friends sharing the device come from the deviceShare array.
            callback.onSuccess(JsonUtil.getShareFriendInfos(jsonObject.optBaseJSONArray("deviceShare")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }
    private void handleVoiceMailListResponse(IGetVoiceMailListCallback callback, ResponseData responseData, int requestCode) {
        // Voice mail list reply, logged under TAG; the list comes from the result object.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->getLeaveMessageList: "), TAG) == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            callback.onSuccess(JsonUtil.getVoiceMailList(jsonObject.optBaseJSONObject("result")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    void handleUploadAudioResponse(IUploadAudioCallback callback, ResponseData responseData, int requestCode) {
        // On 1001 the voiceUrl field is reported.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->uploadAudioWord: "), TAG) == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            String voiceUrl = jsonObject.getString("voiceUrl");
            callback.onSuccess(voiceUrl);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private void handleUploadVoiceMailResponse(IUploadVoiceMailCallback callback, ResponseData responseData, int requestCode) {
        // The uploaded voice mail comes from the result object.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->uploadVoiceMail: "), TAG) == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            callback.onSuccess(JsonUtil.getVoiceMail(jsonObject.optBaseJSONObject("result")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleAlarmEventResponse(IDeviceAlarmMessageTimeCallback callback, ResponseData responseData, int requestCode) {
        // Alarm event times come from the whole body.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->getAlarmEvent:"), "tag") == 1001) {
            BaseJSONObject jsonBody = responseData.getJsonBody();
            callback.onSuccess(JsonUtil.getAlarmEventList(jsonBody));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleCloudVideoDaysResponse(ICloudHaveVideoDaysCallback callback, ResponseData responseData, int requestCode) {
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->getCloudHaveVideoDaysInMonth: "), "tag") == 1001) {
            // month is "" when absent.
            String month = responseData.getJsonBody().optString("month", "");

            BaseJSONObject videoDays = responseData.getJsonBody().optBaseJSONObject("vedioDays");
            // The v text of vedioDays is decoded from Base64 into a string of 0 and 1 characters,
            // one per position.
            String d = videoDays.optString("v");
            d = CloudPlaybackUtil.getFromBASE64(d);
            ArrayList<Integer> days = new ArrayList<>();
            // maps a bit position to its day index; bit order is reversed within each byte
            int[] num = new int[]{
                    7, 6, 5, 4, 3, 2, 1, 0, 15, 14, 13, 12, 11, 10, 9, 8, 23, 22, 21, 20, 19, 18, 17, 16, 31, 30, 29, 28, 27, 26, 25, 24
            };
            // e.g. "1010" gives positions 0 and 2 set, so days holds num[0] = 7 and num[2] = 5.
            if (d != null && d.length() > 0) {
                for (int i = 0; i < d.length(); i++) {
                    String substring = d.substring(i, i + 1);
                    if (Integer.parseInt(substring) == (1)) {
                        // Positions from 32 on are skipped, since num has 32 entries.
                        if (i < 32) {
                            days.add(num[i]);
                        }
                    }
                }
            }
            // The month and the collected day indexes are reported, an empty list when nothing is
            // set.
            callback.onSuccess(month, days);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    void handleCloudVideoTimeRecordResponse(ICloudVideoTimeRecordCallback callback, ResponseData responseData, int requestCode) {
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->getCloudVideoTimeRecordInDay: "), "tag") == 1001) {
            BaseJSONObject jsonBody = responseData.getJsonBody();
            // A fresh single-thread executor serves each reply, so one day's decode does not wait
            // on others.
            LinkedBlockingQueue<Runnable> runnables = new LinkedBlockingQueue<>();
            ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, runnables);
            new GetVideoCloudDataTask(jsonBody, callback).executeOnExecutor(threadPoolExecutor);
            // shutdown lets the queued task run and then ends the thread, so no pool is left
            // behind.
            threadPoolExecutor.shutdown();
        } else {
            // Failure reports code and message without starting a task.
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleCloudVideoResponse(ICloudGetVideoCallback callback, ResponseData responseData, int requestCode) {
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->getCloudVideo: "), "tag") == 1001) {
            // startTime is read with getString while the other two use optString.
            callback.onSuccess(responseData.getJsonBody().optString("vedioInfo"), responseData.getJsonBody().getString("startTime"), responseData.getJsonBody().optString("endTime"));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleCloudAlarmTimeResponse(ICloudAlarmMessageTimeCallback callback, ResponseData responseData, int requestCode) {
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->getCloudAlarmMessageTimeForDate: "), "tag") == 1001) {
            BaseJSONObject jsonBody = responseData.getJsonBody();
            // Same parsing as handleAlarmEventResponse, for cloud alarm times.
            callback.onSuccess(JsonUtil.getAlarmEventList(jsonBody));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleBindDeviceListResponse(IGetBindDeviceList callback, ResponseData responseData, int requestCode) {
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            // Both lists are parsed with the same NVR camera parser.
            callback.onSuccess(JsonUtil.getNvrCameraInfos(jsonObject.optBaseJSONArray("bindingDevList")),
                    JsonUtil.getNvrCameraInfos(jsonObject.optBaseJSONArray("unbindingDevList")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }

    }

    static void handleBindDeviceResponse(IBindDeviceCallback callback, ResponseData responseData, int requestCode) {
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            // deviceID is "" when absent.
            String deviceId = jsonObject.optString("deviceID", "");
            callback.onSuccess(deviceId);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleRemoveBindDeviceResponse(IRemoveBindDeviceCallback callback, ResponseData responseData, int requestCode) {
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            String deviceId = jsonObject.optString("deviceIDList");
            // e.g. "12-34" gives {"12","34"}, and an empty deviceIDList gives {""}.
            String[] deviceIds = deviceId.split("-");
            callback.onSuccess(deviceIds);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    void handleMusicListResponse(IGetMusicListCallback callback, ResponseData responseData, int requestCode) {
        // Song list reply, logged under TAG.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->getMusicList: "), TAG) == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();

            callback.onSuccess(JsonUtil.getSongList(jsonObject.optBaseJSONArray("result")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleCheckDeviceOnlineResponse(ICheckDeviceOnlineCallback callback, ResponseData responseData, int requestCode) {
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            String deviceId = jsonObject.optString("deviceID", "");
            // Any non-zero status means online, e.g. 2 gives true; absent gives 0 and false.
            boolean isOnLine = jsonObject.optInt("status", 0x0) != 0;
            callback.onSuccess(deviceId, isOnLine);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    void handleLoginRedirectResponse(String userAccount, String phoneCode, ILoginCallback callback, Object object, ResponseData responseData, int requestCode) {
        // Redirect of the account-only login: the api server from the result is set before the
        // signed login3 request is posted.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->loginWithUid-redirect: "), "tag") == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            if (jsonObject.has("result")) {
                BaseJSONObject result = jsonObject.optBaseJSONObject("result");
                String apiServer = result.optString("apiServer");
                // The reply's country code is sent with the login.
                String countryCodeS = result.optString("countryCode");
                if (result.has("partnerId"))
                    FenrofenSmartSdk.partnerId = result.optString("partnerId", "1");
                // This must be assigned before the post below, because the post URL and the later
                // handleLoginResponse read FenrofenSmartSdk.apiServer.
                FenrofenSmartSdk.apiServer = apiServer;
                // Records the server under the reply's country code and the account.
                FenrofenSmartSdk.addUserServerUrl(countryCodeS, userAccount, apiServer);
                CommonParams commonParams = new CommonParams();

                long timestamp = System.currentTimeMillis();
                String nonce = SdkUtils.createRandom(true, 8);
                commonParams.addParam("t", String.valueOf(timestamp));
                commonParams.addParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
                commonParams.addParam("nonce", nonce);
                // With key k1, t = 1000 and nonce ab12cd34 the signed text is
                // "api=/ppstrongs/login3.action|X-Ca-Key=k1|X-Ca-Timestamp=1000|X-Ca-Nonce=ab12cd34".
                String content = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s", "/ppstrongs/login3.action", FenrofenSmartSdk.mAppKey, String.valueOf(timestamp), nonce);
                String signValue = "";
                try {
                    signValue = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(content, FenrofenSmartSdk.mAppSecret));
                } catch (Exception e) {
                    // On HMAC failure signValue stays empty and is sent.
                    Logger.e(UserRequestManager.class.getName(), e.getMessage());
                }
                commonParams.addParam("sign", signValue);
                commonParams.addParam("countryCode", countryCodeS);
                commonParams.addParam("userAccount", userAccount);
                commonParams.addParam("phoneCode", phoneCode);
                // retryCount(1) allows one repeat; the reply goes to the three-argument
                // handleLoginResponse.
                SdkHelper.appendAndPost(SdkHelper.appendAndLog(new StringBuilder("--->loginWithUid: "), FenrofenSmartSdk.apiServer, "/ppstrongs/login3.action", "tag"), FenrofenSmartSdk.apiServer, "/ppstrongs/login3.action")
                        .headers(SdkUtils.getOKHttpHeader("/ppstrongs/login3.action"))
                        .params(commonParams.getParams())
                        .retryCount(1)
                        .tag(object)
                        .execute(new StringRequestCallback((reply, replyCode) -> handleLoginResponse(callback, reply, replyCode)));
            } else {
                // A 1001 reply without result is an error with the raw body.
                callback.onError(responseData.getResultCode(), responseData.getRawBody());
            }

        } else {
            callback.onError(responseData.getResultCode(), responseData.getRawBody());
        }
    }

    void handleLoginResponse(ILoginCallback callback, ResponseData responseData, int requestCode) {
        // Reads the user from the result object; 1001 without result calls neither callback
        // method.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->loginWithUid: "), "tag") == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            if (jsonObject.has("result")) {
                BaseJSONObject result = jsonObject.optBaseJSONObject("result");
                UserInfo userInfo = JsonUtil.getUserInfo(result);
                // The api server and partner id in effect now are recorded on the user.
                userInfo.setApiServer(FenrofenSmartSdk.apiServer);
                userInfo.setPartnerId(FenrofenSmartSdk.partnerId);

                MqttInfo mqttInfo = new MqttInfo();
                // Without an mqtt key an empty MqttInfo is saved.
                if (result.has("mqtt")) {
                    BaseJSONObject mqttJSONObject = result.optBaseJSONObject("mqtt");
                    mqttInfo = JsonUtil.getMqttInfo(mqttJSONObject);
                }
                mUserModel.saveUserInfo(userInfo);
                mUserModel.saveMqttInfo(mqttInfo);

                // No account is set on the user in this path.
                callback.onSuccess(userInfo);
            }
        } else {
            // Failure reports the message.
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private void handleBellHeartBeatResponse(ResponseData responseData, int requestCode) {
        // Only logs the raw reply.
        Logger.i(TAG, "--->sendBellHeartBeat:" + responseData.getRawBody());
    }

    void handleAppVersionResponse(ICheckAppVersionCallback callback, ResponseData responseData, int requestCode) {
        // Version reply, logged under TAG and parsed from the whole body.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->checkAppVersion: "), TAG) == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            callback.onSuccess(JsonUtil.getVersionInfo(jsonObject));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleCloudServiceResponse(ICloudServiceCallback callback, ResponseData responseData, int requestCode) {
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            // No logging; the whole body is parsed.
            callback.onSuccess(JsonUtil.getCloudServiceInfo(jsonObject));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleOrderInfoResponse(IOrderInfoCallback callback, ResponseData responseData, int requestCode) {
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            // The whole body is parsed into the order list.
            callback.onSuccess(JsonUtil.getOrderInfos(jsonObject));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handlePayResponse(IPayCallback callback, ResponseData responseData, int requestCode) {
        if (responseData.getResultCode() == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            // The whole body is parsed into one order.
            callback.onSuccess(JsonUtil.getOrderInfo(jsonObject));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleOnlineHelpResponse(IOnlineHelpCallback callback, ResponseData responseData, int requestCode) {
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->getOnlineHelpUrl:"), "tag") == 1001) {
            BaseJSONObject data = responseData.getJsonBody();
            // url and type come from the result object, "" when absent.
            BaseJSONObject result = data.optBaseJSONObject("result");
            String url = result.optString("url", "");
            String type = result.optString("type", "");
            callback.onSuccess(url, type);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    void handleBindGeofenceWifiResponse(IStringResultCallback callback, ResponseData responseData, int requestCode) {
        // Geofence Wi-Fi reply: the raw body on 1001.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->bindGeofenceWifi: "), TAG) == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handlePropertyResponse(IPropertyCallback callback, ResponseData responseData, int requestCode) {
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->getIotProperty: "), "tag") == 1001) {
            // The property comes from the result object.
            BaseJSONObject result = responseData.getJsonBody().optBaseJSONObject("result");
            callback.onSuccess(JsonUtil.getPropertyInfo(result));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }

    }

    void handleDeviceParamsResponse(IGetDeviceParamsCallback callback, ResponseData responseData, int requestCode) {
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->getDeviceParams--IOT: "), TAG) == 1001) {
            BaseJSONObject jsonBody = responseData.getJsonBody();
            // Parameters come from the result object; failure goes to onFailed.
            callback.onSuccess(JsonUtil.getDeviceParamsIot(jsonBody.optBaseJSONObject("result")));
        } else {
            callback.onFailed(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleShareDeviceListResponse(Object o, IShareDeviceListCallback callback, ResponseData responseData, int requestCode) {
        // The object's class names the log.
        String tag = o.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->getShareDeviceList:"), tag) == 1001) {
            callback.onSuccess(JsonUtil.getShareDeviceInfos(responseData.getJsonBody().optBaseJSONArray("result")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleShareAcceptListResponse(Object o, IShareMessageCallback callback, ResponseData responseData, int requestCode) {
        // The object's class names the log.
        String tag = o.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->getShareAcceptList:"), tag) == 1001) {
            callback.onSuccess(JsonUtil.getShareAcceptInfos(responseData.getJsonBody().optBaseJSONArray("result")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleShareContactListResponse(Object o, IShareUserListCallback callback, ResponseData responseData, int requestCode) {
        // The object's class names the log.
        String tag = o.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->getShareContactList:"), tag) == 1001) {
            callback.onSuccess(JsonUtil.getShareContactInfos(responseData.getJsonBody().optBaseJSONArray("result")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleCancelShareResponse(Object object, IResultCallback callback, ResponseData responseData, int requestCode) {
        // The object's class names the log.
        String tag = object.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->cancelShare:"), tag) == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleSearchShareContactResponse(Object object, ISearchUserCallback callback, ResponseData responseData, int requestCode) {
        // The object's class names the log.
        String tag = object.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->searchShareContactInfo:"), tag) == 1001) {
            callback.onSuccess(JsonUtil.getShareContactInfo(responseData.getJsonBody().optBaseJSONObject("result")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    static void handleChimeSubDevicesResponse(Object o, IBaseModelCallback callback, ResponseData responseData, int requestCode) {
        // Sub-devices are parsed with the camera parser from the result array; failure goes to
        // onFailed.
        String tag = o.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->getChimeAddedSubDevices:"), tag) == 1001) {
            callback.onSuccess(JsonUtil.getCameraInfos(responseData.getJsonBody().optBaseJSONArray("result")));
        } else {
            callback.onFailed(responseData.getResultCode(), responseData.getMessage());
        }
    }

    private static void handleAddChimeResponse(Object o, IStringResultCallback callback, ResponseData responseData, int requestCode) {
        // The object's class names the log.
        String tag = o.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->addChime:"), tag) == 1001) {
            callback.onSuccess(responseData.getRawBody());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    void handleTokenResponse(IGetTokenCallback callback, ResponseData responseData, int requestCode) {
        // Reports the token, its expiry and smart_switch, 0 when absent.
        if (SdkHelper.appendCodeAndLog(responseData, new StringBuilder("--->getToken2: "), TAG) == 1001) {
            BaseJSONObject jsonObject = responseData.getJsonBody();
            String token = jsonObject.optString("token", "");
            int timeExpire = JsonUtil.getTimeExpire(jsonObject);
            int smartSwitch = jsonObject.optInt("smart_switch", 0);
            callback.onSuccess(token, timeExpire, smartSwitch);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getMessage());
        }
    }

    /**
     * Adapts the HTTP download callback to the SDK's IDownloadFileCallback.
     */
    static class FileDownloadHandler extends FileDownloadCallback {
        final IDownloadFileCallback callback;

        FileDownloadHandler(String url, String filePath, IDownloadFileCallback callback) {
            super(url, filePath);
            this.callback = callback;
        }

        @Override
        public void downloadProgress(long downloadedSize, long fileSize, float progress, long speed) {
            // The base class is updated first, then the progress is passed on unchanged.
            super.downloadProgress(downloadedSize, fileSize, progress, speed);
            this.callback.downloadProgress(downloadedSize, fileSize, progress, speed);
        }

        @Override
        public void onError(Call call, Response response, Exception exception, int id) {
            // The base class sees the error before the code and message are worked out.
            super.onError(call, response, exception, id);
            // An error raised before any HTTP reply leaves response null; the exception message is
            // reported then.
            int code = response != null ? response.code() : -1;
            // With a reply, its HTTP status message is the text; without one, the exception
            // message, or "" if there is no exception.
            String msg = response != null ? response.message() : (exception != null ? exception.getMessage() : "");
            this.callback.onError(code, msg);
        }

        @Override
        public void onSuccess(File filePath, Call call, Response response, int id) {
            // Only the saved file reaches the caller.
            this.callback.onSuccess(filePath);
        }
    }

    /**
     * Reply handler for visitor messages, logged under the manager's TAG.
     */
    static class VisitorMessageHandler implements ResponseHandler {
        final UserRequestManager manager;
        final IVisitorMessageCallback callback;

        VisitorMessageHandler(UserRequestManager manager, IVisitorMessageCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void callback(ResponseData data, int reqId) {
            // 1001 reports the messages parsed from the whole body.
            if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->getVisitorMessages: "), this.manager.TAG) == 1001) {
                this.callback.onSuccess(JsonUtil.getMessages(data.getJsonBody()));
            } else {
                this.callback.onError(data.getResultCode(), data.getMessage());
            }
        }
    }

    /**
     * Passes the raw reply on whatever its code; there is no error path.
     */
    static class WeChatTokenHandler implements ResponseHandler {
        final UserRequestManager manager;
        final IStringResultCallback callback;

        WeChatTokenHandler(UserRequestManager manager, IStringResultCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void callback(ResponseData data, int reqId) {
            // The raw body is logged and then reported as success.
            Logger.i(this.manager.TAG, "--->getWeChartToken:" + data.getRawBody());
            this.callback.onSuccess(data.getRawBody());
        }
    }

    /**
     * Like the token handler: the raw reply goes on whatever its code.
     */
    static class WeChatUserInfoHandler implements ResponseHandler {
        final UserRequestManager manager;
        final IStringResultCallback callback;

        WeChatUserInfoHandler(UserRequestManager manager, IStringResultCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void callback(ResponseData data, int reqId) {
            // The raw body is logged and then reported as success.
            Logger.i(this.manager.TAG, "--->getWeChartUserInfo:" + data.getRawBody());
            this.callback.onSuccess(data.getRawBody());
        }
    }

    /**
     * The music commands of an iothub device answer with a plain success: the reply text is not
     * needed, and errors keep their code and message.
     */
    abstract static class ControlMusicCallback implements IStringResultCallback {

        /**
         * The reply text is dropped.
         */
        @Override
        public void onSuccess(String result) {
            onSuccess();
        }

        /**
         * The code and message are kept.
         */
        @Override
        public void onError(int errorCode, String errorMsg) {
            onFailed(errorCode, errorMsg);
        }

        /**
         * Called with no value when the command succeeds.
         */
        public abstract void onSuccess();

        /**
         * Called with the server's code and message.
         */
        public abstract void onFailed(int errorCode, String errorMsg);
    }

    /**
     * Posts a form request of the signed-in user to path on the api server; the reply goes to
     * handler. The requests below that FenrofenUser makes and no part held share this shape.
     */
    private void postUserRequest(String path, CommonParams params, Object tag, ResponseHandler handler) {
        // The header is built for path; tag lets cancelRequest drop the request.
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, path)
                .headers(SdkUtils.getOKHttpHeader(path))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(handler));
    }

    /**
     * Writes one IoT property of the device sn, as the other iot/model/set calls do: the body is
     * the form parameter "" holding {"key":value}.
     */
    private void postIotValue(String sn, String key, int value, Object tag, ResponseHandler handler) {
        // The key is a string and the value an int, e.g. key "a1" and value 1 give the body
        // {"a1":1}.
        CommonParams params = new CommonParams(2);
        params.addParam("", new BaseJSONObject().put(key, value).toString());
        // The serial number, key and value are logged before sending.
        Logger.i(TAG, "--->iot/model/set: snNum: " + sn + "; " + key + ": " + value);
        // The header carries the cached user's token, so a signed-in user must be cached.
        SdkHelper.plusAssignFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{sn}, new StringBuilder().append(FenrofenSmartSdk.apiServer))
                .headers(SdkUtils.getOKHttpHeaderParams(new CommonParams(2).getParams(), getUserInfo().getUserToken()))
                .params(params.getParams())
                .tag(tag)
                .execute(new StringRequestCallback(handler));
    }

    final void setIotParam(String sn, String key, int value, Object tag, IStringResultCallback callback) {
        // The key is passed through as given; the reply goes to deliverStringResult without
        // logging.
        postIotValue(sn, key, value, tag, (responseData, requestCode) -> deliverStringResult(callback, responseData, requestCode));
    }

    final void setHumanDetEnable(String sn, int value, Object tag, IStringResultCallback callback) {
        // The key comes from IotConstants, and the reply is logged under its own label.
        postIotValue(sn, IotConstants.humanDetEnable, value, tag, (responseData, requestCode) -> onSetHumanDetEnableResult(callback, responseData, requestCode));
    }

    final void setHumanDetDay(String sn, int value, Object tag, IStringResultCallback callback) {
        // Same write as setHumanDetEnable with the daytime key.
        postIotValue(sn, IotConstants.humanDetDayEnable, value, tag, (responseData, requestCode) -> onSetHumanDetDayResult(callback, responseData, requestCode));
    }

    final void setHumanDetNight(String sn, int value, Object tag, IStringResultCallback callback) {
        // Same write with the night-time key.
        postIotValue(sn, IotConstants.humanDetNightEnable, value, tag, (responseData, requestCode) -> onSetHumanDetNightResult(callback, responseData, requestCode));
    }

    final void setHumanFrameEnable(String sn, int value, Object tag, IStringResultCallback callback) {
        // Same write with the frame key.
        postIotValue(sn, IotConstants.humanFrameEnable, value, tag, (responseData, requestCode) -> onSetHumanFrameEnableResult(callback, responseData, requestCode));
    }

    final void setHumanTrackEnable(String sn, int value, Object tag, IStringResultCallback callback) {
        // Same write with the tracking key.
        postIotValue(sn, IotConstants.humanTrackEnable, value, tag, (responseData, requestCode) -> onSetHumanTrackEnableResult(callback, responseData, requestCode));
    }

    final void setLedEnable(String sn, int value, Object tag, IStringResultCallback callback) {
        // Same write with the LED key.
        postIotValue(sn, IotConstants.ledEnable, value, tag, (responseData, requestCode) -> onSetLedEnableResult(callback, responseData, requestCode));
    }

    final void getTokenOld(int type, IGetTokenCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        // type goes as decimal text; onGetTokenResult reports 0 as the third value.
        params.addParam("type", String.valueOf(type));
        postUserRequest(ServerUrl.API_DORMELIN_GETKOTEN_OLD, params, tag, (responseData, requestCode) -> onGetTokenResult(callback, responseData, requestCode));
    }

    final void addDevice(CameraInfo info, int deviceType, IAddDeviceCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        // The camera's UUID, serial number and name go with the device type.
        params.addParam("deviceUUID", info.getDeviceUUID());
        params.addParam("snNum", info.getSnNum());
        params.addParam("deviceName", info.getDeviceName());
        params.addParam("deviceTypeID", String.valueOf(deviceType));
        // handleAddDeviceResult accepts 1001 and 1059, reporting the serial number from info.
        postUserRequest(ServerUrl.API_DORMELIN_ADDDEVICEBYUSERID, params, tag, (responseData, requestCode) -> handleAddDeviceResult(info, callback, responseData, requestCode));
    }

    final void addNvrDevice(NVRInfo info, IAddDeviceCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        // The NVR's UUID, name, key and port go as text.
        params.addParam("nvrUUID", info.getNvrUUID());
        params.addParam("nvrName", info.getNvrName());
        params.addParam("nvrKey", info.getNvrKey());
        params.addParam("nvrPort", String.valueOf(info.getNvrPort()));
        // AddNvrDeviceHandler routes the reply.
        postUserRequest(ServerUrl.API_METHOD__NVR, params, tag, new AddNvrDeviceHandler(callback));
    }

    /**
     * Shares a device (shareType 0) or an NVR (shareType 1) with the user userID.
     */
    final void addShareUserForDev(int shareType, String userID, String deviceUUID, String deviceID, IShareForDevCallback callback, Object tag) {
        // userID may name several users in one userIDS field.
        CommonParams params = new CommonParams();
        params.addParam("userIDS", userID);
        if (shareType == 1) {
            params.addParam("nvrID", deviceID);
            // ShareForDevRouter mode 2 routes the NVR share reply.
            postUserRequest(ServerUrl.API_DORMELIN_NVR_SHARE_FRIEND, params, tag, new ShareForDevRouter(callback, 2));
        } else {
            params.addParam("deviceUUID", deviceUUID);
            params.addParam("deviceID", deviceID);
            // ShareForDevRouter mode 0 routes the device share reply.
            postUserRequest(ServerUrl.API_DORMELIN_DEVICE_SHARE_FRIEND, params, tag, new ShareForDevRouter(callback, 0));
        }
    }

    /**
     * Refuses a device that a friend shares: the same request as dealShareFriend with the flag N.
     */
    static void refuseShareDevice(long msgID, long userIds, long deviceID, IDealSystemCallback callback, Object tag) {
        // The ids go as decimal text, as in dealShareFriend.
        CommonParams params = new CommonParams();
        params.addParam("msgID", String.valueOf(msgID));
        params.addParam("userIDS", String.valueOf(userIds));
        params.addParam("deviceID", String.valueOf(deviceID));
        params.addParam("dealShareFriendFlag", "N");
        // The same path and router mode as dealShareFriend, so the reply reports its msgID.
        SdkHelper.appendAndPost(new StringBuilder(), FenrofenSmartSdk.apiServer, ServerUrl.API_DORMELIN_DEALSAHREFRIENDSHIP)
                .headers(SdkUtils.getOKHttpHeader(ServerUrl.API_DORMELIN_DEALSAHREFRIENDSHIP)).params(params.getParams()).tag(tag)
                .execute(new StringRequestCallback(new DealSystemRouter(callback, 0)));
    }

    final void addFriend(String accountNum, IResultCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        // The friend is named by account.
        params.addParam("friendAccount", accountNum);
        postUserRequest(ServerUrl.API_DORMELIN_ADD_FRIEND, params, tag, (responseData, requestCode) -> handleResult(callback, responseData, requestCode));
    }

    final void deleteFriend(String friendIds, IResultCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        // friendIDS may list several ids in one field.
        params.addParam("friendIDS", friendIds);
        postUserRequest(ServerUrl.API_DORMELIN_DELETE_FRIEND, params, tag, (responseData, requestCode) -> handleResult(callback, responseData, requestCode));
    }

    /**
     * Removes devices (type other than 1) or NVRs (type 1) from the account.
     */
    final void deleteDevice(String deviceIds, int type, IResultCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        // Type 1 goes to the NVR delete path; any other value to the device path.
        if (type == 1) {
            params.addParam("nvrIDS", deviceIds);
            postUserRequest(ServerUrl.API_METHOD_DELETE_NVR, params, tag, (responseData, requestCode) -> handleResult(callback, responseData, requestCode));
        } else {
            params.addParam("deviceIDS", deviceIds);
            postUserRequest(ServerUrl.API_DORMELIN_DELETEBYDEVICEID, params, tag, (responseData, requestCode) -> handleResult(callback, responseData, requestCode));
        }
    }

    /**
     * The ids are sent joined by "-", as the other id lists of the SDK.
     */
    final void deleteDevicesAlarmMessage(List<Long> ids, IResultCallback callback, Object tag) {
        StringBuilder joined = new StringBuilder();
        // e.g. ids [3, 7, 12] give "3-7-12"; an empty list gives "".
        for (Long id : ids) {
            if (joined.length() > 0) joined.append('-');
            joined.append(id);
        }
        CommonParams params = new CommonParams();
        // The joined ids go as one deviceIDS field.
        params.addParam("deviceIDS", joined.toString());
        postUserRequest(ServerUrl.API_DORMELIN_DELETEMOREMESSAGE, params, tag, (responseData, requestCode) -> handleResult(callback, responseData, requestCode));
    }

    final void checkNvrStatus(List<NVRInfo> nvrs, INVRStatusCallback callback, Object tag) {
        StringBuilder joined = new StringBuilder();
        // e.g. NVRs with ids 5 and 9 give "5-9"; an empty list gives "".
        for (NVRInfo nvr : nvrs) {
            if (joined.length() > 0) joined.append('-');
            joined.append(nvr.getNvrID());
        }
        CommonParams params = new CommonParams();
        params.addParam("nvrIDS", joined.toString());
        // handleNvrStatusResult reads the statuses from the result array.
        postUserRequest(ServerUrl.API_METHOD_GET_NVR, params, tag, (responseData, requestCode) -> handleNvrStatusResult(callback, responseData, requestCode));
    }

    final void checkAppVersion(String language, ICheckAppVersionCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        // language goes as lngType.
        params.addParam("lngType", language);
        postUserRequest(ServerUrl.API_DORMELIN_UPDATEAPP, params, tag, (responseData, requestCode) -> handleAppVersionResponse(callback, responseData, requestCode));
    }

    final void checkNewFirmwareForDev(String devVersion, String licenseID, String tp, ICheckNewFirmwareForDevCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        // Version, license id and tp go as text.
        params.addParam("devVersion", devVersion);
        params.addParam("licenseID", licenseID);
        params.addParam("tp", tp);
        postUserRequest(ServerUrl.API_DORMELIN_SELECTVERSION, params, tag, (responseData, requestCode) -> handleCheckFirmwareResponse(callback, responseData, requestCode));
    }

    final void checkDeviceOnline(String deviceUUID, ICheckDeviceOnlineCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        // The device is named by UUID; the reply reports its id and online state.
        params.addParam("deviceUUID", deviceUUID);
        postUserRequest(ServerUrl.API_DORMELIN_GETDEVICEONLINE, params, tag, (responseData, requestCode) -> handleCheckDeviceOnlineResponse(callback, responseData, requestCode));
    }

    final void closeDeviceAlarmPush(String deviceUUID, int closePush, IPushStatusCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        params.addParam("deviceUUID", deviceUUID);
        // closePush goes as decimal text and comes back through handlePushStatusResponse.
        params.addParam("closePush", String.valueOf(closePush));
        postUserRequest(ServerUrl.API_DORMELIN_CLOSEPUSH, params, tag, (responseData, requestCode) -> handlePushStatusResponse(callback, responseData, requestCode));
    }

    final void bindDevice(String nvrID, String deviceID, IBindDeviceCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        params.addParam("nvrID", nvrID);
        // The camera is bound to the NVR by their two ids.
        params.addParam("deviceID", deviceID);
        postUserRequest(ServerUrl.API_DORMELIN_BINDNVR, params, tag, (responseData, requestCode) -> handleBindDeviceResponse(callback, responseData, requestCode));
    }

    final void bindChimeSubDevices(Object tag, IStringResultCallback callback) {
        // No parameters; the raw reply goes to deliverStringResult.
        postUserRequest(ServerUrl.API_CHIME_BIND_SUBDEVICES, new CommonParams(), tag, (responseData, requestCode) -> deliverStringResult(callback, responseData, requestCode));
    }

    final void deleteAccount(Object tag, IStringResultCallback callback) {
        // No parameters; the raw reply goes to deliverStringResult.
        postUserRequest(ServerUrl.API_DELETE_ACCOUNT, new CommonParams(), tag, (responseData, requestCode) -> deliverStringResult(callback, responseData, requestCode));
    }

    /**
     * Cancels the requests sent with tag, queued or running.
     */
    final void cancelRequest(Object tag) {
        // Only requests given this same tag are affected; bindGeofenceWifi tags with the manager
        // itself.
        HttpManager.getInstance().cancelByTag(tag);
    }

    /**
     * Forgets the signed-in user: the stored user and MQTT records go.
     */
    final boolean removeUserInfo() {
        // Returns what the cache's clearUserInfo returns.
        return mUserModel.clearUserInfo();
    }
}
