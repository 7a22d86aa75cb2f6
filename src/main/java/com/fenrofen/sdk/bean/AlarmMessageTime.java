/*
 * Holds one alarm record's start and end time as separate hour, minute and second integers, plus a
 * video flag and a record type, on top of VideoTimeRecord.
 */
package com.fenrofen.sdk.bean;

import com.dormelin.ppsplayer.VideoTimeRecord;

public class AlarmMessageTime  extends VideoTimeRecord {

    public int StartHour;
    public int StartMinute;
    public int StartSecond;
    public int EndHour;
    public int EndMinute;
    public int EndSecond;
    public int bHasVideo;
    public int recordType;

    /**
     * The text is labelled VideoTimeRecord rather than this class's name, and it lists each field
     * declared here in declaration order.
     */
    @Override
    public String toString() {
        return "VideoTimeRecord{" +
                "StartHour=" + StartHour +
                ", StartMinute=" + StartMinute +
                ", StartSecond=" + StartSecond +
                ", EndHour=" + EndHour +
                ", EndMinute=" + EndMinute +
                ", EndSecond=" + EndSecond +
                ", bHasVideo=" + bHasVideo +
                ", recordType=" + recordType +
                '}';
    }
}
