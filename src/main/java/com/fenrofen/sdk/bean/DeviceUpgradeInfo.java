/*
 * Holds the result of one firmware check as plain fields. Strings start as null, the status starts
 * at 0 and the force flag starts as false until set.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * Result of the firmware check of a device.
 */
public class DeviceUpgradeInfo implements Serializable {
    /**
     * Stored as any int; this class gives no meaning to particular values.
     */
    private int upgradeStatus;
    private String newVersion;
    private String upgradeUrl;
    private String upgradeDescription;
    /**
     * Stays false unless a setter call makes it true, so a check that never set it reads as not
     * forced.
     */
    private boolean forceUpgrade;

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    /**
     * The address is kept as given; nothing here checks it or fetches from it.
     */
    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    public String getUpgradeDescription() {
        return upgradeDescription;
    }

    public void setUpgradeDescription(String upgradeDescription) {
        this.upgradeDescription = upgradeDescription;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }
}
