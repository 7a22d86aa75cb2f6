/*
 * Picks display text for an enum data point. The constructor wraps the schema in an EnumDpSchema,
 * walks its range for an entry equal to the raw value, and looks up "dp_<code>_<value>" in the
 * schema's display messages.
 */
package com.tuya.smart.android.shortcutparser.justso;

import android.text.TextUtils;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.HashMap;
import java.util.List;

public class EnumDpText extends DpControlBase {

    public EnumDpSchema enumDpSchema;

    public EnumDpText(String code, Object dp, SchemaBean entity, HashMap<String, String> schemaMap) {
        super(code, dp);
        enumDpSchema = new EnumDpSchema(entity, schemaMap);
        List<Object> range = enumDpSchema.getRange();
        int len = range.size();
        for (int i = 0; i < len; i++) {
            Object item = range.get(i);
            // Matching uses equals, so the raw value must have the same type as the range entries;
            // when nothing matches, setText is never called here.
            if (item.equals(dp)) {
                String text = lookupText(entity.getCode(), String.valueOf(item), enumDpSchema.getDisplayMsgs());
                setText(text);
            }
        }
    }

    public final String lookupText(String code, String value, HashMap<String, String> schemaMap) {
        // For code "mode" and value "Cold", the key becomes "dp_mode_cold" after lowercasing.
        String mapKey = "dp_" + code + "_" + value;
        mapKey = mapKey.toLowerCase();
        String text = schemaMap.get(mapKey);
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        return text;
    }

}
