package com.tuya.smart.android.shortcutparser.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface IDpControl {
    String getDpId();

    String getName();

    String getStatus();

    Object getCurDpValue();

    String getType();

    /** the data point command that sets this dp to value, as JSON */
    String getDps(Object value);
}
