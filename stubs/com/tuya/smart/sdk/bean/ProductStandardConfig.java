package com.tuya.smart.sdk.bean;

import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a product's standard functions and
 * statuses, each tied to the product's own dps by code and converted by a strategy.
 */
public class ProductStandardConfig {
    public List<FunctionSchemaBean> functionSchemaList;
    public List<StatusSchemaBean> statusSchemaList;

    public static class FunctionSchemaBean {
        public String standardCode;
        public String strategyCode;
        public String strategyValue;
        /** dp code to dp id */
        public HashMap<String, Object> relationDpIdMaps;
    }

    public static class StatusSchemaBean {
        public String dpCode;
        public String strategyCode;
        public String strategyValue;
        /** dp code to dp id */
        public HashMap<String, Object> relationDpIdMaps;
    }
}
