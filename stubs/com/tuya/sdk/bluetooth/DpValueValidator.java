package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.Map;

/**
 * The SDK's data point value check of this package, missing from the tree: written from its callers (DpRequestFactory,
 * BleDpsUpdater). Its rules per schema are not in the tree: a value passes when there is one.
 */
public class DpValueValidator {
    public static boolean validate(String devId, Map<String, Object> dps) {
        return !dps.containsValue(null);
    }

    public static boolean validate(SchemaBean schemaBean, String dpId, Object value) {
        return value != null;
    }
}
