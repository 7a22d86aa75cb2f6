/*
 * Plain data holder for one recorded time span: start and end as hour, minute and second, a
 * has-video value, an init flag and recordType. toString prints every field.
 */
package com.dormelin.ppsplayer;

public class VideoTimeRecord {

    public int StartHour;//录像开始的小时
    public int StartMinute;//录像开始的分钟
    public int StartSecond;//录像开始的秒
    public int EndHour;//录像结束的小时
    public int EndMinute;//录像结束的分钟
    public int EndSecond;//录像结束的秒
    public int bHasVideo;//当前时间有存储本
    public boolean bInit;//时间初始化

    /**
     * recordType is compared against these codes; they are static but not final, so they can be
     * reassigned.
     */
    public static int TYPE_PIR = 1;
    public static int TYPE_MOVE = 2;
    public static int TYPE_VISIT = 3;
    public static int TYPE_NOISE = 6;
    public static int TYPE_CRY = 7;
    public int recordType;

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
            ", bInit=" + bInit +
            ", recordType=" + recordType +
            '}';
    }
}
