package com.tuya.sdk.ble.core.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the cloud's answer to a BLE device's registration; no member is read in the tree. */
public class BLERegisterBean {
}
