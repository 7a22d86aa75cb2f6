package com.tuya.smart.sdk.api;

import com.tuya.smart.interior.device.IDeviceMqttProtocolListener;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface ITuyaDeviceListManager {
    <T> void registerDeviceMqttListener(Class<T> type, IDeviceMqttProtocolListener<T> listener);

    <T> void unRegisterDeviceMqttListener(Class<T> type, IDeviceMqttProtocolListener<T> listener);
}
