package com.fenrofen.sdk;

import com.fenrofen.sdk.callback2.CommonParams;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.StringRequestCallback;
import com.fenrofen.sdk.callback2.request.PostRequest;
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

public class UserRequestManager {
    /**
     * defaultApiServer and apiUrl start with the same value. The code in this file reads neither
     * of them.
     */
    static String defaultApiServer = "https://api.cloud-service.example";
    public static String apiUrl = "https://api.cloud-service.example";
    /**
     * Holds a single instance; the code in this file never assigns it, so anything that reads it
     * has to assign it first.
     */
    private static UserRequestManager mUserRequestManager;
    /**
     * This flag is public and can be changed from anywhere; nothing in the code in this file reads
     * it.
     */
    public static boolean useArentiServer = false;
    String TAG = "UserRequestManager";

    /**
     * The session cache is created when the manager is constructed and reads
     * FenrofenSmartSdk.getContext() at that moment, so the SDK context must already be set before the
     * first UserRequestManager is created.
     */
    private SessionCache mUserModel = new SessionCache(FenrofenSmartSdk.getContext(), new UserPreferences(FenrofenSmartSdk.getContext()));

    public UserRequestManager() {
        // The constructor reads the user info from the cache straight away and discards the return
        // value.
        mUserModel.getUserInfo();
    }

    /**
     * The static handlers log under the literal "tag", while the instance handlers log under the
     * TAG field, so the two groups show up under different log tags.
     */
    private static void onSetCryDetEnableResult(IStringResultCallback callback, ResponseData data, int id) {
        // A result code of 1001 is the only value treated as success here; every other code,
        // including ones that may also mean success elsewhere, goes to onError with the server's
        // code and message.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setCryDetEnable: "), "tag") == 1001) {
            // On success the raw response body is passed through unparsed, so the caller must read
            // whatever fields it needs from that string.
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    /**
     * The handlers that read TAG are instance methods and need a manager; the forwarders for them
     * take one as a parameter for that reason.
     */
    private void onUploadStatResult(IStringResultCallback callback, ResponseData data, int id) {
        String tag = TAG;
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->uploadStat: "), tag) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    // Static entry points that route a parsed response to its handler.
    public static void forwardRegister(UserRequestManager manager, IRegisterCallback callback, ResponseData data, int id) {
        manager.onRegisterResult(callback, data, id);
    }

    /**
     * The parameter order here differs from the handler's own order, which is callback, value,
     * data, id; keep that mapping in mind when changing either signature.
     */
    public static void forwardLogin(int id, UserRequestManager manager, ResponseData data, ILoginCallback callback, String value) {
        manager.onLoginResult(callback, value, data, id);
    }

    public static void forwardShareUserList(Object tag, IShareUserListCallback callback, ResponseData data, int id) {
        onShareUserListResult(tag, callback, data, id);
    }

    private static void onSetDayNightModeResult(IStringResultCallback callback, ResponseData data, int id) {
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setDayNightMode: "), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardSwitch(IStringResultCallback callback, ResponseData data, int id) {
        onSwitchResult(callback, data, id);
    }

    public static void forwardGetToken(UserRequestManager manager, IGetTokenCallback callback, ResponseData data, int id) {
        manager.onGetTokenResult(callback, data, id);
    }

    public static void forwardBaseModel(Object tag, IBaseModelCallback callback, ResponseData data, int id) {
        onBaseModelResult(tag, callback, data, id);
    }

    public static void forwardUpdateSetting(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        manager.onUpdateSettingResult(callback, data, id);
    }

    /**
     * This handler checks the result code directly and, unlike the other result handlers, writes
     * nothing to the log before calling back.
     */
    private static void deliverStringResult(IStringResultCallback callback, ResponseData data, int id) {
        if (data.getResultCode() == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardOperate(IResultCallback callback, ResponseData data, int id) {
        onOperateResult(callback, data, id);
    }

    public static void forwardQueryStatus(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        manager.onQueryStatusResult(callback, data, id);
    }

    public static void forwardBind(IResultCallback callback, ResponseData data, int id) {
        onBindResult(callback, data, id);
    }

    public static void forwardOrderInfo(IOrderInfoCallback callback, ResponseData data, int id) {
        onOrderInfoResult(callback, data, id);
    }

    private void onSetFlightBrightnessResult(IStringResultCallback callback, ResponseData data, int id) {
        String tag = TAG;
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setFlightBrightness: "), tag) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardSetConfig(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        manager.onSetConfigResult(callback, data, id);
    }

    public static void forwardAccount(UserRequestManager manager, IResultCallback callback, ResponseData data, int id) {
        manager.onAccountResult(callback, data, id);
    }

    public static void forwardUnbind(IResultCallback callback, ResponseData data, int id) {
        onUnbindResult(callback, data, id);
    }

    public static void forwardOnlineHelp(IOnlineHelpCallback callback, ResponseData data, int id) {
        onOnlineHelpResult(callback, data, id);
    }

    private void onSetFlightLightStatusResult(IStringResultCallback callback, ResponseData data, int id) {
        String tag = TAG;
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setFlightLightStatus: "), tag) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    /**
     * The six strings are passed on in the order they arrive, so swapping any two at a call site
     * cannot be detected here.
     */
    public static void forwardRegisterAccount(UserRequestManager manager, String first, String second, String third, String fourth, String fifth, String sixth,
            IRegisterCallback callback, Object tag, ResponseData data, int id) {
        manager.onRegisterAccountResult(first, second, third, fourth, fifth, sixth, callback, tag, data, id);
    }

    public static void forwardModify(IResultCallback callback, ResponseData data, int id) {
        onModifyResult(callback, data, id);
    }

    public static void forwardTaggedString(Object tag, IStringResultCallback callback, ResponseData data, int id) {
        onTaggedStringResult(tag, callback, data, id);
    }

    public static void forwardKeyed(UserRequestManager manager, String key, IResultCallback callback, ResponseData data, int id) {
        manager.onKeyedResult(key, callback, data, id);
    }

    private void onSetFlightPirDurationResult(IStringResultCallback callback, ResponseData data, int id) {
        String tag = TAG;
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setFlightPirDuration: "), tag) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardTagged(Object tag, IResultCallback callback, ResponseData data, int id) {
        onTaggedResult(tag, callback, data, id);
    }

    public static void forwardTaggedQuery(Object tag, IStringResultCallback callback, ResponseData data, int id) {
        onTaggedQueryResult(tag, callback, data, id);
    }

    public static void forwardUploadData(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        manager.onUploadDataResult(callback, data, id);
    }

    public static void forwardAccountLogin(UserRequestManager manager, String first, String second, ILoginCallback callback, Object tag, ResponseData data,
            int id) {
        manager.onAccountLoginResult(first, second, callback, tag, data, id);
    }

    private void onSetFlightPirEnableResult(IStringResultCallback callback, ResponseData data, int id) {
        String tag = TAG;
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setFlightPirEnable: "), tag) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardSetFlightSchedule(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        manager.onSetFlightScheduleResult(callback, data, id);
    }

    public static void forwardSetHumanFrameEnable(IStringResultCallback callback, ResponseData data, int id) {
        onSetHumanFrameEnableResult(callback, data, id);
    }

    public static void forwardTaggedOperate(Object tag, IResultCallback callback, ResponseData data, int id) {
        onTaggedOperateResult(tag, callback, data, id);
    }

    public static void forwardMode(IStringResultCallback callback, ResponseData data, int id) {
        onModeResult(callback, data, id);
    }

    private void onSetFlightScheduleResult(IStringResultCallback callback, ResponseData data, int id) {
        String tag = TAG;
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setFlightSchedule: "), tag) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardRefreshToken(UserRequestManager manager, IGetTokenCallback callback, ResponseData data, int id) {
        manager.onRefreshTokenResult(callback, data, id);
    }

    public static void forwardRemoveBindDevice(IRemoveBindDeviceCallback callback, ResponseData data, int id) {
        onRemoveBindDeviceResult(callback, data, id);
    }

    public static void forwardShareForDev(IShareForDevCallback callback, ResponseData data, int id) {
        onShareForDevResult(callback, data, id);
    }

    public static void forwardPay(IPayCallback callback, ResponseData data, int id) {
        onPayResult(callback, data, id);
    }

    private void onSetFlightSirenEnableResult(IStringResultCallback callback, ResponseData data, int id) {
        String tag = TAG;
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setFlightSirenEnable: "), tag) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardCloudVideoTimeRecord(UserRequestManager manager, ICloudVideoTimeRecordCallback callback, ResponseData data, int id) {
        manager.onCloudVideoTimeRecordResult(callback, data, id);
    }

    public static void forwardFetchData(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        manager.onFetchDataResult(callback, data, id);
    }

    public static void forwardSetGeofence(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        manager.onSetGeofenceResult(callback, data, id);
    }

    public static void forwardProperty(IPropertyCallback callback, ResponseData data, int id) {
        onPropertyResult(callback, data, id);
    }

    private void onSetFlightSoundLightAlarmEnableResult(IStringResultCallback callback, ResponseData data, int id) {
        String tag = TAG;
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setFlightSoundLightAlarmEnable: "), tag) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardSetHumanDetEnable(IStringResultCallback callback, ResponseData data, int id) {
        onSetHumanDetEnableResult(callback, data, id);
    }

    public static void forwardSetHumanDetNight(IStringResultCallback callback, ResponseData data, int id) {
        onSetHumanDetNightResult(callback, data, id);
    }

    public static void forwardSetHumanDetDay(IStringResultCallback callback, ResponseData data, int id) {
        onSetHumanDetDayResult(callback, data, id);
    }

    public static void forwardRegisterCode(UserRequestManager manager, IRegisterCallback callback, ResponseData data, int id) {
        manager.onRegisterCodeResult(callback, data, id);
    }

    private void onSetFlightSoundLightAlarmTypeResult(IStringResultCallback callback, ResponseData data, int id) {
        String tag = TAG;
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setFlightSoundLightAlarmType: "), tag) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    /**
     * The CameraInfo comes from the caller and is passed straight to the handler with the response
     * data.
     */
    public static void forwardAddDevice(CameraInfo info, IAddDeviceCallback callback, ResponseData data, int id) {
        onAddDeviceResult(info, callback, data, id);
    }

    public static void forwardLevel(IStringResultCallback callback, ResponseData data, int id) {
        onLevelResult(callback, data, id);
    }

    public static void forwardSchedule(IStringResultCallback callback, ResponseData data, int id) {
        onScheduleResult(callback, data, id);
    }

    public static void forwardStatus(IStringResultCallback callback, ResponseData data, int id) {
        onStatusResult(callback, data, id);
    }

    private void onSetGeofenceResult(IStringResultCallback callback, ResponseData data, int id) {
        String tag = TAG;
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setGeofence: "), tag) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardUploadAudio(UserRequestManager manager, IUploadAudioCallback callback, ResponseData data, int id) {
        manager.onUploadAudioResult(callback, data, id);
    }

    public static void forwardGetDeviceParams(UserRequestManager manager, IGetDeviceParamsCallback callback, ResponseData data, int id) {
        manager.onGetDeviceParamsResult(callback, data, id);
    }

    public static void forwardConfig(IStringResultCallback callback, ResponseData data, int id) {
        onConfigResult(callback, data, id);
    }

    public static void forwardDeviceAlarmMessageTime(IDeviceAlarmMessageTimeCallback callback, ResponseData data, int id) {
        onDeviceAlarmMessageTimeResult(callback, data, id);
    }

    private static void onSetH265EnableResult(IStringResultCallback callback, ResponseData data, int id) {
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setH265Enable: "), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardSearchUser(Object tag, ISearchUserCallback callback, ResponseData data, int id) {
        onSearchUserResult(tag, callback, data, id);
    }

    public static void forwardParam(IStringResultCallback callback, ResponseData data, int id) {
        onParamResult(callback, data, id);
    }

    public static void forwardResetPassword(UserRequestManager manager, IResetPasswordCallback callback, ResponseData data, int id) {
        manager.onResetPasswordResult(callback, data, id);
    }

    public static void forwardSend(IResultCallback callback, ResponseData data, int id) {
        onSendResult(callback, data, id);
    }

    private static void onSetHumanDetDayResult(IStringResultCallback callback, ResponseData data, int id) {
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setHumanDetDay: "), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardShareDevice(IShareForDevCallback callback, ResponseData data, int id) {
        onShareDeviceResult(callback, data, id);
    }

    /**
     * The map is passed on as a raw HashMap, so there is no type checking of its keys or values at
     * this point.
     */
    public static void forwardDeviceStatus(UserRequestManager manager, HashMap map, IDeviceStatusCallback callback, ResponseData data, int id) {
        manager.onDeviceStatusResult(map, callback, data, id);
    }

    public static void forwardOption(IStringResultCallback callback, ResponseData data, int id) {
        onOptionResult(callback, data, id);
    }

    public static void forwardSubmit(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        manager.onSubmitResult(callback, data, id);
    }

    private static void onSetHumanDetEnableResult(IStringResultCallback callback, ResponseData data, int id) {
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setHumanDetEnable: "), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardSetFlightBrightness(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        manager.onSetFlightBrightnessResult(callback, data, id);
    }

    public static void forwardSetFlightSirenEnable(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        manager.onSetFlightSirenEnableResult(callback, data, id);
    }

    public static void forwardQueryFriendListForDevice(IQueryFriendListForDeviceCallback callback, ResponseData data, int id) {
        onQueryFriendListForDeviceResult(callback, data, id);
    }

    public static void forwardRegisterUser(UserRequestManager manager, String first, String second, String third, String fourth, String fifth, String sixth,
            IRegisterCallback callback, Object tag, ResponseData data, int id) {
        manager.onRegisterUserResult(first, second, third, fourth, fifth, sixth, callback, tag, data, id);
    }

    private static void onSetHumanDetNightResult(IStringResultCallback callback, ResponseData data, int id) {
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setHumanDetNight: "), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardCheckNewFirmware(ICheckNewFirmwareForDevCallback callback, ResponseData data, int id) {
        onCheckNewFirmwareResult(callback, data, id);
    }

    public static void forwardTaggedUpdate(Object tag, IStringResultCallback callback, ResponseData data, int id) {
        onTaggedUpdateResult(tag, callback, data, id);
    }

    public static void forwardSetIotProperty(IStringResultCallback callback, ResponseData data, int id) {
        onSetIotPropertyResult(callback, data, id);
    }

    public static void forwardGetMusicList(UserRequestManager manager, IGetMusicListCallback callback, ResponseData data, int id) {
        manager.onGetMusicListResult(callback, data, id);
    }

    private static void onSetHumanFrameEnableResult(IStringResultCallback callback, ResponseData data, int id) {
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setHumanFrameEnable: "), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardSetFlightLightStatus(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        manager.onSetFlightLightStatusResult(callback, data, id);
    }

    public static void forwardShareMessage(Object tag, IShareMessageCallback callback, ResponseData data, int id) {
        onShareMessageResult(tag, callback, data, id);
    }

    public static void forwardSetH265Enable(IStringResultCallback callback, ResponseData data, int id) {
        onSetH265EnableResult(callback, data, id);
    }

    private static void onSetHumanTrackEnableResult(IStringResultCallback callback, ResponseData data, int id) {
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setHumanTrackEnable: "), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardCloudAlarmMessageTime(ICloudAlarmMessageTimeCallback callback, ResponseData data, int id) {
        onCloudAlarmMessageTimeResult(callback, data, id);
    }

    public static void forwardDealSystem(IDealSystemCallback callback, ResponseData data, int id) {
        onDealSystemResult(callback, data, id);
    }

    public static void forwardQueryShareUserList(Object tag, IShareUserListCallback callback, ResponseData data, int id) {
        onQueryShareUserListResult(tag, callback, data, id);
    }

    private static void onSetIotPropertyResult(IStringResultCallback callback, ResponseData data, int id) {
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setIotProperty:"), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            // Only this handler logs the error message a second time before calling onError; the
            // callback still receives the same code and message as in the other handlers.
            Logger.i("tag", "--->errormessage:" + data.getMessage());
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardEnable(IStringResultCallback callback, ResponseData data, int id) {
        onEnableResult(callback, data, id);
    }

    public static void forwardSaveSetting(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        manager.onSaveSettingResult(callback, data, id);
    }

    public static void forwardControl(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        manager.onControlResult(callback, data, id);
    }

    private static void onSetLedEnableResult(IStringResultCallback callback, ResponseData data, int id) {
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setLedEnable: "), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardValue(IStringResultCallback callback, ResponseData data, int id) {
        onValueResult(callback, data, id);
    }

    public static void forwardState(IStringResultCallback callback, ResponseData data, int id) {
        onStateResult(callback, data, id);
    }

    public static void forwardChangeMode(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        manager.onChangeModeResult(callback, data, id);
    }

    private void onSetMechanicalChimeEnableResult(IStringResultCallback callback, ResponseData data, int id) {
        String tag = TAG;
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setMechanicalChimeEnable: "), tag) == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardPushStatus(IPushStatusCallback callback, ResponseData data, int id) {
        onPushStatusResult(callback, data, id);
    }

    public static void forwardCloudGetVideo(ICloudGetVideoCallback callback, ResponseData data, int id) {
        onCloudGetVideoResult(callback, data, id);
    }

    public static void forwardCheckAppVersion(UserRequestManager manager, ICheckAppVersionCallback callback, ResponseData data, int id) {
        manager.onCheckAppVersionResult(callback, data, id);
    }

    private static void onSetMotionDetEnableResult(IStringResultCallback callback, ResponseData data, int id) {
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setMotionDetEnable: "), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardSetting(IStringResultCallback callback, ResponseData data, int id) {
        onSettingResult(callback, data, id);
    }

    public static void forwardString(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        manager.onStringResult(callback, data, id);
    }

    public static void forwardCommand(UserRequestManager manager, IStringResultCallback callback, ResponseData data, int id) {
        manager.onCommandResult(callback, data, id);
    }

    // Accepts or rejects a friend request.
    static void dealFriendShip(long msgId, long userIds, boolean agree, IDealSystemCallback callback, Object tag) {
        CommonParams params = new CommonParams();
        // Both ids are sent as decimal strings; String.valueOf on a long never fails, so a zero or
        // negative id is sent as it is and any check is left to the server.
        params.addParam("msgID", String.valueOf(msgId));
        params.addParam("userIDS", String.valueOf(userIds));
        // The server takes the decision as the letter Y or N; a false agree always sends N, so no
        // request goes out without a dealFlag.
        if (agree) {
            params.addParam("dealFlag", "Y");
        } else {
            params.addParam("dealFlag", "N");
        }
        ((PostRequest) ((PostRequest) ((PostRequest) SdkHelper.buildPost(new StringBuilder(),
                FenrofenSmartSdk.apiServer, "/ppstrongs/dealFriendShip.action")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/dealFriendShip.action"))).params(params.getParams(), new boolean[0])).tag(tag))
                .execute(new StringRequestCallback(new ResponseRouter(callback, 1)));
    }

    private static void onSetMotionDetSensitivityResult(IStringResultCallback callback, ResponseData data, int id) {
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->setMotionDetSensitivity: "), "tag") == 1001) {
            callback.onSuccess(data.getRawBody());
        } else {
            callback.onError(data.getResultCode(), data.getMessage());
        }
    }

    public static void forwardSensitivity(IStringResultCallback callback, ResponseData data, int id) {
        onSensitivityResult(callback, data, id);
    }

    public static void forwardBindDeviceList(IGetBindDeviceList listener, ResponseData data, int id) {
        handleBindDeviceListResponse(listener, data, id);
    }

    public static void forwardReset(IResultCallback callback, ResponseData data, int id) {
        onResetResult(callback, data, id);
    }
}
