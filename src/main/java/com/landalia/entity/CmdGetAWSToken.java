/*
 * Carries a device ID, a master user name, a slave user name and password, and an int authCode as
 * a flat object with no nested parts. Each getter returns its field and each setter overwrites it
 * without checks.
 */
package com.landalia.entity;

public class CmdGetAWSToken {

    /**
     * deviceID : ATE0829
     * master_username : xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx
     * slave_password : ********
     * slave_username : ATE0829
     */

    private int authCode;
    private String deviceID;
    private String master_username;
    private String slave_password;
    private String slave_username;

    /**
     * authCode is not in the sample above and, being an int, reads as 0 until setAuthCode runs.
     */
    public int getAuthCode() {
        return authCode;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getMaster_username() {
        return master_username;
    }

    /**
     * Returns the stored password string exactly as set, with no masking.
     */
    public String getSlave_password() {
        return slave_password;
    }

    public String getSlave_username() {
        return slave_username;
    }

    public void setAuthCode(int authCode) {
        this.authCode = authCode;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setMaster_username(String master_username) {
        this.master_username = master_username;
    }

    public void setSlave_password(String slave_password) {
        this.slave_password = slave_password;
    }

    public void setSlave_username(String slave_username) {
        this.slave_username = slave_username;
    }
}
