package com.tuya.smart.android.shortcutparser.justso;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.shortcutparser.api.INumDpControl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's control of a value dp, missing from the tree: written from its caller (ShortcutParser) and its
 * bool twin BoolDpControl.
 */
public class NumDpControl extends AbstractDpControl implements INumDpControl {
    public SHOW_TYPE showType;

    public NumDpControl(String dpKey, Object dpValue, SchemaBean schemaBean, SHOW_TYPE showType) {
        super(dpKey, dpValue, schemaBean);
        this.showType = showType;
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
