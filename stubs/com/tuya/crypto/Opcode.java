package com.tuya.crypto;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the mesh opcodes that the tree reads. The opcode's value is not in the tree: 0xEB, as its name says. */
public enum Opcode {
    BLE_GATT_OP_CTRL_EB((byte) 0xEB);

    private final byte value;

    Opcode(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
