package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.MultiModeActivatorBean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface IMultiModeActivator {
    void startActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener);

    void startBleActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener);

    void startWifiEnable(MultiModeActivatorBean bean, IMultiModeActivatorListener listener);

    void changeZigBeeSubToOldModel(MultiModeActivatorBean bean, IResultCallback callback);

    void stopActivator(String uuid);
}
