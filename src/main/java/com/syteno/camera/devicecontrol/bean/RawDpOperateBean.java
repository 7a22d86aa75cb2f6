/*
 * Wraps a raw data point whose value is a hex string and decodes it to text on read. Neither
 * getDps overload builds a payload; both return null.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.device.bean.SchemaBean;

public class RawDpOperateBean extends DpOperateBean {

    public RawDpOperateBean(String devId, String dpId, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, curDpValue, schemaBean);
    }

    /**
     * 将十六进制的原始值解码为字符串
     */
    @Override
    public Object getCurDpValue() {
        String rtnVal = "";
        // A null value yields an empty string. Otherwise the hex digits become bytes, and those
        // bytes become text in the platform default charset.
        if (curDpValue != null) {
            String hexStr = curDpValue.toString();
            if (hexStr != null) {
                rtnVal = new String(HexUtil.hexStringToBytes(curDpValue.toString()));
            }
        }
        return rtnVal;
    }

    @Override
    public String getDps() {
        return null;
    }

    @Override
    public String getDps(Object curDpValue) {
        return null;
    }
}
