/*
 * Collects the server paths the SDK's HTTP calls are built from as string constants on one
 * interface, plus a default base address. Fields of an interface are implicitly public, static and
 * final, so each value is fixed at compile time and is read as ServerUrl.NAME or by any class that
 * implements the interface. Most values are host-less paths starting with a slash. Several contain
 * %s placeholders that String.format fills in order, and a few end in an open query string that
 * expects a value appended directly.
 */
package com.fenrofen.sdk.common;

/**
 * Declares no methods, so implementing it only brings the constants into scope. A same-named field
 * in an implementing class would hide the one declared here.
 */
public interface ServerUrl {
    /**
     * Has no trailing slash while every path below starts with one, so plain concatenation such as
     * BASE_URL_DEFAULT + API_UPLOAD_LOG gives exactly one slash at the join.
     */
    String BASE_URL_DEFAULT = "https://www.fenrofen.com.cn";

    /**
     * These four all sit under /pps/share/. The accept list and accept remove paths are siblings,
     * while deal sits under message and passive sits directly under share.
     */
    String PPS_SHARE_ACCEPT_LIST = "/pps/share/accept/list";
    String API_DELETE_SHARE_ACCEPT = "/pps/share/accept/remove";
    String API_DEAL_SHARE_ACCEPT = "/pps/share/message/deal";
    String API_DEAL_SHARE_PASSIVE = "/pps/share/passive";

    /**
     * Unlike most paths here it has no /pps or /ppstrongs prefix, so it resolves directly under
     * the host root.
     */
    String API_UPLOAD_LOG = "/log/putAppLog";
    String API_DELETE_ACCOUNT = "/pps/user/recycle/mark";
    /**
     * 升级接口
     */
    String API_DORMELIN_UPDATEAPP = "/ppstrongs/versionLatest.action";

    /**
     * 激活码接口
     */
    String API_ACTIVATION_CODE = "/pps/cloud/code/deal";

    /**
     * 注销接口
     */
    String API_DORMELIN_LOGOUT = "/ppstrongs/logOut.action";
    /**
     * 注册接口v2
     */

    String API_DORMELIN_REGISTER = "/ppstrongs/app/user/register2";
    /**
     * The two redirect paths differ only by the /app/sdk segment, so they name distinct endpoints
     * and are not interchangeable.
     */
    String API_REDIRECT_SERVER = "/ppstrongs/app/sdk/redirect";
    String API_REDIRECT_SERVER2 = "/ppstrongs/redirect";
    /**
     * A single segment with no service prefix, the shortest path in the interface.
     */
    String API_MIGRATE_DATA="/migrate";
    /**
     * Shares the /ppstrongs/app/user/ prefix with API_METHOD_USER_LOGIN but ends in login.action
     * instead of login2.
     */
    String API_METHOD_USER_LOGIN_OLD = "/ppstrongs/app/user/login.action";
    /**
     * Same value as API_DORMELIN_REGISTER. The two are separate constants, so changing one does
     * not change the other.
     */
    String API_DORMELIN_REGISTER_OLD = "/ppstrongs/app/user/register2";
    /**
     * Differs from API_DORMELIN_UPDATEPASSWORD only by the missing "2" suffix, so the two
     * constants reach different endpoints.
     */
    String API_DORMELIN_UPDATEPASSWORD_OLD = "/ppstrongs/updatePassword";
    /**
     * Differs from API_DORMELIN_GETKOTEN, which is "/app/token/get".
     */
    String API_DORMELIN_GETKOTEN_OLD = "/ppstrongs/getToken";
    //IOT
        String  API_METHOD_USER_LOGIN_IOT = "/fenrofen/app/login";
        /**
         * The IOT register and password paths sit under /fenrofen/app/, a different prefix from
         * the /ppstrongs/ register and update-password constants they parallel.
         */
        String  API_DORMELIN_REGISTER_IOT = "/fenrofen/app/register";
        String  API_DORMELIN_UPDATEPASSWORD_IOT="/fenrofen/app/passwd";
        /**
         * Ends with ?snIdentifier= and has no placeholder, so the identifier is concatenated onto
         * the end. A value containing & or # would be read as a new parameter or a fragment unless
         * it is percent-encoded first.
         */
        String  API_CAMERAS_IOT_GET= "/fenrofen/app/iot/model/get/batch?snIdentifier=";
        String  API_CAMERAS_IOT_SET= "/fenrofen/app/iot/model/set/batch";
        /**
         * The single-property get has no query part. Compare API_SET_IOT_PROPERTY, which takes its
         * serial number through a %s in the query.
         */
        String  API_GET_IOT_PROPERTY="/fenrofen/app/iot/model/get";

    // 获取token
    String API_DORMELIN_GETKOTEN = "/app/token/get";
    //登录接口v2
    String API_METHOD_USER_LOGIN = "/ppstrongs/app/user/login2";
    //第三方登录
    String API_METHOD_USER_LOGIN_OTHERS = "/app/user/third/login";
    //获取视频服务地址
    String API_GET_VIDEO_URL = "/fenrofen/distribute/network";

    /**
     * 登录接口
     */
    String API_DORMELIN_UID_LOGIN = "/ppstrongs/login3.action";

    /**
     * UID登录2
     */
    String API_DORMELIN_UID_LOGIN2 = "/fenrofen/app/login/sdk";

    /**
     * Not the same path as API_METHOD_USER_LOGIN or API_METHOD_USER_LOGIN_OLD, because it lacks
     * the /app/user/ segment.
     */
    String API_METHOD_USER_LOGIN1 = "/ppstrongs/login.action";

    String API_LOGIN_TY = "/ppstrongs/tyLogin.action";

    /**
     * 获取验证码接口,改密码获取验证前
     */
    String API_DORMELIN_VERIFACTION = "/ppstrongs/getEmailVerifaction.action";
    /**
     * 修改密码接口
     */
    String API_DORMELIN_UPDATEPASSWORD = "/ppstrongs/updatePassword2";

    /**
     * 为用户添加设备接口
     */
    String API_DORMELIN_ADDDEVICEBYUSERID = "/ppstrongs/addDeviceByUserID.action";

    /**
     * 获取设备列表接口
     */
    String API_DORMELIN_GETDEVICE = "/ppstrongs/getOwnerDeviceByUserID.action";

    /**
     * 删除设备接口
     */
    String API_DORMELIN_DELETEBYDEVICEID = "/ppstrongs/deleteDeviceByUUIDAndUserID.action";
    /**
     * 修改好友备注接口
     */
    String API_DORMELIN_UPDATE_NICKNAME = "/ppstrongs/updateFriendMark.action";

    /**
     * 根据设备Id修改名字接口
     */
    String API_DORMELIN_UPDATENAMEBYDEVICEID = "/ppstrongs/updateDeviceNameByDeviceID.action";

    /**
     * 增加好友接口
     */
    String API_DORMELIN_ADD_FRIEND = "/ppstrongs/insertFriend.action";

    /**
     * 删除好友接口
     */
    String API_DORMELIN_DELETE_FRIEND = "/ppstrongs/deleteMoreFriend.action";

    String API_DORMELIN_CLOSEPUSH = "/ppstrongs/pushCtrl.action";
    /**
     * 查询设备状态接口
     */
    String API_DORMELIN_SELECTDEVICESTATUS = "/ppstrongs/getDeviceStatus.action";

    /**
     * 查询好友关系数据接口
     */
    String API_DORMELIN_INITFRIEND = "/ppstrongs/initFriend.action";
    /**
     * 初始化详细好友列表
     */
    String API_DORMELIN_ININT_DETAILFRIENDS = "/ppstrongs/initDetailFriend.action";
    /**
     * 好友关系处理接口
     */
    String API_DORMELIN_DEALFRIENDSHIP = "/ppstrongs/dealFriendShip.action";
    String API_DORMELIN_DEVICE_SHARE_FRIEND = "/ppstrongs/shareFriendDevice.action";
    String API_DORMELIN_DEVICE_CANCEL_SHARE_FRIEND = "/ppstrongs/cancelFriendDevice.action";
    String API_DORMELIN_DEALSAHREFRIENDSHIP = "/ppstrongs/dealShareFriend.action";
    /**
     * 获取用户未读消息条数
     */
    String API_DORMELIN_SELECTMESSAGEALLFLAG = "/ppstrongs/selectMessageAllFlag.action";
    /**
     * 获取系统消息数据
     */
    String API_DORMELIN_SYSMESSAGEBYUSERID = "/ppstrongs/selectSystemMessageByUserID.action";

    /**
     * 获取好友和消息数据
     */
    String API_DORMELIN_MESSAGEBYUSERID = "/ppstrongs/selectFriendMessageAndDeviceByUserID.action";


    /**
     * 删除系统消息接口
     */
    String API_DORMELIN_DELSYSMESSAGEBYUSERID = "/ppstrongs/deleteDeviceMsgByMsgID.action";
    /**
     * 批量删除消息接口
     */
    String API_DORMELIN_DELETEMOREMESSAGE = "/ppstrongs/deleteMoreMessage.action";


    /**
     * 获取设备消息记录接口
     */
    String API_DORMELIN_DEVICEUUID = "/ppstrongs/selectMessageByDeviceUUID.action";

    /**
     * 固件升级接口
     */
    String API_DORMELIN_SELECTVERSION = "/ppstrongs/selectDeviceVersion.action";
    /**
     * 删除消息
     */
    String API_DORMELIN_MESSAGE_DELETE = "/ppstrongs/deleteDeviceMsgByMsgID.action";


    String API_DORMELIN_GETDEVICEONLINE = "/ppstrongs/getDeviceOnLine.action";
    /**
     * 更新设备的亮度
     */
    String API_DORMELIN_UPDATEKLIGHT = "/ppstrongs/updateDayLightDevice.action";
    /**
     * 睡眠模式
     */
    String API_DORMELIN_SLEEP_MODE = "/ppstrongs/sleepMode.action";
    /**
     * 获取音乐资源列表
     */
    String API_DORMELIN_MUSIC_LIST = "/ppstrongs/musicPlayList";

    /**
     * 查询云存储信息
     */
    String API_SELECTCLOUDINFOS = "/ppstrongs/selectCloudInfoNew.action";
    /**
     * 提交反馈信息接口
     */
    String API_METHOD_FEEDBACK = "/ppstrongs/feedBack.action";
    //===============homepage========================================
    String API_DORMELIN_HOME_CAMERA = "/ppstrongs/getDevice.action";

    /**
     * The homepage list paths carry no placeholders or query, so nothing in the path itself
     * selects a user or device.
     */
    String API_DORMELIN_HOME_NVR = "/ppstrongs/getNVRList.action";

    String API_DORMELIN_HOME_BABY = "/ppstrongs/babyMonitorList.action";

    //====================NVR==========================================
    /**
     * Nvr绑定设备
     */
    String API_METHOD__NVR = "/ppstrongs/putNVR.action";
    /**
     * 查询NVR设备绑定数据(NVR主机端查看绑定的设备)
     */
    String API_METHOD_GET_NVR = "/ppstrongs/getNvrListStatus.action";

    /**
     * 查询NVR设备下子设备信息
     */
    String API_METHOD_BINDINGDEVLIST = "/ppstrongs/getNVRDeviceList.action";

    /**
     * 注册并绑定设备
     */
    String API_METHOD_BINDINGDEV = "/ppstrongs/registerAndBindingDev.action";

    /**
     * 删除NVR
     */
    String API_METHOD_DELETE_NVR = "/ppstrongs/deleteNVR.action";

    /**
     * 解绑NVR设备
     */
    String API_METHOD_POSTUNBIND = "/ppstrongs/postUnbindingNVR.action";
    /**
     * 更新nvr的昵称
     */
    String API_METHOD_POST_NVR = "/ppstrongs/postNVRName.action";
    /**
     * 远程唤醒
     */
    String API_REMOTE_WAKE = "/ppstrongs/remoteWake.action";

    String API_METHOD_POST_ADV = "/ppstrongs/adv";

    /**
     * 鉴权：分享好友接口 设备分享接口
     */
    String API_SHARE_DEVICE = "/pps/share/auth";
    /**
     * 鉴权：获取分享好友数据接口
     */
    String API_GET_SHARE_LIST = "/pps/share/list";
    /**
     * 鉴权：查询设备分享信息
     */
    String API_METHOD_GETSHAREINFO = "/ppstrongs/getDeviceShareInfo.action";

    String API_DORMELIN_NVR_SHARE_FRIEND = "/ppstrongs/putShareNvr.action";
    /**
     * 鉴权：edit name
     */
    String API_METHOD_EDIT_NAME = "/ppstrongs/updateNickName.action";

    /**
     * 鉴权：nvr share info list
     */
    String API_METHOD_NVRSHARELIST = "/ppstrongs/getNvrShareList.action";

    /**
     * 鉴权：申请绑定nvr
     */
    String API_DORMELIN_BINDNVR = "/ppstrongs/bindNVR.action";
    /**
     * 二维码登录接口
     */
    String API_DORMELIN_LOGINTV = "/ppstrongs/login/qr";
    /**
     * 查询二维码状态接口
     */
    String API_DORMELIN_QRSTATUS = "/ppstrongs/getQRStatus.action";
    /**
     * 删除NVR分享好友接口
     */
    String API_DORMELIN_DELETE_NVR_SHARE_FRIEND = "/ppstrongs/deleteShareNvr.action";

    /**
     * 是否响铃
     */
    String API_METHOD_SOUND = "/ppstrongs/updateSoundFlag.action";
    /**
     * 更新圖像
     */
    String API_METHOD_UPPHOTO = "/ppstrongs/updateImgUrl.action";
    /**
     * 标记是否看过消息
     */
    String API_METHOD_MARKALARMSG = "/ppstrongs/markAlarmMsg.action";
    /**
     * 反馈接口
     */
    String API_METHOD_UPLOAD_FEEDBACK = "/ppstrongs/feedBack.action";

    /**
     * NVR亮度调节
     */
    String API_DORMELIN_UPDATEKLIGHT_NVR = "/ppstrongs/updateDayLightNVR.action";

    /**
     * 获取oss token
     */
    String API_GET_OSS_TOKEN = "/cloud/app/voice/token/get?deviceID=%s";

    /**
     * Takes one argument through String.format. For example, formatting with "d1" gives
     * /cloud/app/alert-img/oss-down-token?deviceID=d1. Used unformatted, the literal %s would stay
     * in the query.
     */
    String API_GET_OSS_IMAGE_TOKEN = "/cloud/app/alert-img/oss-down-token?deviceID=%s";

    /**
     * 获取paypal支付token
     */
    String API_PAYPAL_TOKEN = "/ppstrongs/getPaypalClientToken.action";

    /**
     * 获取订单列表
     */
    String API_GETORDERLISTINFS = "/ppstrongs/getOrderListInfos.action";
    /**
     * 创建订单接口
     */
    String API_CREATEPAYORDER = "/ppstrongs/createPayOrderNew.action";

    /**
     * 获取云存储试用信息
     */
    String API_CLOUDTRIALS = "/ppstrongs/cloudStorageTrials.action";

    /**
     * 获取首段录像分钟
     */
    String API_METHOD_TUYAFRISTMIN = "/ppstrongs/tuYaGetFirstMinutes.action";

    String API_WIFI_INFO = "/ppstrongs/app/wifi/info";
    /**
     * 获取录像的具体分钟
     */
    String API_METHOD_GETMINS = "/ppstrongs/cloudstorage/video/min";
    /**
     * 获取录像列表
     */
    String API_METHOD_GETVIDEOS = "/ppstrongs/cloudstorage/video/list";
    /**
     * 获取录像日期
     */
    String API_METHOD_GETVEDIODAYS = "/ppstrongs/getVedioDaysNew.action";


    /**
     * The three doorbell paths under /ppstrongs/doorbell/ carry no placeholders or query string.
     */
    String API_BELL_ALIVE = "/ppstrongs/doorbell/keepalive";

    String API_BELL_ANSWER = "/ppstrongs/doorbell/callback";

    String API_BELL_HANGUP = "/ppstrongs/doorbell/close";

    /**
     * A separate constant from API_METHOD_GETVEDIODAYS, which is a .action path, so the two reach
     * different endpoints.
     */
    String API_METHOD_GET_VIDEO_DAYS = "/ppstrongs/cloudstorage/video/day";

    String API_DORMELIN_FRIDENDSHAREDEVICE = "/ppstrongs/friendshareDeviceBySN.action";
    /**
     * Needs exactly three String.format arguments, filled in order: formatting with "a", "b", "c"
     * gives /push/token/a/b/c. Passing fewer throws MissingFormatArgumentException, and any extra
     * arguments are ignored.
     */
    String API_UPLOAD_PUSH_TOKEN = "/push/token/%s/%s/%s";

    String API_GET_ONLINE_HELP_RUL = "/fenrofen/service/customer";//获取客服地址

    /**
     * The share device, contact and cancel paths below all sit under /pps/share/, alongside the
     * accept paths at the top.
     */
    String API_GET_SHARE_DEVICE_LIST="/pps/share/device/user";

    String API_GET_SHARE_CONTACT_LIST="/pps/share/contact/list";
    /**
     * Uses the same /pps/share/contact/ base as the contact list path above and differs only in
     * its last segment.
     */
    String API_DELETE_HISTORICAL_SHARE_CONTACT="/pps/share/contact/cancel";
    String API_GET_SHARE_CONTACT_INFO="/pps/share/user";
    String API_CANCEL_SHARE="/pps/share/cancel";
    //**************** Cloudbell 云门铃 ********************************************
    String API_DELETE_VISITOR_MESSAGE = "/doorbell/voice/msg/remove/%s";
    /**
     * Takes one argument in the final segment, the same pattern as the remove path above it.
     */
    String API_UPDATE_VISITOR_MESSAGE = "/doorbell/voice/msg/status/update/%s";
    /**
     * Takes two placeholders. String.format(API_GET_VISITOR_MESSAGE, "x", "y") gives
     * /doorbell/voice/msg/list/x/y, so the argument order decides which value lands in which
     * segment.
     */
    String API_GET_VISITOR_MESSAGE = "/doorbell/voice/msg/list/%s/%s";
    /**
     * Formatting API_DELETE_VISITOR_MESSAGE with "batch" yields /doorbell/voice/msg/remove/batch,
     * which is exactly this path's prefix. The single and batch removes are therefore told apart
     * only by this path's extra trailing segment.
     */
    String API_DELETE_ALL_VISITOR_MESSAGE = "/doorbell/voice/msg/remove/batch/%s";
    String API_CHECK_1023 = "/fenrofen/app/1023";
    /**
     * Both shadow paths take two arguments in order. The desired variant differs only by the
     * inserted /desired segment.
     */
    String API_GET_DEVICE_SHADOW = "/iothub/device/shadow/%s/%s";
    String API_POST_DEVICE_SHADOW_DESIRED = "/iothub/device/shadow/desired/%s/%s";
    String API_GET_IOT_TOKEN = "/fenrofen/app/iot/token";
    /**
     * The %s sits inside the query, so a value containing & or = would change the parameters
     * unless it is percent-encoded first. Adding another parameter needs &, because ? is already
     * present.
     */
    String API_SET_IOT_PROPERTY = "/fenrofen/app/iot/model/set?sn=%s";
    //chime
    String API_CHIME_STATUS = "/fenrofen/app/iot/device/online";
    /**
     * Its /app/ prefix matches API_DORMELIN_GETKOTEN rather than the /pps/relay/ paths used by
     * most other chime calls.
     */
    String API_CHIME_GET_TOKEN = "/app/token-relay/get";
    String API_CHIME_GET_RINGS = "/pps/relay/ring/list"; //获取查询可用和已经增加的铃声资源

    /**
     * Unlike the other chime paths it starts with /v12/devices/ rather than /pps/relay/.
     */
    String API_CHIME_ADD = "/v12/devices/relay/binding"; //添加
    String API_CHIME_REMOVE = "/pps/relay/remove";//删除
    String API_CHIME_GET_ADDED_SUBDEVICES = "/pps/relay/device/list";//获取已添加的子设备
    /**
     * Differs from the added-subdevice list only by the trailing /can segment.
     */
    String API_CHIME_GET_ADDITABLE_SUBDEVICES = "/pps/relay/device/list/can";
    /**
     * The bind and unbind paths share the /pps/relay/device/ base, but only the bind path ends in
     * /app.
     */
    String API_CHIME_BIND_SUBDEVICES = "/pps/relay/device/binding/app";
    String API_CHIME_UNBIND_SUBDEVICES = "/pps/relay/device/unbinding";

    /**
     * The /pps/device/bell/voice/ paths and the two .action doorbell voice paths below are
     * independent constants for upload and delete, so changing one pair leaves the other
     * untouched.
     */
    String API_PLAY_VOICE_MESSAGE = "/pps/device/bell/voice/play";
    String API_UPLOAD_WORD_NEW = "/pps/device/bell/voice/put";
    String API_DEL_WORD_NEW = "/pps/device/bell/voice/remove";
    String API_UPLOAD_WORD = "/ppstrongs/postDoorBellVoice.action";
    String API_DEL_WORD = "/ppstrongs/delDoorBellVoice.action";
    //获取告警日期点
    String API_METHOD_GETALERTDATEPOINT = "/ppstrongs/getAlertDatePoint.action";
    //语音列表
    String API_GET_VOICE_MAIL_LIST = "/pps/device/bell/voice/list";
    /**
     * Sits under /pps/message/ and carries no placeholder or query.
     */
    String API_GET_MESSAGE_HAS = "/pps/message/has";
    //云门铃intercom
    String API_GET_INTERCOM_OSS_TOKEN = "/pps/oss/token/voice-intercom?deviceID=%s&userID=%s&userToken=%s&phoneType=%s";//获得对讲token

}
