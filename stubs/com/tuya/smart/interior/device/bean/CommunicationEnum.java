package com.tuya.smart.interior.device.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the ways a device is reached that the tree names. */
public enum CommunicationEnum {
    LAN,
    BLE
}
