package com.syteno.camera.devicecontrol.model;

/**
 * What a data point result is about: the camera function (ACTION) and, where one function has
 * several points, which of them (SUB_ACTION).
 */
public class DpNotifyModel {

    /**
     * Code that switches on these names or calls valueOf depends on the exact spelling, so
     * renaming a constant changes what it matches.
     */
    public enum ACTION {
        BASIC_INDICATOR,
        BASIC_FLIP,
        BASIC_OSD,
        BASIC_PRIVATE,
        IR_NIGHT_VISION_MODE,
        SOUND_SENSITIVITY,
        MOTION_MONITOR,
        PIR,
        SDCARD,
        SDCARD_RECORD_SWITCH,
        RECORD_MODEL,
        PTZ,
        ELECTRIC,
        ELECTRIC_LOCK,
        ELECTRIC_LOW_POWER_TIP,
        ELECTRIC_MODE,
        RESTORE
    }

    /**
     * These only narrow an ACTION and carry no meaning on their own.
     */
    public enum SUB_ACTION {
        SET_STATUS,
        SWITCH,
        SENSITIVITY,
        FORMAT,
        PROGRESS,
        REQUEST_STORAGE,
        SDCARD_STATUS
    }
}
