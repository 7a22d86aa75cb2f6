package com.fenrofen.sdk.callback;

import java.util.ArrayList;
/**
 * Result of reading the days of a month that hold cloud video.
 */
public interface ICloudHaveVideoDaysCallback {

    void onSuccess(String month, ArrayList<Integer> days);

    void onError(int errorCode, String errorMsg);
}
