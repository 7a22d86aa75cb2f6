/*
 * Holds one user's id, account, nickname, image address and share status as plain fields.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * A user a device is shared with, or the user found by a search.
 */
public class ShareUserInfo implements Serializable {
    /**
     * The text fields are null until set, and any string is stored as given.
     */
    private String userID;
    private String userAccount;
    private String nickName;
    private String imageUrl;
    /**
     * An int that starts at 0 until set. Any value is accepted and left for callers to interpret.
     */
    private int shareStatus;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }
}
