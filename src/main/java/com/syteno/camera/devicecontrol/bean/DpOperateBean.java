/*
 * Holds one data point of one device: its dp id, current value and schema type, plus display
 * fields (name, status, show type, group id) that only setters fill. Subclasses turn the value
 * into a dps JSON string through the two getDps overloads. Fields are package-private, so
 * subclasses in this package read dpId and curDpValue directly.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

/**
 * 操作DP点类型的抽象类
 */
public abstract class DpOperateBean {
    String devId;
    String dpId;
    Object curDpValue;
    /**
     * Stays -1 until setGroupId is called.
     */
    long groupId = -1;
    String name;
    String type;
    String status;
    String showType;

    /**
     * schemaBean must not be null, because its schema type is read here. Name, status and showType
     * stay null after this constructor.
     */
    public DpOperateBean(String devId, String dpId, Object curDpValue, SchemaBean schemaBean) {
        this.devId = devId;
        this.type = schemaBean.getSchemaType();
        this.dpId = dpId;
        this.curDpValue = curDpValue;
    }

    public DpOperateBean() {
    }

    /**
     * 有范围性的Dp点需要重写这2个方法
     */
    public int getMax() {
        return 0;
    }

    public int getMin() {
        return 0;
    }

    /**
     * 获取当前的值
     */
    public Object getCurDpValue() {
        return curDpValue;
    }

    public String getDevId() {
        return devId;
    }

    public String getDpId() {
        return dpId;
    }

    /**
     * 获取需要发送的dps
     *
     * @return dps的JSON字符串
     */
    public abstract String getDps();

    /**
     * 获取指定dp点值对应的需要发送的dps
     *
     * @param curDpValue dp点值
     * @return dps的JSON字符串
     */
    public abstract String getDps(Object curDpValue);

    public long getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getShowType() {
        return showType;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    /**
     * 设置内存中的值
     */
    public void setCurDpValue(Object curDpValue) {
        // Only assigns the field. A later BoolDpOperateBean.getDps() or EnumDpOperateBean.getDps()
        // builds its payload from this value.
        this.curDpValue = curDpValue;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowType(String type) {
        this.showType = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
