/*
 * Builds a control for a boolean data point. The status text and the two on/off choice labels come
 * from display messages keyed "quickop_dp_<code>_on" or "_off", in lower case. The constructor
 * creates the list, wraps the schema and messages, then runs initDps. initDps computes the status
 * for the current value and, as a side effect, refills boolDps with one true and one false entry.
 */
package com.tuya.smart.android.shortcutparser.justso;

import android.text.TextUtils;
import android.util.Pair;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.shortcutparser.api.IBoolDpControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BoolDpControl extends AbstractDpControl implements IBoolDpControl {

    public BoolDpSchema schemaHolder;
    public List<Pair<Boolean,String>> boolDps;

    public BoolDpControl(String dpKey, Object dpValue, SchemaBean schemaBean, HashMap<String, String> displayMsgs) {
    	super(dpKey, dpValue, schemaBean);
        // Must exist before initDps runs, because buildBoolDps clears and refills this list.
        boolDps = new ArrayList<>();
        schemaHolder = new BoolDpSchema(schemaBean, displayMsgs);
        initDps();
    }

    public void initDps() {
        // Status is the message for the current value's on/off key, or an empty string when there
        // is none.
        setStatus(getStatusValue(schemaHolder.getSchemaBean().getCode(), BoolDpSchema.getBoolValue(curDpValue)
                , schemaHolder.getDisplayMsgs()));
    }

    @Override
    public List<Pair<Boolean,String>> getBoolDps() {
        return boolDps;
    }

    @Override
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Value must be a Boolean; for dpId "1" and true the result is {"1":true}.
            jsonObject.put(dpId, (boolean)value);
        } catch (JSONException e) {
            return "";
        }

        return jsonObject.toString();
    }

    public final String getStatusValue(String name, boolean value, HashMap<String, String> displayMsgs){
        String displayValue = null;
        String lowerCaseKey = buildDpKey(name, value);
        // With null messages, boolDps stays empty and the status is empty.
        if (null != displayMsgs) {
            displayValue = displayMsgs.get(lowerCaseKey);
            buildBoolDps(name, displayMsgs);
        }

        if (TextUtils.isEmpty(displayValue)) {
            displayValue = "";
        }

        return displayValue;
    }

    public final void buildBoolDps(String name, HashMap<String, String> displayMsgs) {
        boolDps.clear();
        String trueKey = buildDpKey(name, true);
        String falseKey = buildDpKey(name, false);
        String displayValue = displayMsgs.get(trueKey);
        String displayValueFalse = displayMsgs.get(falseKey);

        if (TextUtils.isEmpty(displayValue)) {
            // With no message, the key itself becomes the label; code "Switch" gives
            // "quickop_dp_switch_on".
            displayValue = trueKey;

        }
        if (TextUtils.isEmpty(displayValueFalse)) {
            displayValueFalse = falseKey;
        }
        boolDps.add(new Pair(true,displayValue));
        boolDps.add(new Pair(false,displayValueFalse));
    }

    public final String buildDpKey(String name, boolean value) {
        StringBuilder bulider = new StringBuilder();
        bulider.append("quickop_dp_");
        bulider.append(null == name ? "" : name);
        if (value) {
            bulider.append("_on");
        } else {
            bulider.append("_off");
        }

        // The whole key is lower-cased, so code "Power_1" with false gives
        // "quickop_dp_power_1_off".
        return bulider.toString().toLowerCase();
    }


}
