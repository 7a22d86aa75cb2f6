package com.tuya.smart.sdk.api;

import java.util.Map;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that StandardProductConverter implements. */
public interface IStandardConverter {
    Map<String, Object> convertCodeToIdMap(Map<String, Object> params, String devId);

    String convertCodeToIdStr(Map<String, Object> params, String devId);

    Map<String, Object> convertIdToCodeMap(Map<String, Object> map, String devId);

    Map<String, Object> convertIdToCodeMap(String idsStr, String devId);
}
