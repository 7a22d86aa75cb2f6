package com.tuya.sdk.blelib.utils;

import android.bluetooth.BluetoothAdapter;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): whether the phone's Bluetooth is on. */
public class BluetoothUtils {
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
