package com.tuya.sdk.home;

import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's home data cache, missing from the tree: written from its caller (HomeDataCacheManager). It keeps each
 * home's devices and products in memory; product references and standard configs come from the Tuya cloud, which is
 * not rebuilt: those answer an error.
 */
public class HomeCacheDelegate {
    private final Context context;
    private final Map<Long, Map<String, DeviceRespBean>> devicesByHome = new HashMap<>();
    private final Map<Long, Map<String, ProductBean>> productsByHome = new HashMap<>();

    public HomeCacheDelegate(Context context) {
        this.context = context;
    }

    public void getProductRefList(ArrayList<String> productIds, long homeId, ITuyaDataCallback<ArrayList<ProductRefBean>> callback) {
        callback.onError(Business.ERROR_NO_CLOUD, "no Tuya cloud for the product references");
    }

    public void getStandardProductConfigList(long homeId, ITuyaDataCallback<ArrayList<ProductStandardConfig>> callback) {
        callback.onError(Business.ERROR_NO_CLOUD, "no Tuya cloud for the standard product configs");
    }

    public synchronized void saveHomeDevToLocalCache(long homeId, List<DeviceRespBean> devices, List<ProductBean> products) {
        Map<String, DeviceRespBean> homeDevices = devicesByHome.computeIfAbsent(homeId, id -> new HashMap<>());
        for (DeviceRespBean device : devices) {
            homeDevices.put(device.getDevId(), device);
        }
        Map<String, ProductBean> homeProducts = productsByHome.computeIfAbsent(homeId, id -> new HashMap<>());
        for (ProductBean product : products) {
            homeProducts.put(product.getId(), product);
        }
    }

    public synchronized void removeDeviceFromCache(long homeId, String devId) {
        Map<String, DeviceRespBean> homeDevices = devicesByHome.get(homeId);
        if (homeDevices != null) {
            homeDevices.remove(devId);
        }
    }
}
