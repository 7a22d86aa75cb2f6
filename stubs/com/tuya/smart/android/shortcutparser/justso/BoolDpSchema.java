package com.tuya.smart.android.shortcutparser.justso;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.HashMap;

/**
 * The SDK's bool dp schema holder of this package, missing from the tree: written from its callers (BoolDpControl,
 * BooleanDpText). A dp value counts as true only when it is Boolean true.
 */
public class BoolDpSchema {
    private final SchemaBean schemaBean;
    private final HashMap<String, String> displayMsgs;

    public BoolDpSchema(SchemaBean schemaBean, HashMap<String, String> displayMsgs) {
        this.schemaBean = schemaBean;
        this.displayMsgs = displayMsgs;
    }

    public SchemaBean getSchemaBean() {
        return schemaBean;
    }

    public HashMap<String, String> getDisplayMsgs() {
        return displayMsgs;
    }

    public static boolean getBoolValue(Object value) {
        return toBool(value);
    }

    public static boolean toBool(Object value) {
        return value instanceof Boolean && (Boolean) value;
    }
}
