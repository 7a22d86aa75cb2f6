package com.tuya.smart.camera.ipccamerasdk.bean;

import java.util.List;

/** Stand-in for the Tuya IPC SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public class MonthDays {
    private List<String> dataDays;

    /** the days of the month that the SD card holds recordings of, "1" to "31" */
    public List<String> getDataDays() {
        return dataDays;
    }

    public void setDataDays(List<String> dataDays) {
        this.dataDays = dataDays;
    }
}
