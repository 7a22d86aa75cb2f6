package com.tuya.sdk.bluetooth;

import java.util.ArrayList;
import java.util.List;

/**
 * The beacon frame codec of the SDK's BLE stack in this package, missing from the tree: written from its callers
 * (BeaconConnector, TuyaBeaconHub). The frame format is not in the tree and no Bluetooth device is there: no scan
 * record is read as a beacon, and a command makes no packet to advertise.
 */
public class BeaconPacketParser {
    public static BeaconMessage parse(byte[] scanRecord) {
        return null;
    }

    public static void applyKey(BeaconMessage message, String localKey) {
    }

    public static List<byte[]> buildPackets(byte type, String devId, long sn, int version, String localKey) {
        return new ArrayList<>();
    }

    public static byte[] buildDpPacket(int dpId, int type, int length, byte[] data) {
        return null;
    }
}
