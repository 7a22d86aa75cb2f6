package com.tuya.sdk.ble.core.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the encoded value of one data point to send. */
public class RequestPackage {
    private final byte[] data;

    public RequestPackage(byte[] data) {
        this.data = data;
    }

    public RequestPackage(int length) {
        this(new byte[length]);
    }

    public byte[] getData() {
        return data;
    }

    public int getLen() {
        return data.length;
    }

    /** Reverses the bytes in place. */
    public void reversalByteArray() {
        for (int i = 0, j = data.length - 1; i < j; i++, j--) {
            byte b = data[i];
            data[i] = data[j];
            data[j] = b;
        }
    }
}
