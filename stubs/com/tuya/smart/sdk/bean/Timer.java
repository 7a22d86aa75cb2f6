package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public class Timer {
    private String timerId;
    private String time;
    private String loops;
    /** the data points that the timer sets, as JSON: {"150":true} */
    private String value;
    private String remark;
    /** 1 on, 0 off */
    private int status;

    public Timer(String timerId, String time, String loops, String value, String remark, int status) {
        this.timerId = timerId;
        this.time = time;
        this.loops = loops;
        this.value = value;
        this.remark = remark;
        this.status = status;
    }

    public String getTimerId() {
        return timerId;
    }

    /** "HH:mm" */
    public String getTime() {
        return time;
    }

    /** seven digits, Sunday first, "1" for a day the timer repeats on; "0000000" runs once */
    public String getLoops() {
        return loops;
    }

    public String getValue() {
        return value;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
