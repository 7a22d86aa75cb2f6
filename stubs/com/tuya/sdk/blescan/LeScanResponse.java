package com.tuya.sdk.blescan;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): hears a BLE scan and the devices it finds. */
public interface LeScanResponse {
    void onDeviceFounded(ScanLeBean device);

    void onScanStart();

    void onScanStop();

    void onScanCancel();
}
