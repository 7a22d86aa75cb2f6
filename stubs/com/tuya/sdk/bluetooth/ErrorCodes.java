package com.tuya.sdk.bluetooth;

/**
 * The SDK's BLE error codes of this package, missing from the tree: written from their callers. The SDK's names for
 * the codes are not in the tree: a code is told by its number.
 */
public class ErrorCodes {
    public static String getCode(int code) {
        return String.valueOf(code);
    }

    public static String getMessage(int code) {
        return "BLE error " + code;
    }

    public static String getErrorMessage(int code) {
        return getMessage(code);
    }

    public static String getErrorName(int code) {
        return getMessage(code);
    }
}
