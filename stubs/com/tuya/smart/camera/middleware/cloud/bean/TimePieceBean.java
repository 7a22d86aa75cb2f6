package com.tuya.smart.camera.middleware.cloud.bean;

/** Stand-in for the Tuya IPC SDK type of this name (the SDK is on no registry here): one recorded time slice, in seconds. */
public class TimePieceBean {
    public int startTime;
    public int endTime;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
