package com.tuya.sdk.device;

import java.util.Map;

/**
 * The SDK's conversion strategy of this package, missing from the tree: written from its caller
 * (StandardProductConverter): a standard code's value as the dps (code to value) it stands for.
 */
public interface ConvertStrategy {
    Map<String, Object> convert(String code, Object value, String strategyValue);
}
