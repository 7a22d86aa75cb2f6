package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.AlarmMessageTime;
import java.util.ArrayList;
/**
 * Result of reading the alarm times of a device on one day.
 */
public interface IDeviceAlarmMessageTimeCallback {

    void onSuccess(ArrayList<AlarmMessageTime> alarmTimes);

    void onError(int errorCode, String errorMsg);
}
