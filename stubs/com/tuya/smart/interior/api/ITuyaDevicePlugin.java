package com.tuya.smart.interior.api;

import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.sdk.api.ITuyaDeviceListManager;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface ITuyaDevicePlugin {
    ITuyaDeviceListManager getSyteNoDeviceInstance();

    ITuyaHomeDataManager getDataInstance();
}
