/*
 * Builds the parameters of a mesh config message that carries a network key index, an application
 * key index and the application key. MeshConfigMessage then encrypts and sends them.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.sigmesh.bean.NetworkKey;
import com.tuya.sdk.sigmesh.transport.ApplicationKey;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AppKeyAddMessage extends MeshConfigMessage {

    public NetworkKey networkKey;
    public ApplicationKey appKey;

    public AppKeyAddMessage(String nodeId, NetworkKey networkKey, ApplicationKey appKey, MeshCallback store, BaseAction.Callback callback) {
        super(nodeId, callback, store);
        this.networkKey = networkKey;
        this.appKey = appKey;
    }

    @Override
    public int getFlags() {
        return FLAGS;
    }

    @Override
    public byte[] buildPayload() {
        byte[] networkKeyIndex = ByteReader.toBytes(this.networkKey.getKeyIndex());
        byte[] keyIndex = ByteReader.toBytes(this.appKey.getKeyIndex());

        // Three bytes hold both key indexes, each as one full byte plus one nibble, and the other
        // sixteen take the app key. An app key longer than sixteen bytes makes put throw
        // BufferOverflowException.
        ByteBuffer ba = ByteBuffer.allocate(19).order(ByteOrder.BIG_ENDIAN);
        ba.put(networkKeyIndex[1]);
        // The cast to byte keeps only the low nibble of keyIndex[1], now in the upper half. Its
        // upper nibble goes into the low half of the third byte below.
        int shift = keyIndex[1] << 4;
        byte b1 = (byte) shift;
        b1 |= (byte) (0x0F & networkKeyIndex[0]);
        ba.put(b1);
        int shift2 = keyIndex[0] << 4;
        b1 = (byte) shift2;
        b1 |= (byte) ((keyIndex[1] >> 4) & 0xFF);
        ba.put(b1);
        ba.put(appKey.getKey());
        return ba.array();
    }

    @Override
    public int getOpcode() {
        return 32771;
    }

    public static final int FLAGS = 0;
}
