/*
 * Serializable, mutable holder for one message record: alert text, title, type, id, date string,
 * device id and name, user id, uuid and a Long value t, each kept exactly as its setter received
 * it.
 */
package com.landalia.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing a
 * field changes that value, and bytes written before the change can then no longer be read back.
 */
public class FenrofenMessageInfo implements Serializable {

    private String alert;
    private String deviceID;
    private String deviceName;
    private String msgDate;
    private String msgType;
    private String msgid;
    /**
     * Boxed Long, so an unset value stays null, and unboxing getT() into a long then throws
     * NullPointerException.
     */
    private Long t;
    private String title;
    private String userID;
    private String uuid;

    public String getAlert() {
        return alert;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgid() {
        return msgid;
    }

    public Long getT() {
        return t;
    }

    public String getTitle() {
        return title;
    }

    public String getUserID() {
        return userID;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMsgDate(String msgDate) {
        this.msgDate = msgDate;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setT(Long t) {
        this.t = t;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
