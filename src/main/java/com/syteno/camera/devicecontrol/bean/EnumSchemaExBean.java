package com.syteno.camera.devicecontrol.bean;

import java.util.List;

/**
 * The property of an enum data point's schema: {"range":["0","1","2"]}.
 */
public class EnumSchemaExBean {
    private List<String> range;

    public List<String> getRange() {
        return range;
    }

    public void setRange(List<String> range) {
        this.range = range;
    }
}
