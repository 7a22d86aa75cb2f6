package com.tuya.smart.android.device.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a value dp's schema property. */
public class ValueSchemaBean {
    private int min;
    private int max;
    private int step;
    private int scale;
    private String unit;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
