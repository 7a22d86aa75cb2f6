package com.tuya.smart.android.user.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public class User {
    private String uid;
    private String nickName;

    public User(String uid, String nickName) {
        this.uid = uid;
        this.nickName = nickName;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }
}
