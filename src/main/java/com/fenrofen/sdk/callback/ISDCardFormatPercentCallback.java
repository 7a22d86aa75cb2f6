package com.fenrofen.sdk.callback;

/**
 * Format percent of an SD card.
 */
public interface ISDCardFormatPercentCallback {

    void onSuccess(int percent);

    void onFailed(int errorCode, String errorMsg);
}
