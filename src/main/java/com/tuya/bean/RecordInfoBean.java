package com.tuya.bean;

import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.List;

/**
 * A day's recordings on the camera's SD card, as the camera answers queryRecordTimeSliceByDay.
 */
public class RecordInfoBean {
    private int count;
    /**
     * This stays null until setItems is called.
     */
    private List<TimePieceBean> items;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<TimePieceBean> getItems() {
        return items;
    }

    public void setItems(List<TimePieceBean> items) {
        this.items = items;
    }
}
