package com.tuya.smart.ipc.messagecenter.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public class CameraMessageBean {
    private String attachPics;
    private String msgCode;
    private int msgType;
    private String msgTypeContent;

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
