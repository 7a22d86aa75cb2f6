package com.tuya.smart.sdk.api;

import com.tuya.smart.interior.device.IDeviceHardwareResponseListener;
import com.tuya.smart.interior.device.IDeviceMqttProtocolListener;
import com.tuya.smart.interior.device.ITuyaHardwareOnlineStatusListener;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface ITuyaDeviceListManager {
    <T> void registerDeviceMqttListener(Class<T> type, IDeviceMqttProtocolListener<T> listener);

    <T> void unRegisterDeviceMqttListener(Class<T> type, IDeviceMqttProtocolListener<T> listener);

    /** frameType: a FrameTypeEnum's number */
    void registerDeviceHardwareResponseListener(int frameType, IDeviceHardwareResponseListener listener);

    void unRegisterDeviceHardwareResponseListener(IDeviceHardwareResponseListener listener);

    void registerTuyaHardwareOnlineStatusListener(ITuyaHardwareOnlineStatusListener listener);

    void unRegisterTuyaHardwareOnlineStatusListener(ITuyaHardwareOnlineStatusListener listener);
}
