package com.tuya.sdk.device;

/** The SDK's event of raw dp data of this package, missing from the tree (poster: DeviceEventSender): its id, device, source and bytes. */
public class RawDpEventModel {
    private final int id;
    private final String devId;
    private final boolean cloud;
    private final byte[] data;

    public RawDpEventModel(int id, String devId, boolean cloud, byte[] data) {
        this.id = id;
        this.devId = devId;
        this.cloud = cloud;
        this.data = data;
    }
}
