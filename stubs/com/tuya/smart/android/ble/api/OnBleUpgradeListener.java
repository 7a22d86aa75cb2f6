package com.tuya.smart.android.ble.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): hears a BLE firmware upgrade; the tree calls only its failure. */
public interface OnBleUpgradeListener {
    void onFail(String code, String msg);
}
