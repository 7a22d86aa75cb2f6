/*
 * Outgoing Bluetooth request whose payload is wrapped in a header, framed with a secret key,
 * security flag and IV, then set as the command sized by gatt_mtu. The Builder fills the fields.
 * forePlay takes a sequence number for the target MAC from SnGenerator and calls pack, which
 * builds the header, frame and command in that order.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.ble.connect.request.XRequest;
import com.tuya.smart.android.ble.connect.request.XResponse;

public class EncryptedRequest extends XRequest {
    public int ack_sn;
    public int code;
    public byte[] input;
    public int inputLength;
    public byte[] iv;
    public byte[] secretKey;
    public int securityFlag;
    /**
     * Defaults to 20 when no MTU is set, and is passed to CommandBuilder on each pack.
     */
    public int gatt_mtu = 20;
    /**
     * Becomes true once this request has made its own IV; from then on every pack draws a fresh
     * one. An IV supplied through the Builder is reused on every pack.
     */
    private boolean ivGenerated;

    /**
     * Collects values until build copies them into a new request; the order of setter calls does
     * not matter.
     */
    public static class Builder {
        public DeviceInfoBean device;
        public int ackSn;
        public int backCode;
        public int code;
        public byte[] input;
        public byte[] secretKey;
        public int inputLength;
        public int securityFlag;
        public XResponse response;
        public String mac;
        public byte[] iv;
        public int gattMtu = 20;

        public Builder setAckSn(int i) {
            this.ackSn = i;
            return this;
        }

        /**
         * Sets the back code that replies are matched against.
         */
        public Builder setBackCode(int i) {
            this.backCode = i;
            return this;
        }

        public Builder setCode(int i) {
            this.code = i;
            return this;
        }

        public Builder setInputLength(int i) {
            this.inputLength = i;
            return this;
        }

        public Builder setSecurityFlag(int i) {
            this.securityFlag = i;
            return this;
        }

        public Builder setGattMtu(int i) {
            this.gattMtu = i;
            return this;
        }

        public Builder setInput(byte[] bArr) {
            this.input = bArr;
            return this;
        }

        public Builder setIv(byte[] bArr) {
            this.iv = bArr;
            return this;
        }

        public Builder setSecretKey(byte[] bArr) {
            this.secretKey = bArr;
            return this;
        }

        public Builder setResponse(XResponse xResponse) {
            this.response = xResponse;
            return this;
        }

        public Builder setMac(String str) {
            this.mac = str;
            return this;
        }

        /**
         * code goes both to the public field read by pack and to XRequest via setCode. backCode
         * and mac reach only XRequest's setters.
         */
        public EncryptedRequest build() {
            EncryptedRequest encryptedRequest = new EncryptedRequest();
            encryptedRequest.ack_sn = this.ackSn;
            encryptedRequest.code = this.code;
            encryptedRequest.input = this.input;
            encryptedRequest.inputLength = this.inputLength;
            encryptedRequest.secretKey = this.secretKey;
            encryptedRequest.setMac(this.mac);
            encryptedRequest.setCode(this.code);
            encryptedRequest.setBack_code(this.backCode);
            encryptedRequest.securityFlag = this.securityFlag;
            encryptedRequest.iv = this.iv;
            encryptedRequest.gatt_mtu = this.gattMtu;
            encryptedRequest.setResponse(this.response);
            return encryptedRequest;
        }
    }

    @Override
    public void forePlay() {
        // The sequence number comes from SnGenerator keyed by getMac(), and pack uses it both in
        // XRequest and in the header.
        pack(SnGenerator.getInstance().generate(getMac()));
    }

    @Override
    public void pack(int i) {
        // The base class receives the sequence number before the header is built with it.
        super.pack(i);
        byte[] payload = PacketBuilder.buildHeader(i, this.ack_sn, this.code, this.input, this.inputLength);
        // a new random IV is generated for every pack unless one was supplied
        if (this.iv == null || this.ivGenerated) {
            this.iv = PacketBuilder.randomBytes();
            this.ivGenerated = true;
        }
        // The frame is built from the header output, so the header step has to come first.
        byte[] frame = PacketBuilder.buildFrame(this.secretKey, this.securityFlag, this.iv, payload);
        setCommand(CommandBuilder.buildCommand(2, frame, frame.length, this.gatt_mtu));
    }

    /**
     * Takes effect at the next pack; a command already built keeps the old MTU.
     */
    public void setGattMtu(int i) {
        this.gatt_mtu = i;
    }

    @Override
    public String toString() {
        // The byte arrays input, secretKey and iv are left out. code appears twice, first as a
        // number and then by name; for example, code 2 gives "code=2, code=FUN_SENDER_DPS".
        StringBuilder builder = new StringBuilder("X2Request@");
        builder.append(hashCode());
        builder.append("{ack_sn=");
        builder.append(this.ack_sn);
        builder.append(", code=");
        builder.append(this.code);
        builder.append(", code=");
        builder.append(BluetoothFunctionCode.getFunctionName(this.code));
        builder.append(", securityFlag=");
        builder.append(this.securityFlag);
        builder.append('}');
        return builder.toString();
    }
}
