package com.tuya.activity.playback;

import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.Comparator;

/**
 * Long.compare is used rather than subtraction, which could overflow or lose bits when narrowed to
 * int.
 */
class TimePieceEndTimeComparator implements Comparator<TimePieceBean> {
    @Override
    public int compare(final TimePieceBean o1, final TimePieceBean o2) {
        // Orders by end time, latest first; equal end times compare as 0.
        return Long.compare(o2.endTime, o1.endTime);
    }
}
