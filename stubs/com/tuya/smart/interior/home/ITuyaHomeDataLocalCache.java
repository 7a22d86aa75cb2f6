package com.tuya.smart.interior.home;

import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that HomeDataCacheManager implements. */
public interface ITuyaHomeDataLocalCache {
    void getProductRefList(ArrayList<String> productId, long homeId, ITuyaDataCallback<ArrayList<ProductRefBean>> callback);

    void getStandardProductConfigList(long homeId, ITuyaDataCallback<ArrayList<ProductStandardConfig>> callback);

    void saveHomeDevToLocalCache(long homeId, DeviceRespBean device, ProductBean product);
}
