package com.tuya.sdk.ble.core.bean;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the data points of one report. */
public class BLEDpResponseBean {
    private int type;
    private final List<BLEDpBean> dpList = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<BLEDpBean> getDpList() {
        return dpList;
    }
}
