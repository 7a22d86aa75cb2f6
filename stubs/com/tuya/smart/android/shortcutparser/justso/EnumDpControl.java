package com.tuya.smart.android.shortcutparser.justso;

import com.tuya.smart.android.device.bean.SchemaBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The SDK's control of an enum dp, missing from the tree: written from its caller (ShortcutParser) and its
 * bool twin BoolDpControl.
 */
public class EnumDpControl extends AbstractDpControl {
    public EnumDpControl(String dpKey, Object dpValue, SchemaBean schemaBean, HashMap<String, String> displayMsgs) {
        super(dpKey, dpValue, schemaBean);
    }

    @Override
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(dpId, value);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }
}
