package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;

/** The SDK's data point report of this package, missing from the tree: what BaseProtocolDelegate hands BleDeviceController. */
public class DpsBean {
    public final int type;
    public final int flag;
    public final int dpsTime;
    public final BLEDpResponseBean dps;

    public DpsBean(int type, int flag, int dpsTime, BLEDpResponseBean dps) {
        this.type = type;
        this.flag = flag;
        this.dpsTime = dpsTime;
        this.dps = dps;
    }
}
