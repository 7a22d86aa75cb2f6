/*
 * Turns a JSON dp string into three lists (dp ids, type codes and encoded payloads) for sending to
 * a BLE device, choosing each encoding from the device schema. The codes are 0 for raw hex bytes,
 * 1 for a one-byte bool, 2 for an int, 3 for a string via DigitStringEncoder and 4 for a one-byte
 * enum index. parseDps passes byteOrder 2, which intValuePackage treats as big-endian. Input that
 * fails parsing or validation, or names an unknown device, gives a batch whose lists are null.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.sdk.ble.core.bean.RequestPackage;
import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.android.shortcutparser.impl.parser.control.EnumSchemaExBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DpRequestFactory {

    /**
     * Any byteOrder other than 0 selects big-endian, so 2 means big-endian.
     */
    public static DpRequestBatch parseDps(String deviceId, String dataPointString) {
        return parseDpRequest(2, deviceId, dataPointString);
    }

    /**
     * The value's string form is read as hex, e.g. "0a1b" gives two bytes.
     */
    public static RequestPackage hexStringPackage(Object dpValue) {
        byte[] data = HexUtil.hexStringToBytes(String.valueOf(dpValue));
        return new RequestPackage(data);
    }

    public static RequestPackage stringPackage(Object dpValue) {
        byte[] data = DigitStringEncoder.decodeDigits(String.valueOf(dpValue));
        return new RequestPackage(data);
    }

    /**
     * The three lists line up by position; a dp whose schema type is unmatched is left out of
     * all three.
     */
    public static DpRequestBatch parseDpRequest(int byteOrder, String deviceId, String dataPointString) {

        // The request is recorded before validation, so rejected requests are recorded too.
        DpUploadTracker.recordUpload(deviceId, dataPointString, true);

        DpRequestBatch batch = new DpRequestBatch();

        Map<String, Object> dps = JSON.parseObject(dataPointString, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        // On these early returns the batch's lists stay null, not empty.
        if (dps == null || !DpValueValidator.validate(deviceId, dps)) {
            return batch;
        }
        DeviceBean device = ModuleBusiness.INSTANCE.getDeviceBean(deviceId);
        if (device == null) return batch;

        Map<String, SchemaBean> schemaBeanMap = device.getSchemaMap();
        List<Integer> ids = new ArrayList<>();
        List<Integer> types = new ArrayList<>();
        List<RequestPackage> packages = new ArrayList<>();
        RequestPackage pkg;
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            String id = entry.getKey();
            Object value = entry.getValue();
            SchemaBean schemaBean = schemaBeanMap.get(id);
            // Ids that are not in the schema are skipped without notice.
            if (schemaBean == null) continue;
            // The id is added first and removed again at the end of the step if no type code was
            // added for it.
            ids.add(Integer.valueOf(id));
            if (TextUtils.equals(schemaBean.getType(), DataTypeEnum.OBJ.getType())) {
                switch (schemaBean.getSchemaType()) {
                    case "bool":
                        types.add(1);
                        pkg = boolPackage(value);
                        packages.add(pkg);
                        break;
                    case "value":
                        types.add(2);
                        pkg = intValuePackage(byteOrder, value);
                        packages.add(pkg);
                        break;
                    case "string":
                        pkg = stringPackage(value);
                        packages.add(pkg);
                        types.add(3);
                        break;
                    case "enum":
                        pkg = enumPackage(schemaBean, value);
                        packages.add(pkg);
                        types.add(4);
                        break;
                    default:
                        break;
                }
            } else if (TextUtils.equals(schemaBean.getType(), DataTypeEnum.RAW.getType())) {
                types.add(0);
                pkg = hexStringPackage(value);
                packages.add(pkg);
            }
            // E.g. an obj schema with an unlisted schemaType hits the default case and adds no
            // type, so the id is dropped and the lists stay the same length.
            if (ids.size() > types.size()) ids.remove(ids.size() - 1);
        }
        batch.ids = ids;
        batch.types = types;
        batch.packages = packages;
        return batch;
    }

    public static RequestPackage intValuePackage(int byteOrder, Object value) {
        byte[] data;
        if (byteOrder == 0) {
            // The cast needs an Integer value; another boxed type throws ClassCastException.
            data = IntByteEncoder.encodeLittleEndian(((int) value));
        } else {
            data = IntByteEncoder.encodeBigEndian(((int) value));
        }
        return new RequestPackage(data);
    }

    public static RequestPackage boolPackage(Object value) {
        RequestPackage requestPackage = new RequestPackage(1);
        byte[] data = requestPackage.getData();
        // The value must be a Boolean; true gives 1 and false gives 0.
        data[0] = (byte) ((boolean) value ? 1 : 0);
        return requestPackage;
    }

    public static RequestPackage enumPackage(SchemaBean schemaBean, Object value) {
        EnumSchemaExBean enumSchemaExBean = JSON.parseObject(schemaBean.getProperty(), EnumSchemaExBean.class);
        List<String> range = new ArrayList<>();
        range.addAll(enumSchemaExBean.getRange());
        // A value not in the schema's range gives -1, which is stored as the byte 0xFF.
        int index = range.indexOf(value);
        RequestPackage requestPackage = new RequestPackage(1);
        byte[] data = requestPackage.getData();
        data[0] = (byte) index;
        return requestPackage;
    }

    /**
     * Each list is null until parseDpRequest fills it.
     */
    public static class DpRequestBatch {
        public List<Integer> ids;
        public List<Integer> types;
        public List<RequestPackage> packages;
    }

    public static class DpIds  {
        public List<Integer> ids;
    }

}
