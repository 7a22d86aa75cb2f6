/*
 * Holds the settings and readings of one device as mutable fields. Three public nested objects
 * group the doorbell, alarm-area and floodlight settings, and each private field below has a plain
 * getter and setter. voiceBellParams and flightParams start as new empty objects, so callers can
 * fill them at once; roiInfo stays null until it is assigned. No setter checks or converts its
 * value, so whatever is written is what is read back later.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * The settings and state of one device, as read from it or from its IoT model; FenrofenUser keeps
 * the last one and updates a field after each write the device accepts.
 */
public class DeviceParams implements Serializable {
    /** The doorbell settings of a voice bell. */
    public VoiceBellParams voiceBellParams = new VoiceBellParams();
    /** The alarm area, when one was set. */
    public RoiInfo roiInfo;
    /** The light settings of a floodlight camera. */
    public FlightParams flightParams = new FlightParams();

    /**
     * The light of a floodlight camera: state, brightness, the schedule of its lighting, the PIR
     * that switches it on and for how long, and its siren.
     */
    public static class FlightParams implements Serializable {
        /**
         * Each light field starts at Java's default, 0 or null, so a FlightParams that was never
         * filled reads as all zeros. The nested class implements Serializable, so serializing the
         * outer object writes these fields instead of failing on the flightParams member.
         */
        private int lightStatus;
        private int brightness;
        private int scheduleEnable;
        /**
         * The schedule bounds are free text. This class never parses or compares them, so their
         * format, and whether "from" comes before "to", is left to the code that builds them.
         */
        private String scheduleFrom;
        private String scheduleTo;
        private int pirEnable;
        /**
         * Any int is stored here, and this class fixes no time unit for it.
         */
        private int pirDuration;
        private int sirenEnable;

        public int getLightStatus() {
            return lightStatus;
        }

        /**
         * Each setter here only replaces its own field. Because flightParams is a public field, a
         * caller can also swap the whole object for another one.
         */
        public void setLightStatus(int lightStatus) {
            this.lightStatus = lightStatus;
        }

        public int getBrightness() {
            return brightness;
        }

        public void setBrightness(int brightness) {
            this.brightness = brightness;
        }

        public int getScheduleEnable() {
            return scheduleEnable;
        }

        public void setScheduleEnable(int scheduleEnable) {
            this.scheduleEnable = scheduleEnable;
        }

        public String getScheduleFrom() {
            return scheduleFrom;
        }

        public void setScheduleFrom(String scheduleFrom) {
            this.scheduleFrom = scheduleFrom;
        }

        public String getScheduleTo() {
            return scheduleTo;
        }

        public void setScheduleTo(String scheduleTo) {
            this.scheduleTo = scheduleTo;
        }

        public int getPirEnable() {
            return pirEnable;
        }

        public void setPirEnable(int pirEnable) {
            this.pirEnable = pirEnable;
        }

        public int getPirDuration() {
            return pirDuration;
        }

        public void setPirDuration(int pirDuration) {
            this.pirDuration = pirDuration;
        }

        public int getSirenEnable() {
            return sirenEnable;
        }

        public void setSirenEnable(int sirenEnable) {
            this.sirenEnable = sirenEnable;
        }
    }

    /**
     * Text settings start as null, not as an empty string, so callers of these getters must handle
     * null until a value has been stored.
     */
    private String firmwareVersion;
    private String ip;
    private String wifiName;
    /**
     * The plan, chime and sleep lists are each kept as one opaque string. Nothing here splits,
     * orders or checks them.
     */
    private String alarmPlanList;
    private String chimePlanList;
    private String chimeMotionUri;
    private String chimeRingUri;
    /**
     * This value is plain text in a non-transient field, so it is included whenever this object is
     * serialized.
     */
    private String onvifPwd;
    private String sleepTimeList;
    private String wirelessChimeSelectSong;
    /**
     * Numeric settings start at 0, so a getter cannot tell a reported 0 from a value that was
     * never set. Enable flags are ints rather than booleans, and nothing here limits them to 0 and
     * 1.
     */
    private int batteryPercent;
    private int chargeStatus;
    private int dayNightMode;
    private int humanDetEnable;
    private int humanFrameEnable;
    private int ledEnable;
    private int mirrorEnable;
    /**
     * Each enable flag and its sensitivity are separate fields, so setting one never changes the
     * other.
     */
    private int motionDetEnable;
    private int motionDetSensitivity;
    private int musicVolume;
    private int sdRecordDuration;
    private int sdRecordType;
    /**
     * Holds whatever int was stored; this class imposes no scale or sign.
     */
    private int wifiStrength;
    private int alarmFrequency;
    private int chimeMotionVolume;
    private int chimeRingVolume;
    private int cloudUploadEnable;
    private int cryDetEnable;
    private int h265Enable;
    private int humanDetDayEnable;
    private int humanDetNightEnable;
    private int humanTrackEnable;
    private int mechanicalChimeEnable;
    private int onvifEnable;
    private int pirDetEnable;
    private int pirDetSensitivity;
    private int sleepMode;
    private int snoozeInterval;
    private int soundDetEnable;
    private int soundDetSensitivity;
    private int soundLightEnable;
    private int soundLightType;
    private int speakVolume;
    private int wirelessChimeEnable;
    private int wirelessChimeVolume;

    /**
     * Getters return the stored value as it is. For strings, that is the same String object that
     * was passed to the setter.
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getAlarmPlanList() {
        return alarmPlanList;
    }

    public void setAlarmPlanList(String alarmPlanList) {
        this.alarmPlanList = alarmPlanList;
    }

    public String getChimePlanList() {
        return chimePlanList;
    }

    public void setChimePlanList(String chimePlanList) {
        this.chimePlanList = chimePlanList;
    }

    /**
     * The two chime URIs are kept as plain strings; nothing here checks that they are well formed.
     */
    public String getChimeMotionUri() {
        return chimeMotionUri;
    }

    public void setChimeMotionUri(String chimeMotionUri) {
        this.chimeMotionUri = chimeMotionUri;
    }

    public String getChimeRingUri() {
        return chimeRingUri;
    }

    public void setChimeRingUri(String chimeRingUri) {
        this.chimeRingUri = chimeRingUri;
    }

    public String getOnvifPwd() {
        return onvifPwd;
    }

    public void setOnvifPwd(String onvifPwd) {
        this.onvifPwd = onvifPwd;
    }

    public String getSleepTimeList() {
        return sleepTimeList;
    }

    public void setSleepTimeList(String sleepTimeList) {
        this.sleepTimeList = sleepTimeList;
    }

    public String getWirelessChimeSelectSong() {
        return wirelessChimeSelectSong;
    }

    public void setWirelessChimeSelectSong(String wirelessChimeSelectSong) {
        this.wirelessChimeSelectSong = wirelessChimeSelectSong;
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }

    /**
     * Stores any int without clamping, so a value of 120 or -1 is kept and read back unchanged.
     */
    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public int getDayNightMode() {
        return dayNightMode;
    }

    public void setDayNightMode(int dayNightMode) {
        this.dayNightMode = dayNightMode;
    }

    public int getHumanDetEnable() {
        return humanDetEnable;
    }

    public void setHumanDetEnable(int humanDetEnable) {
        this.humanDetEnable = humanDetEnable;
    }

    public int getHumanFrameEnable() {
        return humanFrameEnable;
    }

    public void setHumanFrameEnable(int humanFrameEnable) {
        this.humanFrameEnable = humanFrameEnable;
    }

    public int getLedEnable() {
        return ledEnable;
    }

    public void setLedEnable(int ledEnable) {
        this.ledEnable = ledEnable;
    }

    public int getMirrorEnable() {
        return mirrorEnable;
    }

    public void setMirrorEnable(int mirrorEnable) {
        this.mirrorEnable = mirrorEnable;
    }

    public int getMotionDetEnable() {
        return motionDetEnable;
    }

    public void setMotionDetEnable(int motionDetEnable) {
        this.motionDetEnable = motionDetEnable;
    }

    public int getMotionDetSensitivity() {
        return motionDetSensitivity;
    }

    /**
     * Sensitivity is not tied to motionDetEnable, so it can be set while detection is off.
     */
    public void setMotionDetSensitivity(int motionDetSensitivity) {
        this.motionDetSensitivity = motionDetSensitivity;
    }

    public int getMusicVolume() {
        return musicVolume;
    }

    /**
     * This volume is stored without a range check, like every other int here.
     */
    public void setMusicVolume(int musicVolume) {
        this.musicVolume = musicVolume;
    }

    public int getSdRecordDuration() {
        return sdRecordDuration;
    }

    public void setSdRecordDuration(int sdRecordDuration) {
        this.sdRecordDuration = sdRecordDuration;
    }

    public int getSdRecordType() {
        return sdRecordType;
    }

    public void setSdRecordType(int sdRecordType) {
        this.sdRecordType = sdRecordType;
    }

    public int getWifiStrength() {
        return wifiStrength;
    }

    public void setWifiStrength(int wifiStrength) {
        this.wifiStrength = wifiStrength;
    }

    public int getAlarmFrequency() {
        return alarmFrequency;
    }

    public void setAlarmFrequency(int alarmFrequency) {
        this.alarmFrequency = alarmFrequency;
    }

    public int getChimeMotionVolume() {
        return chimeMotionVolume;
    }

    public void setChimeMotionVolume(int chimeMotionVolume) {
        this.chimeMotionVolume = chimeMotionVolume;
    }

    public int getChimeRingVolume() {
        return chimeRingVolume;
    }

    public void setChimeRingVolume(int chimeRingVolume) {
        this.chimeRingVolume = chimeRingVolume;
    }

    public int getCloudUploadEnable() {
        return cloudUploadEnable;
    }

    public void setCloudUploadEnable(int cloudUploadEnable) {
        this.cloudUploadEnable = cloudUploadEnable;
    }

    public int getCryDetEnable() {
        return cryDetEnable;
    }

    public void setCryDetEnable(int cryDetEnable) {
        this.cryDetEnable = cryDetEnable;
    }

    public int getH265Enable() {
        return h265Enable;
    }

    /**
     * Only records the flag; calling this does not by itself reach the device.
     */
    public void setH265Enable(int h265Enable) {
        this.h265Enable = h265Enable;
    }

    public int getHumanDetDayEnable() {
        return humanDetDayEnable;
    }

    /**
     * The day and night human-detection flags are independent of each other and of humanDetEnable;
     * this class keeps no rule that links them.
     */
    public void setHumanDetDayEnable(int humanDetDayEnable) {
        this.humanDetDayEnable = humanDetDayEnable;
    }

    public int getHumanDetNightEnable() {
        return humanDetNightEnable;
    }

    public void setHumanDetNightEnable(int humanDetNightEnable) {
        this.humanDetNightEnable = humanDetNightEnable;
    }

    public int getHumanTrackEnable() {
        return humanTrackEnable;
    }

    public void setHumanTrackEnable(int humanTrackEnable) {
        this.humanTrackEnable = humanTrackEnable;
    }

    public int getMechanicalChimeEnable() {
        return mechanicalChimeEnable;
    }

    public void setMechanicalChimeEnable(int mechanicalChimeEnable) {
        this.mechanicalChimeEnable = mechanicalChimeEnable;
    }

    public int getOnvifEnable() {
        return onvifEnable;
    }

    public void setOnvifEnable(int onvifEnable) {
        this.onvifEnable = onvifEnable;
    }

    public int getPirDetEnable() {
        return pirDetEnable;
    }

    public void setPirDetEnable(int pirDetEnable) {
        this.pirDetEnable = pirDetEnable;
    }

    public int getPirDetSensitivity() {
        return pirDetSensitivity;
    }

    /**
     * This is a different field from the pirEnable in FlightParams, and setting one leaves the
     * other as it was.
     */
    public void setPirDetSensitivity(int pirDetSensitivity) {
        this.pirDetSensitivity = pirDetSensitivity;
    }

    public int getSleepMode() {
        return sleepMode;
    }

    /**
     * Stored apart from sleepTimeList, so the mode and the list can disagree until both are set.
     */
    public void setSleepMode(int sleepMode) {
        this.sleepMode = sleepMode;
    }

    public int getSnoozeInterval() {
        return snoozeInterval;
    }

    public void setSnoozeInterval(int snoozeInterval) {
        this.snoozeInterval = snoozeInterval;
    }

    public int getSoundDetEnable() {
        return soundDetEnable;
    }

    public void setSoundDetEnable(int soundDetEnable) {
        this.soundDetEnable = soundDetEnable;
    }

    public int getSoundDetSensitivity() {
        return soundDetSensitivity;
    }

    public void setSoundDetSensitivity(int soundDetSensitivity) {
        this.soundDetSensitivity = soundDetSensitivity;
    }

    public int getSoundLightEnable() {
        return soundLightEnable;
    }

    public void setSoundLightEnable(int soundLightEnable) {
        this.soundLightEnable = soundLightEnable;
    }

    public int getSoundLightType() {
        return soundLightType;
    }

    public void setSoundLightType(int soundLightType) {
        this.soundLightType = soundLightType;
    }

    public int getSpeakVolume() {
        return speakVolume;
    }

    public void setSpeakVolume(int speakVolume) {
        this.speakVolume = speakVolume;
    }

    public int getWirelessChimeEnable() {
        return wirelessChimeEnable;
    }

    public void setWirelessChimeEnable(int wirelessChimeEnable) {
        this.wirelessChimeEnable = wirelessChimeEnable;
    }

    public int getWirelessChimeVolume() {
        return wirelessChimeVolume;
    }

    /**
     * As with the other setters, the value is not compared with wirelessChimeEnable or with any
     * limit.
     */
    public void setWirelessChimeVolume(int wirelessChimeVolume) {
        this.wirelessChimeVolume = wirelessChimeVolume;
    }
}
