package com.tuya.smart.interior.device;

import com.tuya.smart.android.hardware.bean.HgwBean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface ITuyaHardwareOnlineStatusListener {
    void onDeviceOnlineStatusUpdate(HgwBean gateway, boolean online);
}
