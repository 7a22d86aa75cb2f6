package com.tuya.sdk.hardwareprotocol.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device's dps answer on the local network; the SDK pieces in the tree read none of its members. */
public class HDpResponse {
}
