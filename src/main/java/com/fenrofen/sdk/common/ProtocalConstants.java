/*
 * Groups the string and int constants shared across the SDK: request-signing templates, dotted
 * event names, short key names and English messages for numbered server result codes. Every value
 * is a literal, so changing one changes what other code sends, matches or stores under that name.
 * The error_ entries are named by code number, and the numbering is not continuous; for example,
 * there is no error_1034 or error_1038.
 */
package com.fenrofen.sdk.common;

public interface ProtocalConstants {
    public static final String APP_KEY = "FENROFEN_APPKEY";
    /**
     * Format template whose four %s slots are filled in order by the api path, key, timestamp and
     * nonce. For example, String.format(APP_LOGIN_SIGN_FORMAT, "/a", "k", "100", "n") yields
     * "api=/a|X-Ca-Key=k|X-Ca-Timestamp=100|X-Ca-Nonce=n". Passing fewer than four arguments makes
     * String.format throw MissingFormatArgumentException.
     */
    public static final String APP_LOGIN_SIGN_FORMAT = "api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s";
    public static final String APP_SECRET = "FENROFEN_SECRET";
    /**
     * Same layout as APP_LOGIN_SIGN_FORMAT, but the api path is written in, so it takes three
     * arguments: key, timestamp and nonce.
     */
    public static final String APP_SIGN_FORMAT = "api=/ppstrongs/redirect_server1|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s";
    /**
     * Dotted event names are compared as plain strings, so case and spelling, including the _RESH
     * suffix below, must match exactly.
     */
    public static final String BELL_CALL = "fenrofen.bell.call";
    public static final String BELL_CALLCALL = "fenrofen.bell.callcall";
    public static final String DEVICE_ON_OFF_LINE = "fenrofen.camera.status";
    public static final String DEVICE_P2P_ALL_READY = "fenrofen.camera.p2pallready";
    public static final String DEVICE_REFRESH_PROPERTY = "fenrofen.device.refresh.property";
    public static final String DEVICE_REFRESH_STATUS = "fenrofen.camera.status_RESH";
    public static final String EXIT_ACTION_QUIT = "com.fenrofen.test.quit";
    public static final String FORMAT_SDCARD_PROGRESS = "fenrofen.device.format.sdcard";
    /**
     * user_mqtt and user_mqtt_iot differ only by suffix; keep them distinct, or one entry would
     * overwrite the other wherever they serve as keys.
     */
    public static final String FENROFEN_MQTT = "user_mqtt";
    public static final String FENROFEN_MQTT_IOT = "user_mqtt_iot";
    public static final String FENROFEN_USER = "FENROFEN_USER";
    public static final String MESSAGE_DEVICE_SHARE_REQUEST = "com.fenrofen.device.share_request";
    public static final String MESSAGE_EXIT_APP = "com.fenrofen.test.exit_app";
    /**
     * The two ids are the ints 0 and 1, so any new id needs a value not already taken.
     */
    public static final int MESSAGE_ID_EXIT_APP = 0;
    public static final int MESSAGE_ID_TOKEN_CHANGE = 1;
    public static final String OTA_UPGRADE_PROGRESS = "fenrofen.device.ota.upgrade";
    public static final String SERVER_MQTT = "mqtt_server";
    /**
     * STATUS holds the field name resultCode, not a status value.
     */
    public static final String STATUS = "resultCode";
    public static final String USER_INFO = "user_info";
    public static final String USER_WECHART_LOGIN = "fenrofen.user.wechart.login";
    /**
     * Despite the error_ prefix, error_1001, error_1012, error_1020 and error_1036 hold texts that
     * report no failure.
     */
    public static final String error_1001 = "Success";
    public static final String error_1002 = "Server process failed, please try again later";
    public static final String error_1003 = "The parameter is null";
    public static final String error_1004 = "Verification code has been sent";
    public static final String error_1005 = "System error";
    public static final String error_1006 = "Database error";
    public static final String error_1007 = "Data is not exist";
    public static final String error_1008 = "Verification code is error";
    public static final String error_1009 = "Verification code overtime";
    public static final String error_1010 = "Is already friends";
    public static final String error_1011 = "Wait for dealing";
    public static final String error_1012 = "Deal OK.";
    public static final String error_1013 = "Device is already exist";
    public static final String error_1014 = "You have some messages unread";
    public static final String error_1015 = "You have no messages unread";
    public static final String error_1016 = "Share.";
    public static final String error_1017 = "Incorrect password";
    public static final String error_1018 = "This account is not exist";
    public static final String error_1019 = "This account is already registered";
    public static final String error_1020 = "Password is correct";
    public static final String error_1021 = "Device is shared to you!";
    public static final String error_1022 = "Can not add yourself";
    public static final String error_1023 = "Your account logined in other place, to ensure the security of the account, please login again!";
    public static final String error_1024 = "This friend have added you,Please check your friend message list";
    public static final String error_1025 = "Money data is wrong";
    public static final String error_1026 = "The order has expired";
    public static final String error_1027 = "Order data error";
    public static final String error_1028 = "Unpaid";
    public static final String error_1029 = "In trial";
    public static final String error_1030 = "The device is not recognized";
    public static final String error_1031 = "The mailbox does not exist";
    public static final String error_1032 = "Binding camera to NVR,Max support 8channels for each NVR";
    public static final String error_1033 = "You do not have permission";
    public static final String error_1035 = "The device is offline";
    public static final String error_1036 = "The device is online";
    public static final String error_1037 = "Qr code is invalid, please retrieve it again";
    /**
     * The 60-second wait is part of the message text only; no constant here holds that interval.
     */
    public static final String error_1039 = "Operation is too frequent, please try again after 60 seconds";
    public static final String error_1040 = "It is not your friend";
    public static final String error_1048 = "This account is already registered in ";
    public static final String error_1050 = "Device has been unshared";
    public static final String error_1051 = "The order has been paid, do not repeat payment";
    public static final String error_1052 = "pay failed";
    public static final String error_1057 = "Equipment information is not certified";
    public static final String network_server_unavailable = "The network or server is busy, please check your network settings.";

}
