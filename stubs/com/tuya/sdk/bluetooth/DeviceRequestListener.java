package com.tuya.sdk.bluetooth;

/**
 * The SDK's listener of this package for a device's own requests (time, weather, net status), missing from the tree:
 * BleDeviceController implements onRequestReceived, the protocol delegates call onRequest: one event.
 */
public interface DeviceRequestListener {
    void onRequestReceived(DeviceRequest request);

    default void onRequest(DeviceRequest request) {
        onRequestReceived(request);
    }
}
