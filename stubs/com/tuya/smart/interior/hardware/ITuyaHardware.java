package com.tuya.smart.interior.hardware;

import com.tuya.smart.android.hardware.bean.HgwBean;

/**
 * Stand-in for the Tuya SDK's gateway finder on the local network, the type of
 * ITuyaHardwarePlugin.getHardwareInstance (the SDK is on no registry here; the tree does not name the type, the name
 * is this stand-in's own): the members that the SDK pieces in the tree call.
 */
public interface ITuyaHardware {
    void registerDevFindListener(IDeviceHardwareFindListener listener);

    void unRegisterDevFindListener(IDeviceHardwareFindListener listener);

    void registerDevConfigListener(IDeviceHardwareConfigListener listener);

    void unRegisterDevConfigListener(IDeviceHardwareConfigListener listener);

    void addHgw(HgwBean gateway);
}
