package com.tuya.sdk.bluetooth;

/**
 * The SDK's state of a BLE device of this package, missing from the tree: what BleDeviceController reads. No device
 * reports its state here, so it is the state of one never reached: not paired, bound or locked.
 */
public class DeviceState {
    private boolean receiveAck;
    private boolean cloudPaired;
    private boolean cloudBound;
    private boolean locked;
    private int connectMode;

    public boolean getReceiveAck() {
        return receiveAck;
    }

    public boolean isCloudPaired() {
        return cloudPaired;
    }

    public boolean isCloudBound() {
        return cloudBound;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getConnectMode() {
        return connectMode;
    }
}
