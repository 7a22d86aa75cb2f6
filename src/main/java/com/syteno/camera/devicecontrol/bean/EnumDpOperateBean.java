/*
 * Keeps the allowed values of an enum data point, parsed from the schema's property JSON. It
 * builds dps payloads either for an explicit value or for the value after the current one,
 * wrapping to the start.
 */
package com.syteno.camera.devicecontrol.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.ArrayList;

public class EnumDpOperateBean extends DpOperateBean {
    /**
     * Filled by the schema constructor or by setRangList. The no-arg constructor leaves it null,
     * so set it before calling getDps().
     */
    ArrayList<Object> rangList;
    ArrayList<String> displayNameList;

    public EnumDpOperateBean() {
    }

    public ArrayList<String> getDisplayNameList() {
        return displayNameList;
    }

    @Override
    public String getDps(Object curDpValue) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(dpId, curDpValue);
        return jsonObject.toString();
    }

    public ArrayList<Object> getRangList() {
        return rangList;
    }

    public void setDisplayNameList(ArrayList<String> displayNameList) {
        this.displayNameList = displayNameList;
    }

    public void setRangList(ArrayList<Object> rangList) {
        this.rangList = rangList;
    }

    public EnumDpOperateBean(String devId, String dpId, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, curDpValue, schemaBean);
        EnumSchemaExBean schemaEXBean = JSON.parseObject(schemaBean.getProperty(),
                EnumSchemaExBean.class);
        // A fresh list, so later edits to rangList leave the parsed schema bean's list untouched.
        rangList = new ArrayList<>();
        rangList.addAll(schemaEXBean.getRange());
    }

    /**
     * 取范围内的下一个值, 到末尾后回到第一个
     */
    @Override
    public String getDps() {
        // indexOf gives -1 for a value not in the list, so that case moves to the first entry.
        // With [low, mid, high], mid becomes high, while high gives index 3, which equals the size
        // and wraps to low. The range must be non-empty, or get(0) throws.
        int index = rangList.indexOf(curDpValue);
        index += 1;
        int size = rangList.size();
        if (index >= size) {
            index = 0;
        }
        Object targetValue = rangList.get(index);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put(dpId, targetValue);
        return jsonObject.toString();
    }
}
