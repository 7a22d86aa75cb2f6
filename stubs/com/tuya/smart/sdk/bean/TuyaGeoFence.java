package com.tuya.smart.sdk.bean;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a fence of the cloud: its id, its
 * extra info (JSON of the centre and radius) and its expression ("enter" or "exit").
 */
public class TuyaGeoFence {
    private String fenceId;
    private String extraInfo;
    private String expr;

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExpr() {
        return expr;
    }

    public void setExpr(String expr) {
        this.expr = expr;
    }
}
