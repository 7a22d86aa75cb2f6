/*
 * Carries one alarm event, with its device, type, times, user and message identifiers, as a plain
 * serializable value. Every field is public and also has a getter and setter, so the accessors add
 * no checks and code may read or write the fields either way. The full constructor fills every
 * field except id and alarmTime, which stay at 0 and null until they are set separately.
 */
package com.landalia.data;

import com.landalia.global.MyApp;
import com.landalia.utils.Utils;

import java.io.Serializable;

public class AlarmRecord implements Serializable {
    /**
     * Fixed stream version id. Changing it makes records serialized earlier fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public int id;

    public String deviceName;

    public String deviceId;

    public int alarmType;

    public String alarmTime;

    public String fenrofenAlarmTime;
    public String activeUser;
    public int group;
    public int item;
    public String uuid;
    /**
     * This field is boxed, so it can be null when no message id is known, and toString then prints
     * null.
     */
    public Long msgID;
    public boolean cloud = false;
    /**
     * Starts as an empty string, but the full constructor replaces it with whatever value is
     * passed, including null.
     */
    public String imgUrl="";



    public AlarmRecord() {

    }

    public AlarmRecord(String deviceName, String deviceId, int alarmType, String fenrofenAlarmTime, String activeUser, int group, int item, String uuid
                        , boolean cloud, String imgUrl, Long msgID) {
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.alarmType = alarmType;
        this.fenrofenAlarmTime = fenrofenAlarmTime;
        this.activeUser = activeUser;
        this.group = group;
        this.item = item;
        this.uuid = uuid;
        this.cloud = cloud;
        this.imgUrl = imgUrl;
        this.msgID = msgID;

    }

    /**
     * Both static accessors return the same constant.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getFenrofenAlarmTime() {
        return fenrofenAlarmTime;
    }

    public void setFenrofenAlarmTime(String fenrofenAlarmTime) {
        this.fenrofenAlarmTime = fenrofenAlarmTime;
    }

    public String getActiveUser() {
        return activeUser;
    }

    public void setActiveUser(String activeUser) {
        this.activeUser = activeUser;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getMsgID() {
        return msgID;
    }

    public void setMsgID(Long msgID) {
        this.msgID = msgID;
    }

    public boolean isCloud() {
        return cloud;
    }

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public String toString() {
        // Only alarmTime is not printed raw. It goes through Utils.getFormatTellDate with the
        // application object MyApp.app, so building this text depends on that call. All other
        // fields are concatenated as they are.
        return "AlarmRecord{" +
                "id=" + id +
                ", deviceName='" + deviceName + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", alarmType=" + alarmType +
                ", alarmTime='" + Utils.getFormatTellDate(MyApp.app ,alarmTime) + '\'' +
                ", fenrofenAlarmTime='" + fenrofenAlarmTime + '\'' +
                ", activeUser='" + activeUser + '\'' +
                ", group=" + group +
                ", item=" + item +
                ", uuid='" + uuid + '\'' +
                ", msgID=" + msgID +
                ", cloud=" + cloud +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }
}
