package com.tuya.smart.android.shortcutparser.api;

import android.util.Pair;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface IBoolDpControl extends IDpControl {
    List<Pair<Boolean, String>> getBoolDps();
}
