package com.tuya.smart.android.config.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): why a device failed to join; the SDK pieces in the tree read none of its members. */
public class ConfigErrorRespBean {
}
