package com.tuya.sdk.ble.core.packet.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a packet of one bulk of a big data transfer. */
public class BulkDataRep extends Reps {
    public int bulkIndex;
    public int pkgIndex;
    public byte[] pkgValue;
}
