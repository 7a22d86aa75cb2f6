/*
 * Records when a command was sent, along with its id and code, and reports whether a time limit
 * since then has passed. The limit is 5000 ms unless setTimeoutLimit changes it.
 */
package com.syteno.camera.devicecontrol.bean;

import java.io.Serializable;

/**
 * 命令超时bean
 */
public class OperatorMsgBean implements Serializable {

    private static final int DEFAULT_DEVICE_TIMEOUT = 5000;
    /**
     * operate timeout, 0 means never
     */
    private int mTimeoutLimit = DEFAULT_DEVICE_TIMEOUT;

    /**
     * send command time
     */
    private long startTime;

    /**
     * command id
     */
    private String id;
    /**
     * command code
     */
    private String commandCode;

    /**
     * startTime must be in System.currentTimeMillis() milliseconds, because isTimeout subtracts it
     * from that clock.
     */
    public OperatorMsgBean(long startTime) {
        this.startTime = startTime;
    }

    public String getCommandCode() {
        return commandCode;
    }

    public String getId() {
        return id;
    }

    public boolean isTimeout() {
        if (mTimeoutLimit == 0) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        // The check is strictly greater. With startTime 1000 and the default limit, a current time
        // of 6000 is not yet timed out, but 6001 is.
        if (currentTime - startTime > mTimeoutLimit) {
            return true;
        } else {
            return false;
        }
    }

    public void setCommandCode(String commandCode) {
        this.commandCode = commandCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTimeoutLimit(int mTimeoutLimit) {
        this.mTimeoutLimit = mTimeoutLimit;
    }

    @Override
    public String toString() {
        return "OperatorMsgBean{" +
                "startTime=" + startTime +
                ", id='" + id + '\'' +
                ", commandCode='" + commandCode + '\'' +
                ", mTimeoutLimit=" + mTimeoutLimit +
                '}';
    }
}
