/*
 * Holds four device fields with plain getters and setters and no logic; deviceSubtype and isUpdate
 * are primitive ints, so they read as 0 until set and can never be null, while devId and devMode
 * start as null.
 */
package com.landalia.entity;

public class CacheDevice {

    private String devId;
    private String devMode;
    private int deviceSubtype;
    private int isUpdate;

    public String getDevId() {
        return devId;
    }

    public String getDevMode() {
        return devMode;
    }

    public int getDeviceSubtype() {
        return deviceSubtype;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevMode(String devMode) {
        this.devMode = devMode;
    }

    public void setDeviceSubtype(int deviceSubtype) {
        this.deviceSubtype = deviceSubtype;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

}
