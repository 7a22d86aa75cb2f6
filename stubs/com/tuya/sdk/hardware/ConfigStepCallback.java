package com.tuya.sdk.hardware;

import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's tracer of a pairing's steps of this package, missing from the tree: written from its callers (the AP,
 * EZ and token presenters, ApConfigManager, ApSearcher, SubDevActivatorImpl). The SDK's statistics are not rebuilt:
 * each report (its attributes and extra entries) is logged under the trace's id; whether its result was reported is
 * kept in its record (ConfigState). The callers name the report several ways; each name is kept.
 */
public class ConfigStepCallback {
    public static final String TAG = "ConfigStep";

    private final String traceId = UUID.randomUUID().toString();
    private final ConfigState record = new ConfigState(new HashMap<>(), new HashMap<>(), new HashMap<>());

    public String getTraceId() {
        return traceId;
    }

    public void report(Map<String, ?> attributes, Map<String, ?> extras) {
        L.d(TAG, traceId + " " + attributes + " " + extras);
    }

    public void reportStep(Map<String, ?> attributes, Map<String, ?> extras) {
        report(attributes, extras);
    }

    public void onStep(Map<String, ?> attributes, Map<String, ?> extras) {
        report(attributes, extras);
    }

    public void onParamsUpdate(Map<String, ?> attributes, Map<String, ?> extras) {
        report(attributes, extras);
    }

    public void reportStart(Map<String, ?> attributes, Map<String, ?> extras) {
        report(attributes, extras);
    }

    public void reportResult(Map<String, ?> attributes, Map<String, ?> extras) {
        report(attributes, extras);
    }

    public boolean isSuccessReported() {
        return record.isSuccessReported();
    }

    public void setSuccessReported(boolean successReported) {
        record.setSuccessReported(successReported);
    }

    public boolean isFailureReported() {
        return record.isFailureReported();
    }

    public void setFailureReported(boolean failureReported) {
        record.setFailureReported(failureReported);
    }
}
