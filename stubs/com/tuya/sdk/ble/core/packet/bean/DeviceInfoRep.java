package com.tuya.sdk.ble.core.packet.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device's info reply: what the protocol delegates read. */
public class DeviceInfoRep extends Reps {
    public String deviceVersion;
    public String protocolVersion;
    public String mcuVersion;
    public String devId;
    public String authKey;
    public byte[] srand;
    public boolean newAuthKey;
    public boolean v4NeedAuth;
    public boolean v4NeedServerAuth;
}
