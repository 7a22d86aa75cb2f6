/*
 * Serializable holder for three integer doorbell settings (sleep delay, message entry time and
 * maximum message time), with plain accessors, no validation and a default of zero for each.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class VoiceBellParams implements Serializable {

    int sleepDelay;
    int enterMessageTime;
    int maxMessageTime;

    public int getEnterMessageTime() {
        return this.enterMessageTime;
    }

    public int getMaxMessageTime() {
        return this.maxMessageTime;
    }

    /**
     * This getter and setSleetDelay read and write the sleepDelay field.
     */
    public int getSleetDelay() {
        return this.sleepDelay;
    }

    public void setEnterMessageTime(int i) {
        this.enterMessageTime = i;
    }

    public void setMaxMessageTime(int i) {
        this.maxMessageTime = i;
    }

    public void setSleetDelay(int i) {
        this.sleepDelay = i;
    }
}
