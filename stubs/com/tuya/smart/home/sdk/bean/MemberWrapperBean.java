/*
 * Carries one home member's details for an add or update request as plain fields, each read and
 * set through a matching getter and setter pair.
 */
package com.tuya.smart.home.sdk.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a home member to add or update. */
public class MemberWrapperBean {
    private long memberId;
    private long homeId;
    /** -999: not set */
    private int role = -999;
    private String nickName;
    private String headPic;
    private String account;
    private String countryCode;
    private boolean autoAccept;

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isAutoAccept() {
        return autoAccept;
    }

    public void setAutoAccept(boolean autoAccept) {
        this.autoAccept = autoAccept;
    }
}
