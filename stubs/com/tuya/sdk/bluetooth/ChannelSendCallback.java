package com.tuya.sdk.bluetooth;

/** The SDK's channel send callback of this package, missing from the tree: the activators take it and call none of its members. */
public interface ChannelSendCallback {
}
