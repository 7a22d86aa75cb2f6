package com.tuya.smart.android.user.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app and the SDK pieces in the tree call. */
public class User implements Cloneable {
    private String uid;
    private String nickName;
    /** the session id of a signed-in user; the stand-in cloud hands out none */
    private String sid;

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

    public String getSid() {
        return sid;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
