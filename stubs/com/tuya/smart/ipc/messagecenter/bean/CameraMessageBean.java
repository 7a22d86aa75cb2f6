package com.tuya.smart.ipc.messagecenter.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public class CameraMessageBean {
    private int id;
    /** seconds */
    private int time;
    /** the time as "yyyy-MM-dd HH:mm:ss" */
    private String dateTime;
    private String attachPics;
    private String msgCode;
    private int msgType;
    private String msgTypeContent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /** the snapshot's address; "address@key" when the picture is encrypted */
    public String getAttachPics() {
        return attachPics;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgTypeContent() {
        return msgTypeContent;
    }

    public void setMsgTypeContent(String msgTypeContent) {
        this.msgTypeContent = msgTypeContent;
    }
}
