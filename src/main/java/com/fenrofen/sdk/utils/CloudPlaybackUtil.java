package com.fenrofen.sdk.utils;

import android.util.Base64;

import com.dormelin.ppsplayer.VideoTimeRecord;
import com.fenrofen.sdk.bean.TimeInfo;
import com.fenrofen.sdk.json.BaseJSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the cloud video maps of the server: a Base64 bit map, one bit a minute of the day (or a
 * day of the month), most significant bit first. The records of the last day read are kept for
 * the playback screen.
 */
public class CloudPlaybackUtil {
    /**
     * Shared by every caller. getVideoMin replaces its contents while holding its lock.
     */
    private static final List<VideoTimeRecord> videoTimeRecord = new ArrayList<>();

    /**
     * The bits of the Base64 text as a text of '0' and '1'.
     */
    public static String getFromBASE64(String base64) {
        // Text that is not Base64 throws IllegalArgumentException.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        StringBuilder bits = new StringBuilder(bytes.length * 8);
        for (byte b : bytes) {
            for (int i = 7; i >= 0; i--) {
                // Most significant bit first. For example, the byte 0xA0 gives "10100000". The
                // sign of b does not matter after the mask.
                bits.append((b >> i) & 1);
            }
        }
        return bits.toString();
    }

    /**
     * The day of the reply, from "day" (yyyy-MM-dd or yyyyMMdd).
     */
    public static TimeInfo getCurrentDay(BaseJSONObject json) {
        // Dashes are removed first, so both formats give eight digits. A shorter day leaves the
        // date unset, and non-digits throw NumberFormatException.
        String day = json.optString("day", "").replace("-", "");
        TimeInfo info = new TimeInfo();
        if (day.length() >= 8) {
            info.setYear(Integer.parseInt(day.substring(0, 4)));
            info.setMonth(Integer.parseInt(day.substring(4, 6)));
            info.setDay(Integer.parseInt(day.substring(6, 8)));
        }
        return info;
    }

    /**
     * The time of the first bit of the map, from "firstTime" (HH:mm or HH:mm:ss); midnight when
     * it is missing.
     */
    public static TimeInfo getFirstTime(BaseJSONObject json) {
        TimeInfo info = getCurrentDay(json);
        // "08:30" gives 8 h 30 min. With fewer than two parts the time stays at midnight.
        String[] parts = json.optString("firstTime", "").split(":");
        if (parts.length >= 2) {
            info.setHour(Integer.parseInt(parts[0].trim()));
            info.setMinute(Integer.parseInt(parts[1].trim()));
            if (parts.length > 2) info.setSecond(Integer.parseInt(parts[2].trim()));
        }
        return info;
    }

    /**
     * The records of one day: each run of '1' in bits, a minute a bit from firstTime on, is one
     * record; runs end at midnight. The result is also kept for getVideoTimeRecord.
     */
    public static ArrayList<VideoTimeRecord> getVideoMin(String bits, TimeInfo firstTime, TimeInfo currentDay) {
        ArrayList<VideoTimeRecord> records = new ArrayList<>();
        // Minutes since midnight of the first bit, for example 23:58 gives 1438.
        int start = firstTime.getHour() * 60 + firstTime.getMinute();
        int runStart = -1;
        // The loop runs one step past the last bit, so a run that reaches the end is closed.
        // Example: firstTime 00:00 and bits "0110" give one record, 00:01 to 00:03, with the end
        // minute exclusive.
        for (int i = 0; i <= bits.length(); i++) {
            int minute = start + i;
            boolean set = i < bits.length() && minute < 24 * 60 && bits.charAt(i) == '1';
            if (set && runStart < 0) {
                runStart = minute;
            } else if (!set && runStart >= 0) {
                VideoTimeRecord record = new VideoTimeRecord();
                record.StartHour = runStart / 60;
                record.StartMinute = runStart % 60;
                record.EndHour = minute / 60;
                record.EndMinute = minute % 60;
                // A run cut off at midnight would end at 24:00, so it ends at 23:59:59. Example:
                // firstTime 23:58 and bits "111" give 23:58 to 23:59:59, and the third bit is
                // dropped.
                if (minute >= 24 * 60) {
                    record.EndHour = 23;
                    record.EndMinute = 59;
                    record.EndSecond = 59;
                }
                record.bHasVideo = 1;
                record.bInit = true;
                records.add(record);
                runStart = -1;
            }
            if (minute >= 24 * 60) {
                break;
            }
        }
        // Readers of getVideoTimeRecord must lock the same list, since it is cleared and refilled
        // here.
        synchronized (videoTimeRecord) {
            videoTimeRecord.clear();
            videoTimeRecord.addAll(records);
        }
        return records;
    }

    public static List<VideoTimeRecord> getVideoTimeRecord() {
        // The live list, not a copy. The next getVideoMin changes it.
        return videoTimeRecord;
    }
}
