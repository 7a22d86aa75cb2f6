package com.tuya.smart.interior.device;

import com.tuya.smart.interior.device.bean.GwDevResp;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Stand-in for the Tuya SDK's device list cache, the type of ITuyaDevicePlugin.getDevListCacheManager (the SDK is on
 * no registry here; the tree does not name the type, the name is this stand-in's own): the members that the SDK
 * pieces in the tree call.
 */
public interface ITuyaDevListCacheManager {
    DeviceBean gwToDeviceBean(GwDevResp gateway);
}
