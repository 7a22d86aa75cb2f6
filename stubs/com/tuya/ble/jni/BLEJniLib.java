package com.tuya.ble.jni;

import com.tuya.sdk.bluetooth.DataReceiver;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the native BLE protocol library of the v1 devices
 * (frame parsing, data point packing, the upgrade's last command). Its native library is not in the tree and is not
 * loaded: a call throws UnsatisfiedLinkError, as a missing library does.
 */
public class BLEJniLib {
    private static final BLEJniLib INSTANCE = new BLEJniLib();

    public static BLEJniLib getInstance() {
        return INSTANCE;
    }

    public native Object parseReceived(byte[] data, DataReceiver receiver);

    public native byte[] getCombineDpsNoEncrypt(int[] dpIds, int[] dpTypes, int[] dataLengths, byte[][] data);

    public native byte[] getUpgradeSendOverRequest(int command, int offset, int length);
}
