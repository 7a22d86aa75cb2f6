package com.tuya.sdk.bluetooth;

/** The SDK's protocol delegate parameters of this package, missing from the tree: the device's address and how to connect it. */
public class DelegateParams {
    public String address;
    public boolean autoConnect;
    public String devId;

    public DelegateParams(String address, boolean autoConnect) {
        this.address = address;
        this.autoConnect = autoConnect;
    }
}
