/*
 * Builds more device cloud requests: reset, a single DP report with a sequence number, local group
 * validation, beacon activation and relation linking. Each one goes through the inherited
 * asynchronous Business requests, and the reply is parsed into the listener's type.
 */
package com.tuya.sdk.bluetooth;

import com.alibaba.fastjson.JSON;
import com.fenrofen.sdk.SdkHelper;
import com.tuya.sdk.ble.core.bean.BLEActiveBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

import java.util.ArrayList;
import java.util.List;

public class DeviceCommandBusiness extends Business {

    public void resetDevice(String devId, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = SdkHelper.createPostParams("tuya.m.device.reset", "3.0", "devId", devId);
        // resetFactory is always false. Session is required even though the params come from the
        // non-session post builder.
        apiParams.putPostData("resetFactory", Boolean.FALSE);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void reportDp(String devId, String dpsData, int dpsTimestamp, long sn, ResultListener<Boolean> listener) {
        TuyaApiParams params = SdkHelper.createSessionPostParams("tuya.m.device.dp.report", "3.0", true, "devId", devId);
        params.putPostData("dps", dpsData);
        params.putPostData("sn", sn);
        // A zero timestamp sends dpsTime as an empty string rather than leaving the field out,
        // unlike DeviceBusiness.reportDps.
        if (dpsTimestamp != 0) {
            params.putPostData("dpsTime", dpsTimestamp);
        } else {
            params.putPostData("dpsTime", "");
        }
        asyncRequest(params, Boolean.class, listener);
    }

    public void validateLocalGroup(String devId, List<String> localIds, ResultListener<ArrayList<String>> listener) {
        TuyaApiParams apiParams = SdkHelper.createSessionPostParams("tuya.m.device.local.group.validate", "1.0", true, "devId", devId);
        // localIds goes as a JSON array string, so two ids give ["1","2"]. type is fixed at 4, and
        // the reply is read through asyncArrayList as a list of Strings.
        apiParams.putPostData("localIds", JSON.toJSONString(localIds));
        apiParams.putPostData("type", 4);
        asyncArrayList(apiParams, String.class, listener);
    }

    public void activateBeacon(long gid, String uuid, String encryptedAuthKey, String productKey, ResultListener<BLEActiveBean> listener) {
        // The uuid argument is sent under the mac key, and the gid comes from the caller rather
        // than TuyaBleManager. pv, sv, bindUser and isShare are fixed values.
        ApiParams apiParams = new ApiParams("tuya.m.device.beacon.active", "1.0");
        apiParams.setGid(gid);
        apiParams.putPostData("mac", uuid);
        SdkHelper.putPairAndInt(apiParams, "encryptedData", encryptedAuthKey, 5, "ability");
        apiParams.putPostData("pv", "2.0");
        apiParams.putPostData("sv", "0");
        apiParams.putPostData("timeZone", TyCommonUtil.getTimeZone());
        apiParams.putPostData("bindUser", Boolean.valueOf(true));
        apiParams.putPostData("isShare", Boolean.valueOf(false));
        asyncRequest(apiParams, BLEActiveBean.class, listener);
    }

    /**
     * bizId and parentId are typed Object, so any value the caller passes is put as is; no session
     * requirement is set on these params.
     */
    public void addRelation(Object bizId, int bizType, Object parentId, int parentType, Business.ResultListener<Boolean> listener) {
        TuyaApiParams params = new ApiParams("tuya.m.device.relation.add", "1.0");
        params.putPostData("bizId", bizId);
        params.putPostData("bizType", bizType);
        params.putPostData("parentId", parentId);
        params.putPostData("parentType", parentType);
        asyncRequest(params, Boolean.class, listener);
    }
}
