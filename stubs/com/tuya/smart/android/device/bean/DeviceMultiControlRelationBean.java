package com.tuya.smart.android.device.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the SDK pieces in the tree read none of its members. */
public class DeviceMultiControlRelationBean {
}
