/*
 * Wraps an enum data point's schema. Its property JSON is parsed with fastjson into
 * EnumSchemaExBean, and the range is copied into a new list. The display message map is kept as
 * given. names starts as an empty list.
 */
package com.tuya.smart.android.shortcutparser.justso;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.shortcutparser.impl.parser.control.EnumSchemaExBean;

import java.util.ArrayList;
import java.util.HashMap;

public class EnumDpSchema {
    public SchemaBean schemaBean;
    public HashMap<String,String> displayMsgs;

    public ArrayList<String> names;

    public ArrayList<Object> range;

    public ArrayList<String> getNames() {
        return names;
    }

    public ArrayList<Object> getRange() {
        return range;
    }

    public SchemaBean getSchemaBean() {
        return schemaBean;
    }

    public HashMap<String, String> getDisplayMsgs() {
        return displayMsgs;
    }

    public EnumDpSchema(SchemaBean schemaBean, HashMap<String,String> displayMsgs){
        this.schemaBean = schemaBean;
        // If parsing yields no bean or a bean with a null range, the addAll below throws
        // NullPointerException.
        EnumSchemaExBean exBean = JSON.parseObject(schemaBean.getProperty(), EnumSchemaExBean.class);
        range = new ArrayList<>();
        range.addAll(exBean.getRange());
        this.displayMsgs = displayMsgs;
        names = new ArrayList<>();
    }


}
