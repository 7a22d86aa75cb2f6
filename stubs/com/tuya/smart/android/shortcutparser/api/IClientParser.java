package com.tuya.smart.android.shortcutparser.api;

import java.util.List;
import java.util.Map;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface IClientParser {
    enum SHORTCUT_SWITCH_STATUS {
        SWITCH_NONE, SWITCH_ON, SWITCH_OFF
    }

    List<IDpControl> getDpShortcutControlList();

    List<IDpStatus> getDpShortcutStatusList();

    IBoolDpControl getSwitchDpParse();

    SHORTCUT_SWITCH_STATUS getSwitchStatus();

    void update(Map<String, Object> dpsMap, Map<String, String> displayMessages);
}
