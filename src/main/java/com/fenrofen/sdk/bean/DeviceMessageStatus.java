/*
 * Carries one device's identity (id, name, UUID, serial number and account) and a flag for unread
 * messages. The id is stored as text but read back as a long.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * Whether a device has unread alarm messages.
 */
public class DeviceMessageStatus implements Serializable {
    private String deviceID;
    private String deviceName;
    private String deviceUUID;
    private String snNum;
    private String userAccount;
    /**
     * False until set.
     */
    private boolean hasMessage;

    /** The id as the message requests take it (a number); CameraInfo hands it over as text. */
    public long getDeviceID() {
        // Parses on every call, so "42" gives 42L. A null id throws NumberFormatException, and so
        // does text with non-digits or a value outside the long range.
        return Long.parseLong(deviceID);
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public String getSnNum() {
        return snNum;
    }

    public void setSnNum(String snNum) {
        this.snNum = snNum;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public boolean isHasMessage() {
        return hasMessage;
    }

    public void setHasMessage(boolean hasMessage) {
        this.hasMessage = hasMessage;
    }
}
