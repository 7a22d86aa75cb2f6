/*
 * Serializable, cloneable holder of the signed-in user's id, account, token, profile fields and
 * server addresses, with plain accessors. Apart from the long id, every field is a String. The
 * shallow clone therefore gives a copy whose field values cannot be changed through the original
 * object.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * The signed-in user and the servers the login gave; stored by UserPreferences as JSON.
 */
public class UserInfo implements Serializable, Cloneable {
    /**
     * A primitive long, so it reads 0 until setUserID is called, not null.
     */
    private long userID;
    private String userAccount;
    /**
     * Kept as plain text with no checks. Anything that holds this object or a clone of it can read
     * the token.
     */
    private String userToken;
    private String clientID;  // MQTT client id of the user
    private String countryCode;
    private String phoneCode;
    private String nickName;
    private String imageUrl;
    /**
     * The API, log and audio server fields are stored as given. This class adds no scheme, port or
     * trailing slash.
     */
    private String apiServer;
    private String logServer;
    private String audioServer;
    private String partnerId;
    private String loginTime;  // epoch milliseconds of the login, as text
    private String soundFlag;

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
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

    public String getApiServer() {
        return apiServer;
    }

    public void setApiServer(String apiServer) {
        this.apiServer = apiServer;
    }

    public String getLogServer() {
        return logServer;
    }

    public void setLogServer(String logServer) {
        this.logServer = logServer;
    }

    public String getAudioServer() {
        return audioServer;
    }

    public void setAudioServer(String audioServer) {
        this.audioServer = audioServer;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getSoundFlag() {
        return soundFlag;
    }

    public void setSoundFlag(String soundFlag) {
        this.soundFlag = soundFlag;
    }

    /**
     * A shallow copy: the session keeps its own object, so later edits by a caller do not reach it.
     */
    @Override
    public UserInfo clone() {
        try {
            // Object.clone copies every field into a new object of the same runtime class. The
            // cast holds because that class is UserInfo or a subclass of it.
            return (UserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Never reached, because the class implements Cloneable. Wrapping the exception in an
            // AssertionError spares callers a checked exception they could not handle.
            throw new AssertionError(e);
        }
    }
}
