package com.tuya.sdk.bluetooth;

import java.util.UUID;

/**
 * The SDK's frame writer of this package for WriteWorkerThread, missing from the tree: BaseWifiBleConnect implements
 * writeFrameNoResponse, writeFrameWithResponse and checkConnectState, WriteWorkerThread calls writeNoRsp, write and
 * prepareWrite: the same three.
 */
public interface BleFrameWriter {
    boolean writeFrameNoResponse(UUID serviceUuid, UUID characterUuid, byte[] frame);

    boolean writeFrameWithResponse(UUID serviceUuid, UUID characterUuid, byte[] frame);

    void checkConnectState();

    default boolean writeNoRsp(UUID serviceUuid, UUID characterUuid, byte[] frame) {
        return writeFrameNoResponse(serviceUuid, characterUuid, frame);
    }

    default boolean write(UUID serviceUuid, UUID characterUuid, byte[] frame) {
        return writeFrameWithResponse(serviceUuid, characterUuid, frame);
    }

    default void prepareWrite() {
        checkConnectState();
    }
}
