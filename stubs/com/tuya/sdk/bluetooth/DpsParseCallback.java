package com.tuya.sdk.bluetooth;

/** The SDK's dp parse callback of this package, missing from the tree: BleDpsParser's parsers take it and call none of its members. */
public interface DpsParseCallback {
}
