package com.syteno.camera.devicecontrol.bean;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;

/**
 * String data point; both getDps forms send the given or stored text as {dpId: value}.
 */
public class StringDpOperateBean extends DpOperateBean {

    /**
     * The point id and value are kept by the base class; getDps reads them from there.
     */
    public StringDpOperateBean(String devId, String dpId, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, curDpValue, schemaBean);
    }

    @Override
    public String getDps() {
        // Sends the value stored at construction, not a later one.
        return getDps(curDpValue);
    }

    @Override
    public String getDps(Object curDpValue) {
        JSONObject jsonObject = new JSONObject();
        // The key is the point id as text, so the result looks like {"105":"text"}.
        jsonObject.put(dpId, curDpValue);
        return jsonObject.toJSONString();
    }
}
