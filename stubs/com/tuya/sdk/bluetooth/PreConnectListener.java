package com.tuya.sdk.bluetooth;

/** The SDK's pre-connect listener of this package, missing from the tree: the activators take it and call none of its members. */
public interface PreConnectListener {
}
