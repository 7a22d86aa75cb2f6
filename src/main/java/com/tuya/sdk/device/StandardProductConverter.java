/*
 * Translates data-point values between a device's standard function codes and its numeric DP IDs,
 * using the product's standard configuration looked up through DeviceManager. Going from codes to
 * IDs, it uses the function schemas; going from IDs to codes, it uses the status schemas. In both
 * directions each schema names a strategy, which ConvertStrategyFactory turns into a
 * ConvertStrategy that rewrites the value. An unknown device or product configuration gives an
 * empty map, not null.
 */
package com.tuya.sdk.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.api.IStandardConverter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.HashMap;
import java.util.Map;

public class StandardProductConverter implements IStandardConverter{
    public static final String LOG_TAG = "StandardProductConverter";
    @Override
    public Map<String, Object> convertCodeToIdMap(Map<String, Object> params, String devId) {
        // Starts empty, so an unknown device, a missing configuration or input with no matching
        // schema all give an empty map.
        Map<String, Object> map = new HashMap<>();
        ProductStandardConfig standardConfig;
        DeviceBean deviceBean = DeviceManager.getInstance().getDev(devId);
        if (deviceBean == null) {
            return map;
        }

        standardConfig = DeviceManager.getInstance().getStandardProductConfig(deviceBean.productId);
        if(standardConfig == null) {
            return map;
        }

        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String standardCode = entry.getKey();
            // Every function schema whose standardCode equals the key is applied, not just the
            // first, so one code can fill several DP IDs.
            for (ProductStandardConfig.FunctionSchemaBean schemaBean : standardConfig.functionSchemaList) {
                if (schemaBean.standardCode.equals(standardCode)) {
                    HashMap<String, Object> relations = schemaBean.relationDpIdMaps;
                    String functionStrategy = schemaBean.strategyCode;
                    String functionStrategyValue = schemaBean.strategyValue;
                    ConvertStrategy strategy = ConvertStrategyFactory.getStrategy(functionStrategy);
                    Map<String, Object> result = null;
                    // If the factory has no strategy for this schema's code, the entry is skipped
                    // without any log.
                    if (strategy != null) {
                        result = strategy.convert(standardCode, entry.getValue(), functionStrategyValue);
                    }
                    if (result != null) {
                        for (Map.Entry<String, Object> value : result.entrySet()) {
                            String code = value.getKey();
                            // Only result codes listed in the schema's relation map become output;
                            // the related ID is turned into a String key. For example, a result
                            // {"switch": true} with relations {"switch": 1} becomes {"1": true}.
                            if (relations.containsKey(code)) {
                                map.put(String.valueOf(relations.get(code)), value.getValue());
                            }
                        }
                    }
                }
            }
        }
        return map;
    }

    @Override
    public String convertCodeToIdStr(Map<String, Object> params, String devId) {
        // The map from convertCodeToIdMap is serialized to a JSON string; an empty map gives "{}".
        Map<String, Object> idMap = convertCodeToIdMap(params,devId);
        return idMap == null ? "" : JSON.toJSONString(idMap);
    }

    @Override
    public Map<String, Object> convertIdToCodeMap(Map<String, Object> map, String devId) {
        // The map goes through a JSON round trip so that the string overload does the work; after
        // parsing, all keys are strings, which matches the String.valueOf IDs compared there.
        String idMap = JSON.toJSONString(map);
        return convertIdToCodeMap(idMap,devId);
    }

    @Override
    public Map<String, Object> convertIdToCodeMap(String idsStr , String devId) {
        ProductStandardConfig standardConfig;
        Map<String, Object> currentMap = new HashMap<>();

        HashMap<String, Object> idMap = JSON.parseObject(idsStr, new TypeReference<HashMap<String, Object>>() {
        });
        // This direction finds the product ID through DeviceRespBean, while convertCodeToIdMap
        // goes through the DeviceBean from getDev.
        DeviceRespBean deviceRespBean = DeviceManager.getInstance().getDeviceRespBean(devId);
        if (deviceRespBean == null) {
            return currentMap;
        }

        standardConfig = DeviceManager.getInstance().getStandardProductConfig(deviceRespBean.getProductId());
        if(standardConfig == null) {
            return currentMap;
        }

        for(ProductStandardConfig.StatusSchemaBean statusSchemaBean : standardConfig.statusSchemaList) {
            // Each relation whose DP ID is in the input triggers its own conversion, using the
            // value of that ID.
            for(Map.Entry<String , Object> value : statusSchemaBean.relationDpIdMaps.entrySet()) {
                String id = String.valueOf(value.getValue());
                if(idMap.containsKey(id)) {
                    //单个属性转换结果
                    String code = statusSchemaBean.dpCode;
                    String strategyCode = statusSchemaBean.strategyCode;
                    String strategyValue = statusSchemaBean.strategyValue;
                    Object dpValue = idMap.get(id);
                    ConvertStrategy strategy = ConvertStrategyFactory.getStrategy(strategyCode);
                    if(strategy != null) {
                        Map<String ,Object> result = strategy.convert(code,dpValue,strategyValue);
                        if(result != null && result.size() > 0) {
                            // Results from all schemas merge into one map, so a code produced
                            // twice keeps the value from the later conversion.
                            currentMap.putAll(result);
                        }else {
                            // An empty or null result is only logged, and that DP is left out of
                            // the output.
                            L.e(LOG_TAG,"statusStrategy.convert result is Empty" );
                        }
                    }
                }
            }
        }
        return currentMap;
    }
}
