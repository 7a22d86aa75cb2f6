package com.tuya.smart.android.device.enums;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the kinds of a data point's schema that the tree tests, as SchemaBean holds them: "obj" and "raw". */
public enum DataTypeEnum {
    OBJ("obj"),
    RAW("raw");

    private final String type;

    DataTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
