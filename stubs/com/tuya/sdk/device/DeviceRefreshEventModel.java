package com.tuya.sdk.device;

/** The SDK's event of this package, missing from the tree (poster: DeviceEventSender): the devices are to be refreshed. */
public class DeviceRefreshEventModel {
}
