package com.fenrofen.sdk.utils;

import com.alibaba.fastjson.JSON;
import com.fenrofen.sdk.bean.AlarmMessageTime;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CloudServiceInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.bean.DeviceMessageStatus;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.FenrofenFriend;
import com.fenrofen.sdk.bean.FenrofenMusic;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.NVRInfo;
import com.fenrofen.sdk.bean.ShareMessage;
import com.fenrofen.sdk.bean.ShareUserInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.bean.VoiceMailInfo;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the server's replies into the SDK's beans: a JSON object's keys are the bean's property
 * names, so the beans read the replies as they are. A missing object or array gives an empty bean
 * or list.
 */
public class JsonUtil {

    static <T> T bean(BaseJSONObject json, Class<T> type) {
        T value = json == null ? null : JSON.parseObject(json.toString(), type);
        if (value != null) {
            return value;
        }
        try {
            return type.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(type + " needs a public constructor", e);
        }
    }

    static <T> ArrayList<T> beans(BaseJSONArray json, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        if (json != null) {
            List<T> parsed = JSON.parseArray(json.toString(), type);
            if (parsed != null) {
                list.addAll(parsed);
            }
        }
        return list;
    }

    public static UserInfo getUserInfo(BaseJSONObject json) {
        return bean(json, UserInfo.class);
    }

    public static MqttInfo getMqttInfo(BaseJSONObject json) {
        return bean(json, MqttInfo.class);
    }

    public static MqttIotInfo getMqttIotInfo(BaseJSONObject json) {
        return bean(json, MqttIotInfo.class);
    }

    public static ArrayList<CameraInfo> getCameraInfos(BaseJSONArray json) {
        return beans(json, CameraInfo.class);
    }

    public static ArrayList<CameraInfo> getNvrCameraInfos(BaseJSONArray json) {
        return beans(json, CameraInfo.class);
    }

    public static ArrayList<CameraInfo> getShareDeviceInfos(BaseJSONArray json) {
        return beans(json, CameraInfo.class);
    }

    public static ArrayList<CameraInfo> getFriendDetailInfos(BaseJSONArray json) {
        return beans(json, CameraInfo.class);
    }

    /**
     * The alarm messages of the device uuid; each message gets that uuid.
     */
    public static ArrayList<DeviceAlarmMessage> getAlarmMessageInfos(BaseJSONArray json, String uuid) {
        ArrayList<DeviceAlarmMessage> list = beans(json, DeviceAlarmMessage.class);
        for (DeviceAlarmMessage message : list) {
            message.setDeviceUuid(uuid);
        }
        return list;
    }

    public static ArrayList<AlarmMessageTime> getAlarmEventList(BaseJSONObject json) {
        return beans(json == null ? null : json.optBaseJSONArray("result"), AlarmMessageTime.class);
    }

    public static List<FenrofenFriend> getFriendsInfos(BaseJSONArray json) {
        return beans(json, FenrofenFriend.class);
    }

    public static ArrayList<ShareMessage> getMessageFriendInfos(BaseJSONArray json) {
        return beans(json, ShareMessage.class);
    }

    public static ArrayList<NVRInfo> getNvrLists(BaseJSONArray json) {
        return beans(json, NVRInfo.class);
    }

    public static ArrayList<DeviceMessageStatus> getPPSDeviceMsgInfos(BaseJSONArray json) {
        return beans(json, DeviceMessageStatus.class);
    }

    public static ArrayList<ShareUserInfo> getShareContactInfos(BaseJSONArray json) {
        return beans(json, ShareUserInfo.class);
    }

    public static ShareUserInfo getShareContactInfo(BaseJSONObject json) {
        return bean(json, ShareUserInfo.class);
    }

    public static ArrayList<ShareMessage> getShareAcceptInfos(BaseJSONArray json) {
        return beans(json, ShareMessage.class);
    }

    public static ArrayList<ShareUserInfo> getShareFriendInfos(BaseJSONArray json) {
        return beans(json, ShareUserInfo.class);
    }

    public static ArrayList<ShareUserInfo> getNvrFriendInfos(BaseJSONArray json) {
        return beans(json, ShareUserInfo.class);
    }

    public static CloudServiceInfo getCloudServiceInfo(BaseJSONObject json) {
        return bean(json, CloudServiceInfo.class);
    }

    public static DeviceParams getDeviceParamsIot(BaseJSONObject json) {
        return bean(json, DeviceParams.class);
    }

    public static ArrayList<FenrofenMusic> getSongList(BaseJSONArray json) {
        return beans(json, FenrofenMusic.class);
    }

    public static ArrayList<VoiceMailInfo> getVoiceMailList(BaseJSONObject json) {
        return beans(json == null ? null : json.optBaseJSONArray("list"), VoiceMailInfo.class);
    }

    public static VoiceMailInfo getVoiceMail(BaseJSONObject json) {
        return bean(json, VoiceMailInfo.class);
    }

    public static ArrayList<VoiceMailInfo> getMessages(BaseJSONObject json) {
        return beans(json == null ? null : json.optBaseJSONArray("result"), VoiceMailInfo.class);
    }

    /**
     * Seconds until the token expires, from "timeExpire"; 0 when it is missing.
     */
    public static int getTimeExpire(BaseJSONObject json) {
        return json == null ? 0 : json.optInt("timeExpire", 0);
    }

    /**
     * Seconds left of the validation code, from "timeLeft"; 0 when it is missing.
     */
    public static int getTimeLeft(BaseJSONObject json) {
        return json == null ? 0 : json.optInt("timeLeft", 0);
    }

    public static String getVersionInfo(BaseJSONObject json) {
        return json == null ? "" : json.toString();
    }

    public static String getOrderInfo(BaseJSONObject json) {
        return json == null ? "" : json.optString("result", json.toString());
    }

    public static String getOrderInfos(BaseJSONObject json) {
        return json == null ? "" : json.optString("result", json.toString());
    }

    public static String getPropertyInfo(BaseJSONObject json) {
        return json == null ? "" : json.toString();
    }

    /**
     * The SD recording length in seconds as the IoT property 105 takes it.
     */
    public static int sdRecordDurationToIot(int duration) {
        return duration;
    }
}
