package com.dormelin.ppsplayer;

/**
 * The motion alarm of a camera as ppsdevGetAlarmCfg fills it and ppsdevSetAlarmCfg takes it.
 */
public class PpsdevAlarmCfg {
    /**
     * Plain public fields with no range checks; the values go to the camera as they are set.
     */
    public int enable;
    public int alarmtype;
    public int sensitivity;
}
