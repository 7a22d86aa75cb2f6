package com.tuya.smart.android.ble.connect.request;

import java.util.UUID;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a command to a BLE device: its frames (the command),
 * where to write them, and the response that hears whether they went out. A subclass packs its frames in pack; a
 * request built with its bytes is one frame.
 */
public class XRequest {
    public enum Level {
        NORMAL,
        BLOCK
    }

    private byte[][] command;
    private XResponse response;
    private UUID serviceUuid;
    private UUID characterUuid;
    private boolean writeNoRsp;
    private String mac;
    private int code;
    private int backCode;
    private Level level = Level.NORMAL;

    public XRequest() {
    }

    public XRequest(byte[] data, XResponse response) {
        this.command = new byte[][]{data};
        this.response = response;
    }

    /** Called before the request is queued; a subclass packs its frames here. */
    public void forePlay() {
    }

    /** Packs the frames with the link's sequence number; the base's frames are ready. */
    public void pack(int sequence) {
    }

    public byte[][] getCommand() {
        return command;
    }

    public void setCommand(byte[][] command) {
        this.command = command;
    }

    public void setResponse(XResponse response) {
        this.response = response;
    }

    public void deliverSuccess() {
        if (response != null) {
            response.onCommandSuccess();
        }
    }

    public void deliverError(Exception e) {
        if (response != null) {
            response.onError(e);
        }
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(UUID serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public UUID getCharacterUuid() {
        return characterUuid;
    }

    public void setCharacterUuid(UUID characterUuid) {
        this.characterUuid = characterUuid;
    }

    public boolean isWriteNoRsp() {
        return writeNoRsp;
    }

    public void setWriteNoRsp(boolean writeNoRsp) {
        this.writeNoRsp = writeNoRsp;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setBack_code(int backCode) {
        this.backCode = backCode;
    }

    public Level getLevel() {
        return level;
    }
}
