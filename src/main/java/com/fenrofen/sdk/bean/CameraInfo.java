/*
 * Describes one camera or doorbell device on top of BaseDeviceInfo. It holds NVR link details,
 * chime Wi-Fi credentials, sharing and alert flags, geofence coordinates, sleep mode, upgrade
 * state and cloud state. Most members are plain accessors. The few with logic read the inherited
 * protocol version, ver, spp, pwm and device-type values: isIot builds on isLowPowerDevice,
 * setSleepModeByCode writes the sleep string that getIsGeographic reads, and convertMessage copies
 * identity fields into a DeviceMessageStatus. Child devices collect in a list created on first
 * use, and equality depends only on the serial number.
 */
package com.fenrofen.sdk.bean;

import com.dormelin.ppsplayer.BaseDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备信息
 *
 */
public class CameraInfo extends BaseDeviceInfo {

    /**
     * Fixed serialization version; if it changes, Java serialization rejects previously serialized
     * instances with a mismatch error.
     */
    private static final long serialVersionUID = 100L;

    private String nvrNum;
    private String nvrKey;
    private int nvrPort;
    private String nvrUUID;
    private int nvrID;
    private long userID;
    private String deviceP2P; //设备P2P标识
    private String chimeWifiName; //门铃wifi名
    private String chimeWifiPwd; //门铃wifi密码
    /**
     * Public selection flag, false by default, read and written directly rather than through
     * accessors.
     */
    public boolean isChecked = false;
    private boolean asFriend; //是否是朋友分享
    private boolean hasAlertMsg = false;
    private String timeZone;  //时区
    private String deviceVersionID;
    private String firmID;
    private float radius;// 地理围栏展示的半径
    private double latitude, longitude;
    private String region; //地理围栏： 显示地址
    private String sleep;
    private long msgID;
    private String relayLicenseID;

    /**
     * Null until the first addChimeSub or setSubDevices call, so getSubDevices can return null.
     */
    private List<CameraInfo> subDevices;
    private String deviceType;

    /**
     * Deprecated binding marker, still reachable through getBindingTy and setBindingTy.
     */
    @Deprecated
    private String isBindingTY;

    private boolean updateVersion = false;
    /**
     * Defaults to "N" and is read and written through getUpdatePersion and setUpdatePersion, whose
     * spelling differs from the field's.
     */
    private String updatePerssion  = "N";

    /**
     * Cloud, push and image-storage values are kept as raw integers exactly as set; this class
     * gives them no meaning.
     */
    private int cloudSupport;
    private int cloudStatus;
    private int trialCloud;
    private int closePush;
    private int alarmImgOSSState;
    private boolean iotCacheEnable;

    /**
     * Creates the child list on first use, then appends; duplicates are kept and a null info is
     * added as is.
     */
    public void addChimeSub(CameraInfo info){
        if(subDevices == null){
            subDevices = new ArrayList<>();
        }
        subDevices.add(info);
    }

    public String getUpdatePersion() {
        return updatePerssion;
    }

    public void setUpdatePersion(String updatePersion) {
        this.updatePerssion = updatePersion;
    }

    public boolean isUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(boolean updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getBindingTy() {
        return isBindingTY;
    }

    public void setBindingTy(String bindingTy) {
        isBindingTY = bindingTy;
    }

    public List<CameraInfo> getSubDevices() {
        return subDevices;
    }

    public void setSubDevices(List<CameraInfo> subDevices) {
        this.subDevices = subDevices;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getRelayLicenseID() {
        return relayLicenseID;
    }

    public void setRelayLicenseID(String relayLicenseID) {
        this.relayLicenseID = relayLicenseID;
    }

    public long getMsgID() {
        return msgID;
    }

    public void setMsgID(long msgID) {
        this.msgID = msgID;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getSleep() {
        return sleep;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public String getDeviceVersionID() {
        return deviceVersionID;
    }

    public void setDeviceVersionID(String deviceVersionID) {
        this.deviceVersionID = deviceVersionID;
    }

    public String getFirmID() {
        return firmID;
    }

    public void setFirmID(String firmID) {
        this.firmID = firmID;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    private String wifiName;
    private String wifiMac;



    public void setNvrNum(String nvrNum) {
        this.nvrNum = nvrNum;
    }

    public void setNvrKey(String nvrKey) {
        this.nvrKey = nvrKey;
    }

    public void setNvrPort(int nvrPort) {
        this.nvrPort = nvrPort;
    }

    public void setNvrUUID(String nvrUUID) {
        this.nvrUUID = nvrUUID;
    }

    public void setNvrID(int nvrID) {
        this.nvrID = nvrID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public void setDeviceP2P(String deviceP2P) {
        this.deviceP2P = deviceP2P;
    }



    public String getNvrNum() {
        return nvrNum;
    }

    public String getNvrKey() {
        return nvrKey;
    }

    public int getNvrPort() {
        return nvrPort;
    }

    public String getNvrUUID() {
        return nvrUUID;
    }

    public int getNvrID() {
        return nvrID;
    }

    public long getUserID() {
        return userID;
    }

    public String getDeviceP2P() {
        return deviceP2P;
    }






    public void setHasAlertMsg(boolean hasAlertMsg) {
        this.hasAlertMsg = hasAlertMsg;
    }
    public boolean isHasAlertMsg() {
        return hasAlertMsg;
    }

    public boolean isAsFriend() {
        return asFriend;
    }

    public void setAsFriend(boolean asFriend) {
        this.asFriend = asFriend;
    }

    public String getChimeWifiName() {
        return chimeWifiName;
    }

    /**
     * Builds a new DeviceMessageStatus carrying only UUID, device ID, serial number, account and
     * name; no other state of this device is copied.
     */
    public DeviceMessageStatus convertMessage(){
        DeviceMessageStatus message = new DeviceMessageStatus();
        message.setDeviceUUID(getDeviceUUID());
        message.setDeviceID(getDeviceID());
        message.setSnNum(getSnNum());
        message.setUserAccount(getUserAccount());
        message.setDeviceName(getDeviceName());
        return message;
    }

    /**
     * Requires sleep to be set, since equals is called on it; true only for "geographic", the
     * value setSleepModeByCode stores for code 3.
     */
    public boolean getIsGeographic(){
        return sleep.equals("geographic");
    }

    /**
     * Maps a numeric mode to the stored sleep string and returns it: 0 off, 1 on, 2 time, 3
     * geographic. Any other code, such as 4 or -1, stores an empty string.
     */
    public String setSleepModeByCode(int sleepMode){
        switch (sleepMode){
            case 0:
                sleep = "off";
                break;
            case 1:
                sleep = "on";
                break;
            case 2:
                sleep = "time";
                break;
            case 3:
                sleep = "geographic";
                break;
            default:
                sleep = "";
                break;
        }
        return sleep;
    }

    /**
     * Set from the device's IoT property 118 when the device list is read: 1 turns it on.
     */
    public void setIotCacheEnable(boolean iotCacheEnable) {
        this.iotCacheEnable = iotCacheEnable;
    }

    /**
     * IoT needs protocol version 4 or above. From ver 15, bit 0 of spp decides: spp -1 counts as
     * IoT, spp 6 (bit clear) is IoT, and spp 7 (bit set) is not. Below ver 15, a device is IoT
     * exactly when isLowPowerDevice returns false.
     */
    public boolean isIot(){
        if(getProtocolVersion() >= 4){
            if(getVer() >= 15){
                return (getSpp()  == -1) ? true: (1 != (getSpp() & 1));
            }else{
                return !isLowPowerDevice();
            }
        }else{
            return false;
        }
    }

    /**
     * From ver 6, a positive pwm marks a low-power device, so pwm 0 does not. Below ver 6, only
     * device type IDs 4 and 5 count as low power.
     */
    public boolean isLowPowerDevice(){
        if(getVer() >= 6){
            return getPwm() > 0;
        }else{
            return (getDevTypeID() == 4 || getDevTypeID() == 5);
        }
    }


    /**
     * Returns only the device name, so text rendering of this object shows that name, or null when
     * it is unset.
     */
    @Override
    public String toString() {
        return getDeviceName();
    }

    public void setChimeWifiName(String chimeWifiName) {
        this.chimeWifiName = chimeWifiName;
    }

    public String getChimeWifiPwd() {
        return chimeWifiPwd;
    }

    public void setChimeWifiPwd(String chimeWifiPwd) {
        this.chimeWifiPwd = chimeWifiPwd;
    }

    /**
     * Two devices are equal when their serial numbers match, whatever their other fields hold. The
     * argument's serial number must be non-null, or the call throws.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CameraInfo) {
            return ((CameraInfo) obj).getSnNum().equals(getSnNum());
        } else {
            return false;
        }
    }


    public int getCloudSupport() {
        return cloudSupport;
    }

    public void setCloudSupport(int cloudSupport) {
        this.cloudSupport = cloudSupport;
    }

    public int getCloudStatus() {
        return cloudStatus;
    }

    public void setCloudStatus(int cloudStatus) {
        this.cloudStatus = cloudStatus;
    }

    public int getTrialCloud() {
        return trialCloud;
    }

    public void setTrialCloud(int trialCloud) {
        this.trialCloud = trialCloud;
    }

    public int getClosePush() {
        return closePush;
    }

    public void setClosePush(int closePush) {
        this.closePush = closePush;
    }

    public int getAlarmImgOSSState() {
        return alarmImgOSSState;
    }

    public void setAlarmImgOSSState(int alarmImgOSSState) {
        this.alarmImgOSSState = alarmImgOSSState;
    }




}
