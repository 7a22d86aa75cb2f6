/*
 * Carries device and bell attributes as a serializable bean in which every field is private, with
 * one getter and one setter that pass the reference straight through; no method reads or combines
 * any other field. All numeric fields are boxed (Integer or Long), so each starts as null and can
 * be set back to null, and callers must handle that before unboxing. The class implements
 * Serializable without declaring serialVersionUID, so Java serialization computes the identifier
 * from the class structure, and adding, removing or retyping a field stops previously serialized
 * instances from reading back.
 */
package com.landalia.entity;

import java.io.Serializable;

public class BellVoiceInfo implements Serializable {
    private String bellVoice;
    private String capability;
    private Integer deviceID;
    private String deviceVersionID;
    private String faceName;
    private Integer firmID;
    private String hostKey;
    private String imgUrl;
    /**
     * latitude, longitude and radius are Strings rather than numbers, so whatever text is set is
     * returned unchanged and any numeric parsing or range check belongs to the caller.
     */
    private String latitude;
    private String longitude;
    private Integer msgID;
    private String p2pInit;
    private String p2pInitApp;
    private Integer protocolVersion;
    private String radius;
    private String sleep;
    private String snNum;
    /**
     * The only Long field; getT returns the boxed value, so assigning it to a primitive long
     * throws NullPointerException when it was never set.
     */
    private Long t;
    private String tp;
    private Integer trialCloud;

    /**
     * These four fields are declared after the rest and their accessors come last in the class;
     * they follow the same plain get/set pattern and are serialized like every other non-transient
     * field.
     */
    private String deviceName;
    private String deviceP2P;
    private Integer devTypeID;
    private String deviceUUID;

    /**
     * Getters return the stored reference directly; since String, Integer and Long are immutable,
     * callers cannot change this object through a returned value.
     */
    public String getBellVoice() {
        return bellVoice;
    }
    public String getCapability() {
        return capability;
    }
    public Integer getDeviceID() {
        return deviceID;
    }
    public String getDeviceVersionID() {
        return deviceVersionID;
    }
    public String getFaceName() {
        return faceName;
    }
    public Integer getFirmID() {
        return firmID;
    }
    public String getHostKey() {
        return hostKey;
    }
    public String getImgUrl() {
        return imgUrl;
    }
    public String getLatitude() {
        return latitude;
    }
    public String getLongitude() {
        return longitude;
    }
    public Integer getMsgID() {
        return msgID;
    }
    public String getP2pInit() {
        return p2pInit;
    }
    public String getP2pInitApp() {
        return p2pInitApp;
    }
    public Integer getProtocolVersion() {
        return protocolVersion;
    }
    public String getRadius() {
        return radius;
    }
    public String getSleep() {
        return sleep;
    }
    public String getSnNum() {
        return snNum;
    }
    public Long getT() {
        return t;
    }
    public String getTp() {
        return tp;
    }
    public Integer getTrialCloud() {
        return trialCloud;
    }
    public void setBellVoice(String bellVoice) {
        this.bellVoice = bellVoice;
    }
    public void setCapability(String capability) {
        this.capability = capability;
    }
    public void setDeviceID(Integer deviceID) {
        this.deviceID = deviceID;
    }
    public void setDeviceVersionID(String deviceVersionID) {
        this.deviceVersionID = deviceVersionID;
    }
    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }
    public void setFirmID(Integer firmID) {
        this.firmID = firmID;
    }
    public void setHostKey(String hostKey) {
        this.hostKey = hostKey;
    }
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public void setMsgID(Integer msgID) {
        this.msgID = msgID;
    }
    public void setP2pInit(String p2pInit) {
        this.p2pInit = p2pInit;
    }
    public void setP2pInitApp(String p2pInitApp) {
        this.p2pInitApp = p2pInitApp;
    }
    public void setProtocolVersion(Integer protocolVersion) {
        this.protocolVersion = protocolVersion;
    }
    public void setRadius(String radius) {
        this.radius = radius;
    }
    public void setSleep(String sleep) {
        this.sleep = sleep;
    }
    public void setSnNum(String snNum) {
        this.snNum = snNum;
    }
    public void setT(Long t) {
        this.t = t;
    }
    public void setTp(String tp) {
        this.tp = tp;
    }
    public void setTrialCloud(Integer trialCloud) {
        this.trialCloud = trialCloud;
    }

    public Integer getDevTypeID() {
        return devTypeID;
    }

    public void setDevTypeID(Integer devTypeID) {
        this.devTypeID = devTypeID;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceP2P() {
        return deviceP2P;
    }

    public void setDeviceP2P(String deviceP2P) {
        this.deviceP2P = deviceP2P;
    }

}
