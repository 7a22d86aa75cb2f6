package com.tuya.sdk.bluetooth;

import java.lang.reflect.Field;
import java.util.List;

/** The SDK's reflection helpers of this package, missing from the tree (BleDeviceController calls them). */
public class ReflectUtils {
    /** A number, or text that reads as one: 3, "3", "3.5". */
    public static boolean isNumeric(Object value) {
        if (value instanceof Number) {
            return true;
        }
        return value != null && value.toString().matches("-?\\d+(\\.\\d+)?");
    }

    /** Copies the public fields named in names from source to target, which are of one class. */
    public static void copyNamedFields(Object target, Object source, List<String> names) {
        if (names == null) {
            return;
        }
        try {
            for (String name : names) {
                Field field = source.getClass().getField(name);
                field.set(target, field.get(source));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
