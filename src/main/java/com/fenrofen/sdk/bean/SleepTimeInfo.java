package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One sleep period of a camera: from when to when, on which days of the week, and whether it is
 * on.
 */
public class SleepTimeInfo implements Serializable {
    private boolean enable;
    /**
     * Text as given; this class checks no format and does not compare it with endTime.
     */
    private String startTime;
    private String endTime;
    /**
     * Starts empty rather than null, so a reader can walk it without a null check; setRepeat can
     * still replace it with null.
     */
    private ArrayList<Integer> repeat = new ArrayList<>();

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public ArrayList<Integer> getRepeat() {
        return repeat;
    }

    public void setRepeat(ArrayList<Integer> repeat) {
        this.repeat = repeat;
    }
}
