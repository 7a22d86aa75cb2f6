/*
 * Builds the JSON dps payload for a boolean data point by mapping the dp id to either the stored
 * value or a value passed in.
 */
package com.syteno.camera.devicecontrol.bean;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;

public class BoolDpOperateBean extends DpOperateBean {

    public BoolDpOperateBean(String devId, String dpId, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, curDpValue, schemaBean);
    }

    /**
     * Sends the stored value unchanged, so nothing is toggled. For example, dpId "101" holding
     * true gives {"101":true}.
     */
    @Override
    public String getDps() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(dpId, curDpValue);
        return jsonObject.toJSONString();
    }

    @Override
    public String getDps(Object curDpValue) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(dpId, curDpValue);
        return jsonObject.toJSONString();
    }
}
