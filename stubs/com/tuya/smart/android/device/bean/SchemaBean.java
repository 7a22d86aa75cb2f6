package com.tuya.smart.android.device.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public class SchemaBean {
    /** "obj" or "raw" */
    private String type;
    /** for "obj": "bool", "value", "enum" or "string" */
    private String schemaType;
    /** "rw", "ro" or "wr" */
    private String mode;
    /** JSON of the type's range: {"range":[...]} for enum, {"min":..,"max":..} for value */
    private String property;

    public SchemaBean(String type, String schemaType, String mode, String property) {
        this.type = type;
        this.schemaType = schemaType;
        this.mode = mode;
        this.property = property;
    }

    public String getType() {
        return type;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public String getMode() {
        return mode;
    }

    public String getProperty() {
        return property;
    }
}
