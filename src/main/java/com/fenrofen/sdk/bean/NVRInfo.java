/*
 * Holds one recorder's identifiers, connection details and online flag as plain fields.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * A network video recorder of the user.
 */
public class NVRInfo implements Serializable {
    /**
     * The id, name, UUID, key and number are text and are null until set; no accessor parses or
     * checks them.
     */
    private String nvrID;
    private String nvrName;
    private String nvrUUID;
    private String nvrKey;
    /**
     * An int that starts at 0 until set. The setter accepts any value, so nothing limits it to a
     * valid port range.
     */
    private int nvrPort;
    private String nvrNum;
    /**
     * Starts as false, so a recorder whose state was never stored reads as offline.
     */
    private boolean online;

    public String getNvrID() {
        return nvrID;
    }

    public void setNvrID(String nvrID) {
        this.nvrID = nvrID;
    }

    public String getNvrName() {
        return nvrName;
    }

    public void setNvrName(String nvrName) {
        this.nvrName = nvrName;
    }

    public String getNvrUUID() {
        return nvrUUID;
    }

    public void setNvrUUID(String nvrUUID) {
        this.nvrUUID = nvrUUID;
    }

    public String getNvrKey() {
        return nvrKey;
    }

    public void setNvrKey(String nvrKey) {
        this.nvrKey = nvrKey;
    }

    public int getNvrPort() {
        return nvrPort;
    }

    public void setNvrPort(int nvrPort) {
        this.nvrPort = nvrPort;
    }

    public String getNvrNum() {
        return nvrNum;
    }

    public void setNvrNum(String nvrNum) {
        this.nvrNum = nvrNum;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
