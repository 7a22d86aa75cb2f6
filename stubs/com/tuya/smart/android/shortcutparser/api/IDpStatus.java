package com.tuya.smart.android.shortcutparser.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a dp's status text on a device tile. */
public interface IDpStatus {
}
