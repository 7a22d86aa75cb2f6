package com.tuya.sdk.bluetooth;

/**
 * The SDK's firmware model of this package for P1SecurityDelegate's upgrade, missing from the tree: OtaV1PlusDataModel
 * under the names P1SecurityDelegate calls; the command that ends the transfer is FUN_SENDER_OTA_OVER.
 */
public class OtaV1Model extends OtaV1PlusDataModel {
    public OtaV1Model(byte[] firmware) {
        super(firmware);
    }

    public byte[] getNextPacket() {
        return buildRequestPackage();
    }

    public int getCommand() {
        return BluetoothFunctionCode.FUN_SENDER_OTA_OVER;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return getFileLength();
    }
}
