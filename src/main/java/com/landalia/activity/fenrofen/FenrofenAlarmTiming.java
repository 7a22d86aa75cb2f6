/*
 * Holds one alarm time window as serialized by fastjson, with start and stop times as
 * "hour:minute" strings.
 */
package com.landalia.activity.fenrofen;

public class FenrofenAlarmTiming {
    /**
     * Defaults to enabled on all seven repeat days; the timing screen never changes these, so
     * every window it saves carries them.
     */
    private Boolean enable = true;
    private int[] repeat = {1, 2, 3, 4, 5, 6, 7};
    private String start_time;
    private String stop_time;

    public FenrofenAlarmTiming() {
    }

    public Boolean getEnable() {
        return enable;
    }

    public int[] getRepeat() {
        return repeat;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStop_time() {
        return stop_time;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setRepeat(int[] repeat) {
        this.repeat = repeat;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStop_time(String stop_time) {
        this.stop_time = stop_time;
    }
}
