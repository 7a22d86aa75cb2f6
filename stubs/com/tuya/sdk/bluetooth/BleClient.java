package com.tuya.sdk.bluetooth;

import android.bluetooth.BluetoothProfile;

import com.tuya.sdk.blelib.connect.listener.BleConnectStatusListener;
import com.tuya.sdk.blelib.connect.options.BleConnectOptions;
import com.tuya.sdk.blelib.connect.response.BleConnectResponse;
import com.tuya.sdk.blelib.connect.response.BleNotifyResponse;
import com.tuya.sdk.blelib.connect.response.BleReadRssiResponse;
import com.tuya.sdk.blelib.connect.response.BleWriteResponse;

import java.util.UUID;

/**
 * The SDK's BLE client of this package (its GATT link to a device), missing from the tree: written from its callers
 * (BaseWifiBleConnect, DataChannelController, BleWifiController through BleOperatorManager). The BLE stack is not
 * rebuilt and no Bluetooth device is there: no link is ever up, a connect, notify, write or RSSI read fails through its
 * response with code -1, and a disconnect has nothing to close.
 */
public class BleClient {
    private static final BleClient INSTANCE = new BleClient();

    public static BleClient getInstance() {
        return INSTANCE;
    }

    public BleClient getClient() {
        return this;
    }

    public void connect(String address, BleConnectOptions options, BleConnectResponse response) {
        response.onResponse(-1, null);
    }

    public int getConnectStatus(String address) {
        return BluetoothProfile.STATE_DISCONNECTED;
    }

    public void notify(String address, UUID serviceUuid, UUID characterUuid, BleNotifyResponse response) {
        response.onResponse(-1);
    }

    public void write(String address, UUID serviceUuid, UUID characterUuid, byte[] data, BleWriteResponse response) {
        response.onResponse(-1);
    }

    public void writeNoRsp(String address, UUID serviceUuid, UUID characterUuid, byte[] data, BleWriteResponse response) {
        response.onResponse(-1);
    }

    public void readRssi(String address, BleReadRssiResponse response) {
        response.onResponse(-1, null);
    }

    public void disconnect(String address) {
    }

    public void registerConnectStatusListener(String address, BleConnectStatusListener listener) {
    }

    public void unregisterConnectStatusListener(String address, BleConnectStatusListener listener) {
    }
}
