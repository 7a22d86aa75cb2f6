/*
 * Holds one share message: its id, the device, the other account, a handling flag and a time.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * A share request or answer sent to the user.
 */
public class ShareMessage implements Serializable {
    private String msgID;
    private String deviceID;
    private String deviceName;
    private String userAccount;
    /**
     * An int that starts at 0; this class gives no meaning to its values.
     */
    private int dealFlag;
    /**
     * A long that starts at 0 until set; this class fixes no unit or time zone for it.
     */
    private long date;

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    /**
     * The device id is text here and is never parsed on read.
     */
    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public int getDealFlag() {
        return dealFlag;
    }

    public void setDealFlag(int dealFlag) {
        this.dealFlag = dealFlag;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
