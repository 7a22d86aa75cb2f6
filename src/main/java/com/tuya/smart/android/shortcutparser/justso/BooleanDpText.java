/*
 * Turns a boolean data point into display text. The constructor coerces the raw value with
 * BoolDpSchema.toBool, builds a lowercase "dp_<code>_on" or "dp_<code>_off" key, looks that key up
 * in the schema text map and passes the result to setText.
 */
package com.tuya.smart.android.shortcutparser.justso;

import android.text.TextUtils;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.HashMap;

public class BooleanDpText extends DpControlBase {

    public BooleanDpText(String dpId, Object dp, SchemaBean entity, HashMap<String, String> schemaMap) {
        super(dpId, dp);
        setText(lookupText(entity.getCode(), BoolDpSchema.toBool(dp), schemaMap));
    }

    /**
     * Returns an empty string rather than null when the map is null or has no non-empty entry for
     * the key.
     */
    public final String lookupText(String code, boolean bVal, HashMap<String, String> schemaMap) {
        String mapKey = buildDpKey(code, bVal);
        String text = null;
        if (schemaMap != null) {
            text = schemaMap.get(mapKey);
        }
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        return text;
    }

    public final String buildDpKey(String code, boolean bVal) {
        String str;
        if (bVal) {
            str = "_on";
        } else {
            str = "_off";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("dp_").append(code).append(str);
        // Lowercasing the whole key means map keys must be stored in lowercase; for example, code
        // "Switch" with true gives "dp_switch_on".
        return builder.toString().toLowerCase();
    }


}
