package com.tuya.sdk.ble.core.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a BLE+Wi-Fi device's Wi-Fi info; no member is read in the tree. */
public class WiFiDevInfo {
}
