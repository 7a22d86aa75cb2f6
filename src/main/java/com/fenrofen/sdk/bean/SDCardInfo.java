/*
 * Holds a card's status code and its total and remaining capacity.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * State and capacity of the SD card of a device.
 */
public class SDCardInfo implements Serializable {
    /**
     * Starts at 0 until set; any int is accepted.
     */
    private int sdStatus;
    /**
     * The capacities are text, not numbers, so no unit conversion or comparison between them
     * happens here.
     */
    private String sdCapacity;
    private String sdRemainingCapacity;

    public int getSdStatus() {
        return sdStatus;
    }

    public void setSdStatus(int sdStatus) {
        this.sdStatus = sdStatus;
    }

    public String getSdCapacity() {
        return sdCapacity;
    }

    public void setSdCapacity(String sdCapacity) {
        this.sdCapacity = sdCapacity;
    }

    public String getSdRemainingCapacity() {
        return sdRemainingCapacity;
    }

    public void setSdRemainingCapacity(String sdRemainingCapacity) {
        this.sdRemainingCapacity = sdRemainingCapacity;
    }
}
