package com.tuya.sdk.hardware;

import java.util.Map;

/**
 * The SDK's record of one pairing of this package, missing from the tree: written from its callers (the AP, EZ and
 * token presenters, SubDevActivatorImpl): what is logged at its start (its type), at its success and at its failure
 * (the last step reached, its error code), when it started and ended, and whether its result was logged. The callers
 * name the start and failure entries several ways; each name is kept.
 */
public class ConfigState {
    private final Map<String, Object> startParams;
    private final Map<String, Object> successParams;
    private final Map<String, Object> failureParams;
    private long startTime;
    private long endTime;
    private boolean successReported;
    private boolean failureReported;

    public ConfigState(Map<String, Object> startParams, Map<String, Object> successParams, Map<String, Object> failureParams) {
        this.startParams = startParams;
        this.successParams = successParams;
        this.failureParams = failureParams;
    }

    public Map<String, Object> getTypeParams() {
        return startParams;
    }

    public Map<String, Object> getAttributeParams() {
        return getTypeParams();
    }

    public Map<String, Object> getSuccessParams() {
        return successParams;
    }

    public Map<String, Object> getFailureParams() {
        return failureParams;
    }

    public Map<String, Object> getStepParams() {
        return getFailureParams();
    }

    public Map<String, Object> getExtraParams() {
        return getFailureParams();
    }

    public Map<String, Object> getParams() {
        return getFailureParams();
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isSuccessReported() {
        return successReported;
    }

    public void setSuccessReported(boolean successReported) {
        this.successReported = successReported;
    }

    public boolean isFailureReported() {
        return failureReported;
    }

    public void setFailureReported(boolean failureReported) {
        this.failureReported = failureReported;
    }
}
