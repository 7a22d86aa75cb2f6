/*
 * Wraps two session-authenticated API calls for geofences: one fetches the fence list as
 * TuyaGeoFence objects, the other reports that a fence was passed. Both run asynchronously, use
 * API version "1.0" and deliver their result through the given listener.
 */
package com.tuya.sdk.geofence;

import com.fenrofen.sdk.SdkHelper;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.sdk.bean.TuyaGeoFence;

import java.util.ArrayList;

public class GeoFenceBusiness extends Business {
    public static final String FENCE_QUERY_API = "tuya.m.linkage.fence.query";
    public static final String PASS_FENCE_REPORT_API = "tuya.m.linkage.pass.fence.report";

    public void queryGeoFences(Business.ResultListener<ArrayList<TuyaGeoFence>> resultListener) {
        asyncArrayList(SdkHelper.createSessionParams(FENCE_QUERY_API, "1.0", true), TuyaGeoFence.class, resultListener);
    }

    public void reportPassFence(String fenceId,String action, Business.ResultListener<Boolean> resultListener) {
        // The fence id is the first post field and the action is added after it, so the report
        // body holds both values.
        TuyaApiParams createSessionPostParams = SdkHelper.createSessionPostParams(PASS_FENCE_REPORT_API, "1.0", true, "fenceId",fenceId);
        createSessionPostParams.putPostData("action",action);
        asyncRequest(createSessionPostParams, Boolean.class, resultListener);
    }
}
