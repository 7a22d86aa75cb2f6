package com.tuya.smart.interior.device.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device that joined with a pairing token. */
public class GwDevResp {
    public boolean isOnline;
    private String id;

    public String getId() {
        return id;
    }
}
