/*
 * Holds the shared state of one data point control (id, current value, schema type, display name
 * and status text) and exposes it through the IDpControl getters. The constructor sets the id and
 * value, and copies the type only when a schema is given. Name and status stay null until a
 * subclass or caller sets them.
 */
package com.tuya.smart.android.shortcutparser.justso;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.shortcutparser.api.IDpControl;

public abstract class AbstractDpControl implements IDpControl {

    public String type;
    public String dpId;
    public String name;
    public String status;
    public Object curDpValue;

    public AbstractDpControl(String dpKey, Object dpValue, SchemaBean schemaBean) {
        setDpId(dpKey);

        setCurDpValue(dpValue);

        // With a null schema, type stays null, so getType returns null.
        if (null != schemaBean) {
            setType(schemaBean.getSchemaType());
            setIconName(schemaBean.getIconname());

        }
    }

    public final void setIconName(String iconname) {

    }


    @Override
    public String getDpId() {
        return dpId;
    }

    public final void setDpId(String dpId) {
        this.dpId = dpId;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public Object getCurDpValue() {
        return curDpValue;
    }

    public void setCurDpValue(Object curDpValue) {
        this.curDpValue = curDpValue;
    }

    @Override
    public String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

}
