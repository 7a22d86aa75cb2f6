/*
 * Singleton that serves the local home cache interface by forwarding each call to one
 * HomeCacheDelegate. Product reference and standard product config lookups pass through with their
 * callbacks unchanged. Saving a single device wraps the device and its product into one-element
 * lists so the delegate's list-based save can be reused. getInstance uses double-checked locking
 * over a volatile field, so the delegate is built once, on first use.
 */
package com.tuya.sdk.home;

import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.home.ITuyaHomeDataLocalCache;
import com.tuya.smart.sdk.TuyaBaseSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;

public class HomeDataCacheManager implements ITuyaHomeDataLocalCache {
    public static volatile HomeDataCacheManager INSTANCE;
    public final HomeCacheDelegate cacheDelegate;

    public HomeDataCacheManager() {
        // The delegate is built here, so TuyaBaseSdk must already provide the application when
        // getInstance first runs.
        cacheDelegate = new HomeCacheDelegate(TuyaBaseSdk.getApplication());
    }

    public static HomeDataCacheManager getInstance() {
        if (INSTANCE == null) {
            synchronized (HomeDataCacheManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HomeDataCacheManager();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void getProductRefList(ArrayList<String> productId, long homeId, ITuyaDataCallback<ArrayList<ProductRefBean>> callback) {
        cacheDelegate.getProductRefList(productId, homeId, callback);
    }

    @Override
    public void getStandardProductConfigList(long homeId, ITuyaDataCallback<ArrayList<ProductStandardConfig>> callback) {
        cacheDelegate.getStandardProductConfigList(homeId, callback);
    }

    /**
     * 添加到本地家庭设备
     */
    @Override
    public void saveHomeDevToLocalCache(long homeId, DeviceRespBean device, ProductBean product) {
        // Each list holds exactly one element, the device and its product, to fit the delegate's
        // batch save signature.
        ArrayList<DeviceRespBean> devResps = new ArrayList<DeviceRespBean>();
        devResps.add(device);

        ArrayList<ProductBean> products = new ArrayList<ProductBean>();
        products.add(product);

        cacheDelegate.saveHomeDevToLocalCache(homeId, devResps, products);
    }

    public void removeDeviceFromCache(long homeId, String devId) {
        cacheDelegate.removeDeviceFromCache(homeId, devId);
    }
}
