/*
 * Holds a session result made of an id, a key and a token string, plus a lastTime long and a
 * region int, mirroring the JSON sample in the class comment. It implements Serializable, and
 * every field is a String or a primitive, so an instance can go through Java serialization without
 * further types.
 */
package com.landalia.entity;

import java.io.Serializable;

public class CmdGetAWSTokenRes implements Serializable{
    /**
     {
        "sessionId": "XXXXXXXXXXXXXXXXXXXXX",
        "sessionKey": "XXXXXXXXXXXXXXXXXXXXX",
        "sessionToken": "XXXXXXXXXXXXXXXXXXXXX",
        "lastTime": 3600,
        "region": 8
     }
     */

    private String sessionId;
    private String sessionKey;
    /**
     * Kept as a long although the sample value fits an int; nothing here converts or checks it.
     */
    private long lastTime;
    private String sessionToken;
    /**
     * region is a plain int, and this class attaches no meaning to its values.
     */
    private int region;

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public long getLastTime() {
        return lastTime;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public int getRegion() {
        return region;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setRegion(int region) {
        this.region = region;
    }
}
