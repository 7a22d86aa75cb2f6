package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.Map;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a product, its schema and tile. */
public class ProductBean {
    private String id;
    private ShortCutBean shortcut;
    private SchemaInfo schemaInfo;
    private boolean hasWifi;

    public static class SchemaInfo {
        private String schemaExt;
        private Map<String, SchemaBean> schemaMap;

        public String getSchemaExt() {
            return schemaExt;
        }

        public void setSchemaExt(String schemaExt) {
            this.schemaExt = schemaExt;
        }

        public Map<String, SchemaBean> getSchemaMap() {
            return schemaMap;
        }

        public void setSchemaMap(Map<String, SchemaBean> schemaMap) {
            this.schemaMap = schemaMap;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ShortCutBean getShortcut() {
        return shortcut;
    }

    public void setShortcut(ShortCutBean shortcut) {
        this.shortcut = shortcut;
    }

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public void setSchemaInfo(SchemaInfo schemaInfo) {
        this.schemaInfo = schemaInfo;
    }

    public boolean hasWifi() {
        return hasWifi;
    }
}
