package com.tuya.sdk.blescan;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): which scan results a scan request wants. */
public enum FilterTypeEnum {
    ADD
}
