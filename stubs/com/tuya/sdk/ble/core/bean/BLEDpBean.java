package com.tuya.sdk.ble.core.bean;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.bluetooth.ByteUtils2;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.shortcutparser.impl.parser.control.EnumSchemaExBean;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): one data point of a report, its id, type and bytes,
 * with the types as DpRequestFactory writes them: 0 raw (read as hex), 1 bool, 2 value (big-endian), 3 string, 4 enum
 * (the index into the schema's range).
 */
public class BLEDpBean {
    private int id;
    private int type;
    private byte[] data;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }

    public Object getDpValueEnum(SchemaBean schemaBean) {
        EnumSchemaExBean enumSchema = JSON.parseObject(schemaBean.getProperty(), EnumSchemaExBean.class);
        return enumSchema.getRange().get(data[0] & 0xFF);
    }

    public Object getDpValueExceptEnum() {
        switch (type) {
            case 0:
                return ByteUtils2.toHexString(data);
            case 1:
                return data[0] != 0;
            case 2:
                int value = 0;
                for (byte b : data) {
                    value = (value << 8) | (b & 0xFF);
                }
                return value;
            case 3:
                return new String(data, StandardCharsets.UTF_8);
            default:
                return null;
        }
    }
}
