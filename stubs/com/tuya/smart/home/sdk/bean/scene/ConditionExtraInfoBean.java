package com.tuya.smart.home.sdk.bean.scene;

import java.util.Map;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a fence's centre ("latitude", "longitude") and radius. */
public class ConditionExtraInfoBean {
    private Map<String, Double> center;
    private float radius;

    public Map<String, Double> getCenter() {
        return center;
    }

    public void setCenter(Map<String, Double> center) {
        this.center = center;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
