package com.tuya.sdk.bluetooth;

/**
 * The SDK's request from a BLE device of this package (time, weather, net status), missing from the tree: written from
 * its callers (the protocol delegates, BleDeviceController). type says what is asked; value is the answer to send, data
 * what the device sent along.
 */
public class DeviceRequest {
    private final int sn;
    private final int type;
    private Object value;
    private String data;

    public DeviceRequest(int sn, int type) {
        this.sn = sn;
        this.type = type;
    }

    public int getSn() {
        return sn;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
