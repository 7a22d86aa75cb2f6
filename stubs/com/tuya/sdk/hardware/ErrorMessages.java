package com.tuya.sdk.hardware;

/**
 * The SDK's texts of the pairing's error codes, of this package, missing from the tree: written from its caller
 * (MultiModeActivatorService). The SDK's own texts are not known from the tree: a code's text names the code, and a
 * parameter's text names the parameter that is missing.
 */
public class ErrorMessages {
    public static String getMessage(int code) {
        return "pairing error " + code;
    }

    public static String getMessage(String param) {
        return "'" + param + "' cannot be empty.";
    }
}
