package com.tuya.smart.android.shortcutparser.impl.parser.control;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): an enum dp's schema property, {"range":[...]}. */
public class EnumSchemaExBean {
    private List<String> range;

    public List<String> getRange() {
        return range;
    }

    public void setRange(List<String> range) {
        this.range = range;
    }
}
