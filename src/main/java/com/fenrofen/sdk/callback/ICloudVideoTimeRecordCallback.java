package com.fenrofen.sdk.callback;

import com.dormelin.ppsplayer.VideoTimeRecord;
import java.util.ArrayList;

/**
 * Result of reading the cloud video time records of one day.
 */
public interface ICloudVideoTimeRecordCallback {

    void onSuccess(String day, ArrayList<VideoTimeRecord> videoRecords);

    void onError(int errorCode, String errorMsg);
}
