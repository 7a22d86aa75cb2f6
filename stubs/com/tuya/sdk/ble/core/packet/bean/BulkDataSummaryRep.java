package com.tuya.sdk.ble.core.packet.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the summary of one bulk of a big data transfer. */
public class BulkDataSummaryRep extends Reps {
    public short bulkIndex;
    public int bulkLen;
    public byte[] crc16;
}
