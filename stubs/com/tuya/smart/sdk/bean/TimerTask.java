package com.tuya.smart.sdk.bean;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public class TimerTask {
    private List<Timer> timerList;

    public TimerTask(List<Timer> timerList) {
        this.timerList = timerList;
    }

    public List<Timer> getTimerList() {
        return timerList;
    }
}
