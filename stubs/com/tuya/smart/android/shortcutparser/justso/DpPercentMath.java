package com.tuya.smart.android.shortcutparser.justso;

/**
 * The SDK's percentage helper of this package, missing from the tree: written from its caller (NumDpFormatter).
 * A value's place in min..max as a whole percentage, e.g. 25 in 0..50 is 50; the reverse is 100 less that.
 */
public class DpPercentMath {
    public static int toPercent(int value, int min, int max) {
        if (max <= min) {
            return 0;
        }
        return (value - min) * 100 / (max - min);
    }

    public static int toPercentReverse(int value, int min, int max) {
        return 100 - toPercent(value, min, max);
    }
}
