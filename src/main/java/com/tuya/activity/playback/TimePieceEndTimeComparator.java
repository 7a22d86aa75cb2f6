package com.tuya.activity.playback;

import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.Comparator;

class TimePieceEndTimeComparator implements Comparator<TimePieceBean> {
    @Override
    public int compare(final TimePieceBean o1, final TimePieceBean o2) {
        // Never returns 0, so equal end times break the Comparator contract and can make sorting
        // throw.
        return (o1.endTime > o2.endTime) ? -1 : 1;
    }
}
