package com.tuya.sdk.bluetooth;

import com.tuya.sdk.blelib.connect.response.BleWriteResponse;
import com.tuya.sdk.tuyamesh.bean.CommandBean;

/**
 * The SDK's base of the SIG mesh actions of this package, missing from the tree: written from its subclasses
 * (BleWriteAction, ProxyCommandAction and the config messages). The BLE stack is not rebuilt and no Bluetooth device is
 * there: a write fails through its response with code -1; the base sends nothing of its own.
 */
public class BaseAction {
    public interface Callback {
        void onSuccess();

        void onFailure(String code, String msg);
    }

    public void send() {
    }

    public void write(CommandBean command, BleWriteResponse response) {
        response.onResponse(-1);
    }

    public void writeNoResponse(CommandBean command, BleWriteResponse response) {
        response.onResponse(-1);
    }
}
