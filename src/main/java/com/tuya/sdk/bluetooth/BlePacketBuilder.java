/*
 * Holds the settings for one BLE packet: type, version, sequence, payload, encryption flag, key,
 * mode, device name, token and address. Each setter returns this so calls can be chained, and
 * build() hands the builder itself to the BlePacket constructor. Payload and key arrays are copied
 * when set and when read, so the builder and its callers never hold the same array through these
 * methods.
 */
package com.tuya.sdk.bluetooth;

public class BlePacketBuilder {

    // 包类型
    public byte type;

    // 版本
    public int version;

    // request id
    public int sequence;

    // 数据区
    public byte[] payload;

    // 是否加密
    public boolean encrypted;

    // key
    public byte[] key;

    /**
     * 模式
     */
    public BlePacket.PacketMode mode;

    // 设备名称
    public String deviceName;

    public String token;

    public String address;


    /**
     * Returns a copy so a caller cannot change the stored payload; returns null when no payload is
     * set.
     */
    public byte[] getPayload() {
        if (payload != null) {
            return payload.clone();
        }
        return null;
    }

    public BlePacketBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public BlePacketBuilder setAddress(String address) {
        this.address = address;
        return this;
    }

    /**
     * Expects setKey to have run first; key.clone() on a null key throws NullPointerException.
     */
    public byte[] getKey() {
        return key.clone();
    }

    public String getToken() {
        return token;
    }

    public int getVersion() {
        return version;
    }


    public String getAddress() {
        return address;
    }

    public byte getType() {
        return type;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getSequence() {
        return sequence;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public BlePacketBuilder setMode(BlePacket.PacketMode mode) {
        this.mode = mode;
        return this;
    }

    public BlePacket.PacketMode getMode() {
        return mode;
    }

    public BlePacketBuilder setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public BlePacketBuilder setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }


    /**
     * A null argument clears the payload; otherwise a copy is stored, so later writes to the
     * caller's array do not reach the packet.
     */
    public BlePacketBuilder setPayload(byte[] payload) {
        if (payload != null) {
            this.payload = payload.clone();
        } else this.payload = null;
        return this;
    }

    public BlePacketBuilder setType(byte type) {
        this.type = type;
        return this;
    }

    public BlePacketBuilder setVersion(int version) {
        this.version = version;
        return this;
    }

    /**
     * The request id is stored as the sequence and read back through getSequence.
     */
    public BlePacketBuilder setSequence(int requestId) {
        this.sequence = requestId;
        return this;
    }

    /**
     * key must be non-null; a copy is kept so the caller can reuse or wipe its own array.
     */
    public BlePacketBuilder setKey(byte[] key) {
        this.key = key.clone();
        return this;
    }

    /**
     * BlePacket reads the fields as they stand at this call; any field never set keeps its default
     * of 0, false or null.
     */
    public BlePacket build() {
        return new BlePacket(this);
    }

}
