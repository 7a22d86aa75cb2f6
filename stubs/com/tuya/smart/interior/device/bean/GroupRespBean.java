package com.tuya.smart.interior.device.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device group as the cloud describes it. */
public class GroupRespBean {
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
