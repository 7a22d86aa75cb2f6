package com.tuya.sdk.bluetooth;

import java.util.List;

/** The SDK's list helper of this package, missing from the tree (P1SecurityDelegate calls it). */
public class IntListUtils {
    public static int[] toIntArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}
