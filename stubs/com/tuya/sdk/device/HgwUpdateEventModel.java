package com.tuya.sdk.device;

import com.tuya.smart.android.hardware.bean.HgwBean;

/** The SDK's event of this package, missing from the tree (poster: DeviceEventSender): a gateway found on the local network, online or not. */
public class HgwUpdateEventModel {
    private final HgwBean bean;
    private final boolean online;

    public HgwUpdateEventModel(HgwBean bean, boolean online) {
        this.bean = bean;
        this.online = online;
    }
}
