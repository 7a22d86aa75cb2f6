package com.tuya.sdk.device;

/**
 * Stand-in for the SDK's strategies of this package, missing from the tree (caller: StandardProductConverter). Which
 * strategy codes exist and what each does is not known from the tree, so none is rebuilt: no code has a strategy,
 * and StandardProductConverter converts nothing.
 */
public class ConvertStrategyFactory {
    public static ConvertStrategy getStrategy(String strategyCode) {
        return null;
    }
}
