package com.tuya.smart.android.shortcutparser.justso;

/**
 * The SDK's schema extension entry of this package, missing from the tree: written from its caller
 * (ShortcutParser, which reads a product's schemaExt JSON array into it): a dp id and how it is shown.
 */
public class SchemaExtBean {
    private int id;
    private String showType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}
