package com.tuya.sdk.bluetooth;

/** The SDK's channel receive listener of this package, missing from the tree: the activators take it and call none of its members. */
public interface ChannelRevListener {
}
