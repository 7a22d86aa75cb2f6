/*
 * Holds a friend's id, account, nickname and image address as plain text fields.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * A friend of the user (the older sharing model).
 */
public class FenrofenFriend implements Serializable {
    /**
     * All four fields are null until set. Any string, including an empty one, is stored as given.
     */
    private String userID;
    private String userAccount;
    private String nickName;
    private String imageUrl;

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

    /**
     * Stores the address only; nothing here loads the image or checks the address.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
