package com.fenrofen.sdk;
import android.text.TextUtils;

import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.session.SessionCache;
import com.fenrofen.sdk.usercache.UserPreferences;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CameraIotsInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.bean.FenrofenFriend;
import com.fenrofen.sdk.callback.IAddDeviceCallback;
import com.fenrofen.sdk.callback.IAvatarCallback;
import com.fenrofen.sdk.callback.IDealSystemCallback;
import com.fenrofen.sdk.callback.IDevListCallback;
import com.fenrofen.sdk.callback.IDeviceAlarmMessagesCallback;
import com.fenrofen.sdk.callback.IDeviceMessageStatusCallback;
import com.fenrofen.sdk.callback.IDeviceStatusCallback;
import com.fenrofen.sdk.callback.IGetFriendCallback;
import com.fenrofen.sdk.callback.ILogoutCallback;
import com.fenrofen.sdk.callback.INVRStatusCallback;
import com.fenrofen.sdk.callback.IQueryDeviceListForFriendCallback;
import com.fenrofen.sdk.callback.IRequestDeviceShareCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IShareForDevCallback;
import com.fenrofen.sdk.callback.IShareUserListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.ISystemMessageCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRequestManager {
    String TAG = "UserRequestManager";
    private SessionCache mUserModel = new SessionCache(FenrofenSmartSdk.getContext(), new UserPreferences(FenrofenSmartSdk.getContext()));
    static String defaultApiServer = "https://api.example";

    /**
     * Parses the device list by category, attaches sub-devices to their chimes, then enriches IoT
     * devices with the value of parameter 118 before calling back. The callback gets onSuccess or
     * onError exactly once.
     */
    private void handleDeviceListResult(final IDevListCallback iDevListCallback, final Object tag, ResponseData response, int i) {
        // Only result code 1001 counts as success. Any other code is passed to onError unchanged.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder().append("--->getDeviceList:"), "tag") == 1001) {
            final BaseJSONObject resultJson = response.getJsonBody();
            final ArrayList<CameraInfo> doorBells = JsonUtil.getCameraInfos(resultJson.optBaseJSONArray("doorbell"));
            final ArrayList<CameraInfo> batteryCameras = JsonUtil.getCameraInfos(resultJson.optBaseJSONArray("snap"));
            final ArrayList<CameraInfo> voiceBells = JsonUtil.getCameraInfos(resultJson.optBaseJSONArray("voiceBell"));
            final ArrayList<CameraInfo> fourthGenerations = JsonUtil.getCameraInfos(resultJson.optBaseJSONArray("fourthGeneration"));
            final ArrayList<CameraInfo> chimes = JsonUtil.getCameraInfos(resultJson.optBaseJSONArray("chime"));
            final ArrayList<CameraInfo> flightCameras = JsonUtil.getCameraInfos(resultJson.optBaseJSONArray("light"));
            // The nvr array is read but not parsed; NVRs get an empty list.
            resultJson.optBaseJSONArray("nvr");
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
            // The list is taken after every category has been set, so the loop below sees the
            // devices of all categories.
            final List<CameraInfo> all = dev.getAllList();
            List<CameraIotsInfo> param = new ArrayList<CameraIotsInfo>();
            ArrayList<String> paramIds = new ArrayList<>();
            // The same single-element id list is shared by every CameraIotsInfo in the request.
            paramIds.add("118");
            for (CameraInfo cameraInfo : all) {
                // Do not query the IoT information of:
                // - sleepy IoT devices
                // - devices shared as a friend
                if (cameraInfo.isIot() && !cameraInfo.isLowPowerDevice() && !cameraInfo.isAsFriend()) {
                    CameraIotsInfo cameraIotsInfo = new CameraIotsInfo();
                    cameraIotsInfo.setSn(cameraInfo.getSnNum());
                    cameraIotsInfo.setDpGetParas(paramIds);
                    param.add(cameraIotsInfo);
                }
                // Attach sub-devices to the parent chime.
                if (!TextUtils.isEmpty(cameraInfo.getRelayLicenseID())) {
                    for (CameraInfo chime : chimes) {
                        // This throws NullPointerException if a chime has a null serial number.
                        if (chime.getSnNum().equals(cameraInfo.getRelayLicenseID())) {
                            chime.addChimeSub(cameraInfo);
                            break;
                        }
                    }
                }
            }
            // When no camera qualifies, the IoT request is skipped and the list is returned at
            // once.
            if (param.size() == 0) {
                iDevListCallback.onSuccess(dev);
            } else {
                getCamerasIots(tag, param, new IStringResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Map each returned value with dpGets 118 onto its camera.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            Iterator<String> iterator = jsonObject.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                JSONObject json = jsonObject.optJSONObject(key);
                                if (json != null && json.has("118")) {
                                    JSONArray jsonArray = json.optJSONArray("118");
                                    // getInt(0) throws JSONException if the 118 array is empty or
                                    // not numeric. The catch below then ends the loop, so cameras
                                    // after that key keep their previous cache flag.
                                    int v = jsonArray.getInt(0);
                                    for (CameraInfo cameraInfo : all) {
                                        if (cameraInfo.getSnNum().equals(key)) {
                                            // Only the value 1 enables the IoT cache flag; any
                                            // other number disables it.
                                            cameraInfo.setIotCacheEnable(v == 1);
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Success is reported even when parsing failed part way, so the device
                        // list is never held back by the IoT lookup.
                        iDevListCallback.onSuccess(dev);
                    }

                    @Override
                    public void onError(int code, String error) {
                        // Iot 信息是否开启云存的参数获取失败，不影响设备列表的获取结果
                        iDevListCallback.onSuccess(dev);
                    }
                });
            }
        } else {
            iDevListCallback.onError(response.getResultCode(), response.getMessage());
        }
    }

    /**
     * TAG comes from the runtime class of object, so object must not be null.
     */
    private static void handleDealShareMessageResult(Object object, final IResultCallback iResultCallback, ResponseData response, int i) {
        String TAG = object.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder().append("--->dealShareMessage:"), TAG) == 1001) {
            iResultCallback.onSuccess();
        } else {
            iResultCallback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleBindChimeSubDevicesResult(Object object, final IStringResultCallback iStringResultCallback, ResponseData response, int i) {
        String TAG = object.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder().append("--->bindChimeSubDevices:"), TAG) == 1001) {
            iStringResultCallback.onSuccess(response.getRawBody());
        } else {
            iStringResultCallback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleLogoutResult(final ILogoutCallback iLogoutCallback, ResponseData response, int i) {
        // Code 1023 is treated as a successful logout as well. The caller tells the two cases
        // apart by the code passed to onSuccess.
        if (response.getResultCode() == 1001) {
            Logger.i("tag", "--->logout: " + response.getRawBody());
            iLogoutCallback.onSuccess(response.getResultCode());
        } else if (response.getResultCode() == 1023) {
            iLogoutCallback.onSuccess(response.getResultCode());
        } else {
            iLogoutCallback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void handleSetNickNameResult(String nickNameStr, final IResultCallback iResultCallback, ResponseData response, int i) {
        if (response.getResultCode() == 1001) {
            // The in-memory user info is updated first and then persisted, so the cached copy and
            // the stored copy both carry the new name.
            getUserInfo().setNickName(nickNameStr);
            mUserModel.saveUserInfo(getUserInfo());
            iResultCallback.onSuccess();
        } else {
            iResultCallback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void handleAvatarResult(final IAvatarCallback iAvatarCallback, ResponseData response, int i) {
        if (response.getResultCode() == 1001) {
            // An absent imageUrl is stored as an empty string and is still reported as success.
            String urlStr = response.getJsonBody().optString("imageUrl");
            getUserInfo().setImageUrl(urlStr);
            //更新user信息
            mUserModel.saveUserInfo(getUserInfo());
            iAvatarCallback.onSuccess(urlStr);
        } else {
            iAvatarCallback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void handleFriendsResult(final IGetFriendCallback iGetFriendCallback, ResponseData response, int i) {
        if (response.getResultCode() == 1001) {
            final BaseJSONObject body = response.getJsonBody();
            List<FenrofenFriend> list = JsonUtil.getFriendsInfos(body.optBaseJSONArray("result"));
            // This re-saves the current user info unchanged; the friend list itself is not cached
            // here.
            mUserModel.saveUserInfo(getUserInfo());
            iGetFriendCallback.onSuccess(list);
        } else {
            iGetFriendCallback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleResult(final IResultCallback iResultCallback, ResponseData response, int i) {
        if (response.getResultCode() == 1001) {
            iResultCallback.onSuccess();
        } else {
            iResultCallback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleFriendDeviceListResult(final IQueryDeviceListForFriendCallback iQueryDeviceListForFriendCallback, ResponseData response, int i) {
        if (response.getResultCode() == 1001) {
            final BaseJSONObject body = response.getJsonBody();
            iQueryDeviceListForFriendCallback.onSuccess(JsonUtil.getFriendDetailInfos(body.optBaseJSONArray("result")));
        } else {
            iQueryDeviceListForFriendCallback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleShareForDevResult(final IShareForDevCallback iShareForDevCallback, ResponseData response, int i) {
        if (response.getResultCode() == 1001) {
            final BaseJSONObject body = response.getJsonBody();
            iShareForDevCallback.onSuccess(body.optString("userIDS", ""), body.optString("nvrID", ""));
        } else {
            iShareForDevCallback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleShareListResult(Object object, final IShareUserListCallback iShareUserListCallback, ResponseData response, int i) {
        String TAG = object.getClass().getSimpleName();
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder().append("--->getShareList:"), TAG) == 1001) {
            final BaseJSONObject resultJson = response.getJsonBody();
            iShareUserListCallback.onSuccess(JsonUtil.getShareContactInfos(resultJson.optBaseJSONArray("result")));
        } else {
            iShareUserListCallback.onError(response.getResultCode(), response.getMessage());
        }
    }

    /**
     * Rebuilds each returned device status from the cached CameraInfo with the same serial number.
     * The map is expected to hold CameraInfo values keyed by serial number.
     */
    private void handleDeviceStatusResult(HashMap cameraInfoHashMap, final IDeviceStatusCallback iDeviceStatusCallback, ResponseData response, int i) {
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder().append("--->checkDeviceStatus: "), TAG) == 1001) {
            ArrayList<CameraInfo> oList = JsonUtil.getCameraInfos(response.getJsonBody().optBaseJSONArray("result"));
            ArrayList<CameraInfo> lastList = new ArrayList<CameraInfo>();
            for (int i1 = 0; i1 < oList.size(); i1++) {
                CameraInfo item = oList.get(i1);
                CameraInfo last = (CameraInfo) cameraInfoHashMap.get(item.getSnNum());
                // A device that is not in the cache is passed through as returned.
                if (last == null) {
                    lastList.add(item);
                    continue;
                }
                String uuid = ((CameraInfo) cameraInfoHashMap.get(item.getSnNum())).getDeviceUUID();
                // A cached device that has no UUID is dropped from the result entirely, not passed
                // through.
                if (uuid == null) {
                    continue;
                }
                // REST接口返回的数据中缺少部分设备信息，从已有的设备信息中获取。
                item.setDeviceUUID(uuid);
                // The returned tp wins whenever it is non-empty. The fields below always come from
                // the cache.
                if (item.getTp() == null || item.getTp().isEmpty()) {
                    item.setTp(last.getTp());
                }
                item.setCapability(last.getCapability());
                item.setDeviceName(last.getDeviceName());
                item.setMac(last.getMac());
                item.setProduceAuth(last.getProduceAuth());
                lastList.add(item);
            }
            iDeviceStatusCallback.onSuccess(lastList);
        } else {
            iDeviceStatusCallback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleAddDeviceResult(CameraInfo cameraInfo, final IAddDeviceCallback iAddDeviceCallback, ResponseData response, int i) {

        //绑定成功
        if (response.getResultCode() == 1001 || response.getResultCode() == 1059) {
            String snNum = cameraInfo.getSnNum();
            // A missing deviceID is reported as an empty string.
            String deviceID = response.getJsonBody().optString("deviceID", "");
            iAddDeviceCallback.onSuccess(response.getResultCode(), snNum, deviceID);
        } else {
            iAddDeviceCallback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleRequestDeviceShareResult(final IRequestDeviceShareCallback iRequestDeviceShareCallback, ResponseData response, int i) {
        if (response.getResultCode() == 1001) {
            String snNum = response.getJsonBody().optString("snNum");
            iRequestDeviceShareCallback.onSuccess(snNum);
        } else {
            iRequestDeviceShareCallback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleNvrStatusResult(final INVRStatusCallback iNVRStatusCallback, ResponseData response, int i) {
        if (response.getResultCode() == 1001) {

            iNVRStatusCallback.onSuccess(JsonUtil.getNvrLists(response.getJsonBody().optBaseJSONArray("result")));
        } else {
            iNVRStatusCallback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleAlarmMessageStatusResult(final IDeviceMessageStatusCallback iDeviceMessageStatusCallback, ResponseData response, int i) {
        // The raw body is logged before the result code is checked, so failed responses are logged
        // too.
        Logger.i("--->getAlarmMessageStatusForDev", response.getRawBody());
        if (response.getResultCode() == 1001) {
            iDeviceMessageStatusCallback.onSuccess(JsonUtil.getPPSDeviceMsgInfos(response.getJsonBody().optBaseJSONArray("device")));
        } else {
            iDeviceMessageStatusCallback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleSystemMessageResult(final ISystemMessageCallback iSystemMessageCallback, ResponseData response, int i) {
        if (response.getResultCode() == 1001) {
            final BaseJSONObject body = response.getJsonBody();

            iSystemMessageCallback.onSuccess(JsonUtil.getMessageFriendInfos(body.optBaseJSONArray("friendAndShareDeviceMsg")));

        } else {
            iSystemMessageCallback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void handleDealSystemResult(final IDealSystemCallback iDealSystemCallback, ResponseData response, int i) {
        if (response.getResultCode() == 1001) {
            final BaseJSONObject body = response.getJsonBody();
            // When msgID is absent, 0 is reported as the id.
            iDealSystemCallback.onSuccess(body.optLong("msgID", 0));
        } else {
            iDealSystemCallback.onError(response.getResultCode(), response.getMessage());
        }
    }

    /**
     * Builds a CameraInfo for devId from the response fields, with a fixed default for each
     * missing field, and returns it together with that device's alarm messages.
     */
    private void handleAlarmMessagesResult(long devId, final IDeviceAlarmMessagesCallback iDeviceAlarmMessagesCallback, ResponseData response, int i) {
        // Fetch the device information.
        if (SdkHelper.appendCodeAndLog(response, new StringBuilder().append("--->getAlarmMessagesForDev:"), "tag") == 1001) { /*获取设备信息*/

            BaseJSONObject body = response.getJsonBody();

            final CameraInfo cameraInfo = new CameraInfo();
            // Both cloudStatus and cloudstatus are read; they differ only in case, and they land
            // in different fields.
            cameraInfo.setBindingTy(body.optString("cloudStatus", "N"));
            cameraInfo.setHostKey(body.optString("hostKey", "admin"));
            cameraInfo.setNvrPort(body.optInt("nvrPort", -1));
            cameraInfo.setDeviceUUID(body.optString("uuid", ""));
            cameraInfo.setNvrUUID(body.optString("nvrUUID", ""));
            cameraInfo.setNvrKey(body.optString("nvrKey", ""));
            cameraInfo.setAsFriend(body.optBoolean("asFriend", false));
            cameraInfo.setSnNum(body.optString("snNum", ""));
            cameraInfo.setDeviceIcon(body.optString("deviceTypeName", ""));
            // A missing devTypeID defaults to 2 and protocolVersion defaults to 1, not to -1.
            cameraInfo.setDevTypeID(body.optInt("devTypeID", 2));
            cameraInfo.setUpdatePersion(body.optString("updatePersion", "N"));
            cameraInfo.setRelayLicenseID(body.optString("relayLicenseID", ""));
            cameraInfo.setProtocolVersion(body.optInt("protocolVersion", 1));
            cameraInfo.setCloudStatus(body.optInt("cloudstatus", 0));
            cameraInfo.setHostKey1(body.optString("hostKey1", ""));
            cameraInfo.setDeviceID(String.valueOf(devId));
            cameraInfo.setDeviceVersionID(body.optString("deviceVersionID", ""));

            cameraInfo.setInitstring(body.optString("p2pInit", ""));
            cameraInfo.setDeviceP2P(body.optString("deviceP2P", ""));
            // Only the exact string "ppcs" selects factory 9; any other deviceP2P value, including
            // the empty default, selects 3.
            cameraInfo.setFactory(cameraInfo.getDeviceP2P().equals("ppcs") ? 9 : 3);
            String userId = body.optString("userID", "");
            // Long.valueOf throws NumberFormatException when userID is missing, because the empty
            // default does not parse, so the whole handler fails rather than reporting an error to
            // the callback.
            cameraInfo.setUserID(Long.valueOf(userId));
            cameraInfo.setUserAccount(body.optString("userAccount", ""));
            cameraInfo.setRegion(body.optString("region", ""));
            cameraInfo.setTp(body.optString("tp", ""));
            cameraInfo.setAlarmImgOSSState(body.optInt("state", 0));

            String capStr = body.optString("capability", "");
            // An empty capability string skips all capability fields. optString never returns null
            // here, so only the empty check matters.
            if (capStr != null && !capStr.equals("")) {
                try {
                    BaseJSONObject object = new BaseJSONObject(capStr);
                    // Every capability key that is missing reads as -1, so callers can tell "not
                    // reported" apart from 0.
                    cameraInfo.setVer(object.optInt("ver", -1));
                    String capsStr = object.optString("caps");
                    // caps is stored as a JSON string inside the capability object, so it is
                    // parsed a second time. If caps is absent, optString yields an empty string,
                    // the parse throws, and the legacy path below runs.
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
                } catch (JSONException e) {
                    // The first parse failed. If caps is still present, the legacy repair below is
                    // tried once. Otherwise every capability stays at whatever the CameraInfo
                    // already held.
                    Logger.e(UserRequestManager.class.getName(), e.getMessage());
                    //兼容以前的字符串
                    if (capStr.contains("caps")) {
                        // This strips the quote that opens a stringified caps value, so that caps
                        // becomes a nested object. For example {"ver":1,"caps":"{"vtk":1}"}
                        // becomes {"ver":1,"caps":{"vtk":1}}.
                        capStr = capStr.replace("\"caps\":\"", "\"caps\":");
                        // This removes the matching closing quote. Every quote-brace pair in the
                        // string is replaced, not only the one after caps, so a string value that
                        // ends right before a brace also loses its quote.
                        capStr = capStr.replace("\"}", "}"); //替换规则 "} 换成 }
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
                            ex.printStackTrace();
                        }
                    }
                }
            }

            // 获取告警消息
            final ArrayList<DeviceAlarmMessage> alarmMessageInfos = JsonUtil.getAlarmMessageInfos(body.optBaseJSONArray("alertMsg"), body.optString("uuid", ""));

            body.optInt("deviceStatus", 0);
            iDeviceAlarmMessagesCallback.onSuccess(alarmMessageInfos, cameraInfo);
        } else {

            iDeviceAlarmMessagesCallback.onError(response.getResultCode(), response.getMessage());
        }
    }
}
