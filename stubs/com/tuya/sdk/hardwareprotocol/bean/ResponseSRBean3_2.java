package com.tuya.sdk.hardwareprotocol.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the header of a device's frame on the local network: its version and sequence numbers. */
public class ResponseSRBean3_2 {
    private String version;
    private int s;
    private int o;

    public void setVersion(String version) {
        this.version = version;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public int getO() {
        return o;
    }

    public void setO(int o) {
        this.o = o;
    }
}
