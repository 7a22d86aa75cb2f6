package com.tuya.sdk.ble.core.packet.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): data points that a device reports with their time. */
public class TimeDpsReportRep extends DpsReportRep {
    public int dpTime;
}
