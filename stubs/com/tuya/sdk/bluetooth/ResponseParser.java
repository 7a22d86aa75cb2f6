package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.packet.bean.Ret;

/**
 * The frame parser of the SDK's BLE stack in this package (it decrypts a device's frames with the link's keys and
 * reads the reply), missing from the tree (BaseWifiBleConnect and P4SecurityProtocolDelegate call it). The frame format
 * is not in the tree and no device sends one here: no frame is understood.
 */
public class ResponseParser {
    public ResponseParser(SecretKeyProvider keys) {
    }

    public Ret parse(byte[] frame) {
        return null;
    }
}
