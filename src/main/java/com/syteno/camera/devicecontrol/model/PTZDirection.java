package com.syteno.camera.devicecontrol.model;

/**
 * The directions of the camera's pan-tilt head, as values of its point "119".
 */
public enum PTZDirection {
    /**
     * Only the even values are used; no constant covers the steps between.
     */
    UP("0"), RIGHT("2"), DOWN("4"), LEFT("6");

    private final String dpValue;

    PTZDirection(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
