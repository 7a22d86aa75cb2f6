package com.landalia.data;

import java.io.Serializable;

/**
 * A P2P camera in an account's device list.
 */
public class Contact implements Serializable {
    /**
     * This is set only when a row is read back; insert neither writes nor fills it in.
     */
    public int id;
    public String contactId;
    public String contactName;
    public String contactPassword;
    public String contactModel;
    public int contactType;
    // 1: online; not stored
    public int onLineState;
    public int messageCount;
    // the account that holds the camera
    public String activeUser;
}
