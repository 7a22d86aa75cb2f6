package com.tuya.sdk.bluetooth;

/**
 * The SDK's BLE packet of this package, missing from the tree: what BlePacketBuilder builds. Nothing in the tree reads
 * a packet, so it keeps its builder's values as they are.
 */
public class BlePacket {
    /** How a packet is sent; no mode is named in the tree. */
    public enum PacketMode {
    }

    private final BlePacketBuilder builder;

    public BlePacket(BlePacketBuilder builder) {
        this.builder = builder;
    }
}
