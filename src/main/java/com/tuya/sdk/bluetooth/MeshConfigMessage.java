/*
 * Base for configuration messages. A subclass supplies the payload, flags and opcode, and init
 * turns them into an encrypted message through the segmenter and sends it at once.
 */
package com.tuya.sdk.bluetooth;

public abstract class MeshConfigMessage extends ProxyCommandAction {

    public byte[] keyBytes;

    public abstract byte[] buildPayload();

    public abstract int getFlags();

    public MeshConfigMessage(String address, BaseAction.Callback callback, MeshCallback store) {
        super(address, callback, store);
    }

    public MeshConfigMessage() {
    }

    /**
     * Forwards its three arrays in the same order to init, reusing the address, segmenter and
     * callback already held by this instance, so those must be set before calling.
     */
    public void encrypt(byte[] keyBytes, byte[] targetUnicast, byte[] seqZero) {
        init(macAddress, segmenter, keyBytes, targetUnicast, seqZero, callback);
    }

    public void init(String address, MeshCallback segmenter, byte[] seqNumBytes, byte[] targetBytes, byte[] seqZero, BaseAction.Callback callback) {
        this.macAddress = address;
        this.segmenter = segmenter;
        this.callback = callback;
        // The third array, not the first, is the one kept in keyBytes.
        this.keyBytes = seqZero;

        int pad1 = getPaddingA();
        int pad2 = getPaddingB();
        int pad3 = getPaddingC();
        int flags = getFlags();

        // The payload is built only after the segmenter is assigned and the header values are
        // read. The encrypted result replaces message before send() transmits it.
        byte[] payload = buildPayload();
        message = this.segmenter.encryptMessage(seqNumBytes, targetBytes, seqZero, pad1, pad2, pad3, flags, payload);
        send();
    }

    /**
     * All three padding values are fixed at zero and final, so subclasses cannot change what
     * encryptMessage receives for them.
     */
    public final int getPaddingA() {
        return 0;
    }

    public final int getPaddingB() {
        return 0;
    }

    public final int getPaddingC() {
        return 0;
    }

    public abstract int getOpcode();

}
