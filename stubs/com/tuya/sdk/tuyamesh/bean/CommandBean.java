package com.tuya.sdk.tuyamesh.bean;

import java.util.UUID;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): one GATT write to a mesh device: where, what and how. */
public class CommandBean {
    public enum CommandType {
        WRITE_NO_RESPONSE
    }

    public CommandType type;
    public String macAddress;
    public UUID serviceUUID;
    public UUID characteristicUUID;
    public byte[] data;

    public static CommandBean newInstance() {
        return new CommandBean();
    }
}
