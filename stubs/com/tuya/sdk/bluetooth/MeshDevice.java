package com.tuya.sdk.bluetooth;

/** The SDK's mesh device of this package, missing from the tree: what MeshBeanConverter copies from a search result. */
public class MeshDevice {
    private int vendorId;
    private String macAdress;
    private byte[] sessionKey;
    private int status;

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
