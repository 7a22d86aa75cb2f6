/*
 * Serializable record of a device's cloud storage plan: due date, storage time, trial length and
 * unit, and separate price info for event and continuous storage. It also keeps two deprecated
 * status fields.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class CloudServiceInfo implements Serializable {

    /**
     * Deprecated fields stay readable and writable through the accessors below.
     */
    @Deprecated
    private int cloudStatus;
    private long dueDate;
    @Deprecated
    private int trialCloud;
    private int storageTime;
    /**
     * Trial length and unit default to 7 and "D" for any instance not given other values, while
     * the other numeric fields start at zero and the price infos start null.
     */
    private int tryTime = 7;   //试用时长
    private String tryUnit = "D"; //试用单位
    private CloudPriceInfo eventCloudPriceInfo; //视频储存
    private CloudPriceInfo continueCloudPriceInfo; //持续储存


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

    public int getStorageTime() {
        return storageTime;
    }

    public void setStorageTime(int storageTime) {
        this.storageTime = storageTime;
    }

    public int getTryTime() {
        return tryTime;
    }

    public void setTryTime(int tryTime) {
        this.tryTime = tryTime;
    }

    public String getTryUnit() {
        return tryUnit;
    }

    public void setTryUnit(String tryUnit) {
        this.tryUnit = tryUnit;
    }

    public CloudPriceInfo getEventCloudPriceInfo() {
        return eventCloudPriceInfo;
    }

    public void setEventCloudPriceInfo(CloudPriceInfo eventCloudPriceInfo) {
        this.eventCloudPriceInfo = eventCloudPriceInfo;
    }

    public CloudPriceInfo getContinueCloudPriceInfo() {
        return continueCloudPriceInfo;
    }

    public void setContinueCloudPriceInfo(CloudPriceInfo continueCloudPriceInfo) {
        this.continueCloudPriceInfo = continueCloudPriceInfo;
    }

    public long getDueDate() {
        return dueDate;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }
}
