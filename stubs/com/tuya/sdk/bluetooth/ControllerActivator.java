package com.tuya.sdk.bluetooth;

/** The SDK's kind of this package of the activators that a ControllerBean drives, missing from the tree: BleConnectManager only tests for it. */
public interface ControllerActivator extends BleActivator {
}
