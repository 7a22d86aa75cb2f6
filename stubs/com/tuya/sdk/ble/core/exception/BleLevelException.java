package com.tuya.sdk.ble.core.exception;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): what a BLE request fails with. */
public class BleLevelException extends Exception {
    public BleLevelException(String message) {
        super(message);
    }
}
