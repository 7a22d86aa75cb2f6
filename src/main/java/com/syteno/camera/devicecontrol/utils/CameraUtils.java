package com.syteno.camera.devicecontrol.utils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class CameraUtils {

    /** The data points of a report, {"103":true}, as a map. */
    public static Map<String, Object> toMap(String dps) {
        // A JSONObject is itself a Map, so it is returned as is, with values in their JSON types,
        // such as Boolean for true.
        return JSON.parseObject(dps);
    }
}
