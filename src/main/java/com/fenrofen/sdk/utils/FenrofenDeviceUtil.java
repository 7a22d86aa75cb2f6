/*
 * Converts data reported by the device into app values: a JSON array of time ranges becomes
 * VideoTimeRecord objects, and the camera's bps bit mask becomes a list of stream ids. Neither
 * method returns null.
 */
package com.fenrofen.sdk.utils;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.dormelin.ppsplayer.VideoTimeRecord;

import java.math.BigInteger;
import java.util.ArrayList;

import org.json.JSONException;

public class FenrofenDeviceUtil {

    private final static String TAG = "FenrofenDeviceUtil";

    /**
     * Returns an empty list for null input; on a JSONException the error is logged and the records
     * parsed before it are still returned.
     */
    public static ArrayList<VideoTimeRecord> getSDCardVideoRecords(String str) {
        ArrayList<VideoTimeRecord> list = new ArrayList<>();
        if (str != null) {
            try {
                BaseJSONArray jsonArray = new BaseJSONArray(str);
                for (int i = 0; i < jsonArray.length(); i++) {
                    VideoTimeRecord videoTimeRecord = new VideoTimeRecord();
                    // Each entry is expected as "HHMMSS-HHMMSS", so "083000-091530" gives a start
                    // of 8:30:00 and an end of 9:15:30; entries without exactly one dash are
                    // skipped.
                    String[] split = jsonArray.get(i).toString().split("-");
                    if (split.length == 2) {
                        // A part shorter than six characters, or one holding non-digits, throws an
                        // unchecked exception that the catch below does not handle.
                        videoTimeRecord.StartHour = Integer.parseInt(split[0].substring(0, 2));
                        videoTimeRecord.StartMinute = Integer.parseInt(split[0].substring(2, 4));
                        videoTimeRecord.StartSecond = Integer.parseInt(split[0].substring(4, 6));
                        videoTimeRecord.EndHour = Integer.parseInt(split[1].substring(0, 2));
                        videoTimeRecord.EndMinute = Integer.parseInt(split[1].substring(2, 4));
                        videoTimeRecord.EndSecond = Integer.parseInt(split[1].substring(4, 6));
                        list.add(videoTimeRecord);
                    }
                }
            } catch (JSONException e) {
                Logger.e(TAG, "--->getSDCardVideoRecords--JSONException: " + e.getMessage());
            }
            return list;
        }
        return list;
    }

    /**
     * 获取摄像机录像分辨率id
     * @return id
     */
    public static ArrayList<Integer> getVideoStreamId(CameraInfo cameraInfo) {
        ArrayList<Integer> streamList = new ArrayList<>();
        if (cameraInfo == null) return streamList;
        if (cameraInfo.getBps() > 0) {
            int beginBps = cameraInfo.getBps();
            BigInteger mBi = new BigInteger(String.valueOf(beginBps));
            String Inte_string = mBi.toString(2); // 转换为二进制字符串
            Logger.i(TAG, "--->getVideoStreamId: " + Inte_string);

            // Walks the binary string from its lowest bit upward and adds the position of each set
            // bit, so bps 5 ("101") yields [0, 2] in ascending order.
            for (int i = Inte_string.length() - 1; i >= 0; i--) {
                String IsZero = String.valueOf(Inte_string.charAt(i));
                if (IsZero.equals("1")) {
                    int abc = (Inte_string.length() - 1 - i);
                    streamList.add(abc);
                }
            }
        } else {
            // A zero or negative bps falls back to ids 0 and 1.
            streamList.add(0);
            streamList.add(1);
        }
        return streamList;
    }
}
