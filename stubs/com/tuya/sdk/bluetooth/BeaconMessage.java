package com.tuya.sdk.bluetooth;

/** The SDK's beacon message of this package (a device's advertised reply), missing from the tree: what BeaconConnector reads. */
public class BeaconMessage {
    private String mac;
    private long sn;
    private int type;
    private byte[] data;

    public String getMac() {
        return mac;
    }

    public long getSn() {
        return sn;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
