/*
 * Reads the bounds of a numeric data point from its schema once, at construction, and turns a
 * value into a one-entry JSON command {dpId: value}.
 */
package com.syteno.camera.devicecontrol.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;

/**
 * Number data point; its range comes from the schema's property {"min":..,"max":..}.
 */
public class ValueDpOperateBean extends DpOperateBean {
    int min;
    int max;

    public ValueDpOperateBean(String devId, String dpId, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, curDpValue, schemaBean);
        JSONObject property = JSON.parseObject(schemaBean.getProperty());
        // fastjson's getIntValue gives 0 for a missing key, so a property without max yields a max
        // of 0.
        min = property.getIntValue("min");
        max = property.getIntValue("max");
    }

    @Override
    public int getMax() {
        return max;
    }

    @Override
    public int getMin() {
        return min;
    }

    @Override
    public String getDps() {
        return getDps(curDpValue);
    }

    @Override
    public String getDps(Object curDpValue) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(dpId, curDpValue);
        return jsonObject.toJSONString();
    }
}
