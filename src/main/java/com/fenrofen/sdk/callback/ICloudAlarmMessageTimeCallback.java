package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.AlarmMessageTime;
import java.util.ArrayList;
/**
 * Result of reading the cloud alarm times of a day.
 */
public interface ICloudAlarmMessageTimeCallback {

    void onSuccess(ArrayList<AlarmMessageTime> alarmTimes);

    void onError(int errorCode, String errorMsg);
}
