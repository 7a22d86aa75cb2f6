package com.tuya.sdk.ble.core.packet.bean;

import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): data points that a device reports. */
public class DpsReportRep extends Reps {
    public int version;
    public int sn;
    public int type;
    public int b_type;
    public int flag;
    public boolean needAck;
    public BLEDpResponseBean bleDpResponseBean;
}
