package com.tuya.global;

/**
 * What TuyaDevControlUtils hands on to the screen that listens: the device's data point reports,
 * and the results of sendDp and getDpByDpId.
 */
public interface IDevControlMsgListener {
    void dpMsg(String devId, String dpStr);

    /**
     * dpId says which write the result belongs to, so a screen can ignore results for other data
     * points.
     */
    void sendDpSuccess(String dpId);

    void sendDpError(String dpId, String errorCode, String errorMsg);

    void getDpByDpIdSuccess();

    void getDpByDpIdError(String errorCode, String errorMsg);
}
