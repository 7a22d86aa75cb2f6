package com.tuya.smart.android.device.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app and the SDK pieces in the tree call. */
public class SchemaBean {
    /** "obj" or "raw" */
    private String type;
    /** for "obj": "bool", "value", "enum" or "string" */
    private String schemaType;
    /** "rw", "ro" or "wr" */
    private String mode;
    /** JSON of the type's range: {"range":[...]} for enum, {"min":..,"max":..} for value */
    private String property;
    /** the dp's code, e.g. "switch_1" */
    private String code;
    private String iconname;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIconname() {
        return iconname;
    }

    public void setIconname(String iconname) {
        this.iconname = iconname;
    }
}
