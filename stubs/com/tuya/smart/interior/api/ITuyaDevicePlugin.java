package com.tuya.smart.interior.api;

import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.interior.device.ITuyaDevListCacheManager;
import com.tuya.smart.interior.device.ITuyaDeviceDataCacheManager;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaDeviceListManager;
import com.tuya.smart.sdk.api.ITuyaGateway;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface ITuyaDevicePlugin {
    ITuyaDeviceListManager getSyteNoDeviceInstance();

    ITuyaHomeDataManager getDataInstance();

    ITuyaDeviceDataCacheManager newTuyaDeviceDataCacheManager();

    ITuyaDevListCacheManager getDevListCacheManager();

    ITuyaMqttChannel getMqttChannelInstance();

    ITuyaGateway newGatewayInstance(String devId);

    ITuyaDevice newWiFiDeviceInstance(String devId);
}
