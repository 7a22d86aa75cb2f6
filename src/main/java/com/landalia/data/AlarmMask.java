package com.landalia.data;

/**
 * A camera whose alarms the account does not want shown; deviceId is the short device id.
 */
public class AlarmMask {
    /**
     * The id is assigned by the table on insert and read back by findByActiveUser.
     */
    public int id;
    public String deviceId;
    public String activeUser;
}
