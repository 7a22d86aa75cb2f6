package com.tuya.smart.interior.hardware;

import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface IDeviceHardwareFindListener {
    void onFind(List<HgwBean> gateways);
}
