/*
 * Integer function codes for Bluetooth commands and replies, plus getFunctionName, which turns a
 * code back into its constant's name for log text such as EncryptedRequest.toString. The constants
 * carry no behavior; the only logic is the name lookup, which maps each value to a string through
 * a chain of nested switches.
 */
package com.tuya.sdk.bluetooth;

public class BluetoothFunctionCode {
    /**
     * Constants are listed out of numeric order; only the value matters, not the position in the
     * list.
     */
    public static final int FUN_SENDER_DATA_TRANSFER = 35;
    public static final int FUN_SENDER_DEVICE_INFO = 0;
    public static final int FUN_SENDER_PAIR = 1;
    public static final int FUN_SENDER_DPS = 2;
    public static final int FUN_SENDER_DEVICE_STATUS = 3;
    public static final int FUN_SENDER_DEVICE_RESET = 6;
    public static final int FUN_SENDER_UNBIND = 5;
    public static final int FUN_SENDER_WIFI_INFO = 33;
    public static final int FUN_RECEIVE_CONFIG_RESULT = 34;
    /**
     * FUN_CODE_37 and FUN_CODE_39 have no case in getFunctionName, so they print as "unknown code
     * = 37" and "unknown code = 39". The same holds for FUN_CODE_21, FUN_CODE_22, FUN_CODE_23,
     * FUN_CODE_30 and FUN_CODE_32775.
     */
    public static final int FUN_CODE_37 = 37;
    public static final int FUN_CODE_39 = 39;
    public static final int FUN_SENDER_OTA_START = 12;
    public static final int FUN_SENDER_OTA_OFFSET = 14;
    public static final int FUN_SENDER_OTA_FILE = 13;
    public static final int FUN_SENDER_OTA_UPGRADE = 15;
    public static final int FUN_SENDER_OTA_OVER = 16;
    public static final int FUN_CODE_21 = 21;
    public static final int FUN_SENDER_FORCE_UNBIND = 20;
    public static final int FUN_CODE_22 = 22;
    public static final int FUN_SENDER_ZIG_BEE_ACTIVATE_INFO = 64;
    public static final int FUN_SENDER_WIFI_DEV_INFO = 26;
    public static final int FUN_CODE_23 = 23;
    public static final int FUN_SENDER_DEVICE_ACTIVATE_INFO = 27;
    public static final int FUN_SENDER_WIFI_INFO_2 = 28;
    public static final int FUN_SENDER_BIG_DATA_SUMMARY = 7;
    public static final int FUN_SENDER_ZIG_BEE_OLD_ACTIVATE = 65;
    public static final int FUN_SENDER_BIG_DATA_BULK_SUMMARY = 8;
    public static final int FUN_SENDER_BIG_DATA_CLEAR = 10;
    public static final int FUN_SENDER_BIG_DATA_BULK_DATA = 9;
    public static final int FUN_CODE_30 = 30;
    /**
     * Values from 32769 upward lie above 32768 and are matched only in the last three nested
     * switches of getFunctionName.
     */
    public static final int FUN_RECEIVE_DP = 32769;
    public static final int FUN_RECEIVED_WEATHER_SPECIFIED_LOCATION = 32791;
    public static final int FUN_RECEIVE_DP2 = 32774;
    public static final int FUN_RECEIVE_TIME_DP = 32771;
    public static final int FUN_RECEIVE_STATUS_DP = 32772;
    public static final int FUN_RECEIVE_STATUS_TIME_DP = 32773;
    public static final int FUN_CODE_32775 = 32775;
    public static final int FUN_RECEIVE_TIME1_REQ = 32785;
    public static final int FUN_RECEIVE_LOCAL_TIME = 32787;
    public static final int FUN_RECEIVE_TIME2_REQ = 32786;
    public static final int FUN_RECEIVE_WEATHER_REQ = 32789;
    public static final int FUN_SENDER_WEATHER = 32790;
    /**
     * FLAG_TWO and FLAG_ZERO share their values with FUN_SENDER_DPS and FUN_SENDER_DEVICE_INFO. So
     * getFunctionName(FLAG_TWO) returns "FUN_SENDER_DPS" and getFunctionName(FLAG_ZERO) returns
     * "FUN_SENDER_DEVICE_INFO".
     */
    public static final int FLAG_TWO = 2;
    public static final int FUN_SEND_WEATHER_SPECIFIED_LOCATION = 32792;
    public static final int FLAG_ZERO = 0;

    /**
     * Returns the constant name for a code, or "unknown code = " followed by the number, and never
     * null. For example, 13 returns "FUN_SENDER_OTA_FILE" and 4 returns "unknown code = 4". Each
     * returned name is spelled exactly like the identifier of the constant with that value.
     */
    public static String getFunctionName(int i) {
        // Codes are tested band by band. Each switch covers one group of values, and its default
        // passes the value to the next group's switch. The nesting changes only the grouping,
        // never which name a value gets, so adding a code means adding a case in any level that
        // does not already hold that value.
        switch (i) {
            case 0:
                return "FUN_SENDER_DEVICE_INFO";
            case 1:
                return "FUN_SENDER_PAIR";
            case 2:
                return "FUN_SENDER_DPS";
            case 3:
                return "FUN_SENDER_DEVICE_STATUS";
            case FUN_SENDER_DEVICE_RESET /* 6 */:
                return "FUN_SENDER_DEVICE_RESET";
            case FUN_SENDER_UNBIND /* 5 */:
                return "FUN_SENDER_UNBIND";
            case FUN_SENDER_BIG_DATA_SUMMARY /* 7 */:
                return "FUN_SENDER_BIG_DATA_SUMMARY";
            case FUN_SENDER_BIG_DATA_BULK_SUMMARY /* 8 */:
                return "FUN_SENDER_BIG_DATA_BULK_SUMMARY";
            case FUN_SENDER_BIG_DATA_BULK_DATA /* 9 */:
                return "FUN_SENDER_BIG_DATA_BULK_DATA";
            case FUN_SENDER_BIG_DATA_CLEAR /* 10 */:
                return "FUN_SENDER_BIG_DATA_CLEAR";
            // Values not in 0 to 3 or 5 to 10 continue here, to the OTA codes 12 to 16.
            default:
                switch (i) {
                    case 12:
                        return "FUN_SENDER_OTA_START";
                    case 13:
                        return "FUN_SENDER_OTA_FILE";
                    case 14:
                        return "FUN_SENDER_OTA_OFFSET";
                    case 15:
                        return "FUN_SENDER_OTA_UPGRADE";
                    case 16:
                        return "FUN_SENDER_OTA_OVER";
                    default:
                        // Unbind and info codes 20, 26, 27 and 28; 21, 22 and 23 are not matched
                        // and fall through.
                        switch (i) {
                            case 20:
                                return "FUN_SENDER_FORCE_UNBIND";
                            case 26:
                                return "FUN_SENDER_WIFI_DEV_INFO";
                            case 27:
                                return "FUN_SENDER_DEVICE_ACTIVATE_INFO";
                            case FUN_SENDER_WIFI_INFO_2 /* 28 */:
                                return "FUN_SENDER_WIFI_INFO_2";
                            default:
                                // Codes 33 to 35.
                                switch (i) {
                                    case 33:
                                        return "FUN_SENDER_WIFI_INFO";
                                    case 34:
                                        return "FUN_RECEIVE_CONFIG_RESULT";
                                    case 35:
                                        return "FUN_SENDER_DATA_TRANSFER";
                                    default:
                                        // Codes 64 and 65.
                                        switch (i) {
                                            case 64:
                                                return "FUN_SENDER_ZIG_BEE_ACTIVATE_INFO";
                                            case 65:
                                                return "FUN_SENDER_ZIG_BEE_OLD_ACTIVATE";
                                            default:
                                                // Codes 32769, 32771 to 32774 and 32792; 32775 has
                                                // no case and falls through.
                                                switch (i) {
                                                    case 32771:
                                                        return "FUN_RECEIVE_TIME_DP";
                                                    case 32772:
                                                        return "FUN_RECEIVE_STATUS_DP";
                                                    case 32773:
                                                        return "FUN_RECEIVE_STATUS_TIME_DP";
                                                    case 32774:
                                                        return "FUN_RECEIVE_DP2";
                                                    case FUN_RECEIVE_DP /* 32769 */:
                                                        return "FUN_RECEIVE_DP";
                                                    case 32792:
                                                        return "FUN_SEND_WEATHER_SPECIFIED_LOCATION";
                                                    default:
                                                        // Codes 32785 to 32787.
                                                        switch (i) {
                                                            case FUN_RECEIVE_TIME1_REQ /* 32785 */:
                                                                return "FUN_RECEIVE_TIME1_REQ";
                                                            case FUN_RECEIVE_TIME2_REQ /* 32786 */:
                                                                return "FUN_RECEIVE_TIME2_REQ";
                                                            case FUN_RECEIVE_LOCAL_TIME /* 32787 */:
                                                                return "FUN_RECEIVE_LOCAL_TIME";
                                                            default:
                                                                // Codes 32789 to 32791.
                                                                switch (i) {
                                                                    case FUN_RECEIVE_WEATHER_REQ /* 32789 */:
                                                                        return "FUN_RECEIVE_WEATHER_REQ";
                                                                    case FUN_SENDER_WEATHER /* 32790 */:
                                                                        return "FUN_SENDER_WEATHER";
                                                                    case FUN_RECEIVED_WEATHER_SPECIFIED_LOCATION /* 32791 */:
                                                                        return "FUN_RECEIVED_WEATHER_SPECIFIED_LOCATION";
                                                                    default:
                                                                        // Every code not matched above ends here, including
                                                                        // the unnamed FUN_CODE_* constants. A negative input
                                                                        // such as -1 gives "unknown code = -1".
                                                                        return "unknown code = " + i;
                                                                }
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }
    }
}
