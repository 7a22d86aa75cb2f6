package com.tuya.sdk.ble.core.packet.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the summary of a big data transfer. */
public class BigDataSummaryRep extends Reps {
    public int type;
    public int bulkNum;
    public int totalPkgCRC32;
    public boolean needParseData;
}
