package com.tuya.sdk.bluetooth;

/**
 * The SDK's key source of this package for a BLE link, missing from the tree: the protocol delegates and
 * BaseWifiBleConnect give the session key of a security flag, V1PlusDataReceiver and ResponseParser read it.
 */
public interface SecretKeyProvider {
    byte[] getSecretKey(int securityFlag);
}
