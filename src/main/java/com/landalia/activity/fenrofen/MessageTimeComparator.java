/*
 * Orders alarm messages newest first by parsing each createDate as yyyy-MM-dd HH:mm:ss in the
 * default time zone.
 */
package com.landalia.activity.fenrofen;

import com.fenrofen.sdk.bean.DeviceAlarmMessage;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

class MessageTimeComparator implements Comparator<DeviceAlarmMessage> {
    @Override
    public int compare(DeviceAlarmMessage msg1, DeviceAlarmMessage msg2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = sdf.parse(msg1.getCreateDate());
            Date date2 = sdf.parse(msg2.getCreateDate());
            // Reversed comparison: the later time returns -1, so 10:05:00 sorts ahead of 09:59:59
            // on the same day.
            if(date1.getTime() > date2.getTime()){
                return -1;
            } else if(date1.getTime() < date2.getTime()){
                return 1;
            }else{
                return 0;
            }
        } catch (Exception e) {
            // Any parse failure, including a null createDate, is logged and the two messages are
            // treated as equal.
            e.printStackTrace();
        }
        return 0;
    }
}
